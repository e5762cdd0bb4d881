/*
 * Loads the channel's draft but not its messages, so the messages are fetched on each getMessages
 * call.
 */
package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * A single chat, group chat or any other channel without a class of its own.
 */
public class Conversation extends BaseConversation {

    /**
     * This constructor leaves hasMoreData and hasUnreadAt false.
     */
    public Conversation(ChatChannel channel) {
        super(channel, true, false);
    }

    public Conversation(ChatChannel channel, boolean hasMoreMsg, boolean hasUnreadAt) {
        super(channel, true, false);
        this.hasMoreData = hasMoreMsg;
        this.hasUnreadAt = hasUnreadAt;
    }
}
