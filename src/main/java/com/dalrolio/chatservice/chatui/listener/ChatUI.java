/*
 * Lets the chat service switch the chat screens on or off and open one for a channel type.
 */
package com.dalrolio.chatservice.chatui.listener;

import android.app.Activity;

/**
 * The chat screens, as the chat service switches them on and off and opens them.
 */
public interface ChatUI {
    void chatUIEnable();

    void chatUIDisable();

    void showChatActivity(Activity activity, int channelType);
}
