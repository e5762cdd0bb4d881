/*
 * An ordinary channel conversation whose getType is fixed at 2, the code that
 * BaseConversation.wrap maps to this class.
 */
package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 联盟
 */
public class AllianceConversation extends Conversation {

    public AllianceConversation(ChatChannel channel, boolean hasMoreMsg, boolean hasUnreadAt) {
        super(channel, hasMoreMsg, hasUnreadAt);
    }

    @Override
    public int getType() {
        return 2;
    }
}
