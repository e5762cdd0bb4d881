/*
 * Callback for a long press on one emoji cell, with the view and its emoji.
 */
package com.dalrolio.ecg.chatui.view.emoji.listener;

import android.widget.ImageView;

import com.dalrolio.chatservice.emoj.model.Emoji;

/**
 * Called when an emoji cell is long-pressed.
 */
public interface OnEmojiLongClickListener {
    void onEmojiLongClick(ImageView imageView, Emoji emoji);
}
