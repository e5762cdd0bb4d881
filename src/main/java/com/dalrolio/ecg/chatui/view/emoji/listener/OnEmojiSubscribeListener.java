/*
 * Single no-argument callback with no return value to report.
 */
package com.dalrolio.ecg.chatui.view.emoji.listener;

/**
 * Called when the emoji panel sends the user to the subscribe screen.
 */
public interface OnEmojiSubscribeListener {
    void onEmojiSubscribe();
}
