/*
 * An ordinary channel conversation whose getType is fixed at 1, the code that
 * BaseConversation.wrap maps to this class.
 */
package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 国家
 */
public class CountryConversion extends Conversation {

    public CountryConversion(ChatChannel channel, boolean hasMoreMsg, boolean hasUnreadAt) {
        super(channel, hasMoreMsg, hasUnreadAt);
    }

    @Override
    public int getType() {
        return 1;
    }
}
