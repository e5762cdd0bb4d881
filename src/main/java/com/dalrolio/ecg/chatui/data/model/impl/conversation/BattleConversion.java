/*
 * An ordinary channel conversation whose getType is fixed at 8, the code that
 * BaseConversation.wrap maps to this class.
 */
package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 战场
 */
public class BattleConversion extends Conversation {

    public BattleConversion(ChatChannel channel, boolean hasMoreMsg, boolean hasUnreadAt) {
        super(channel, hasMoreMsg, hasUnreadAt);
    }

    @Override
    public int getType() {
        return 8;
    }
}
