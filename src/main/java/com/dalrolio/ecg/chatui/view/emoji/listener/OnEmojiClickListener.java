/*
 * Callback for a tap on one emoji cell, given the cell view and its emoji.
 */
package com.dalrolio.ecg.chatui.view.emoji.listener;

import android.widget.ImageView;

import com.dalrolio.chatservice.emoj.model.Emoji;

/**
 * Called when an emoji cell is tapped.
 */
public interface OnEmojiClickListener {
    void onEmojiClick(ImageView imageView, Emoji emoji);
}
