/*
 * Callbacks for a channel's message events: more messages loaded, messages deleted, one sent, new
 * ones received, and a message shown as scrolling text.
 */
package com.dalrolio.chatservice.chatui.listener;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;

/**
 * Told of message events through MessageWrapper.
 */
public interface MessageListener {
    void onLoadMore(ChatChannel channel);

    void onMessageDelete(String channelId, int channelType);

    void onMessageSend(ChatChannel channel, MsgItem item);

    void onReceive(ChatChannel channel);

    void onScrollText(MsgItem item);
}
