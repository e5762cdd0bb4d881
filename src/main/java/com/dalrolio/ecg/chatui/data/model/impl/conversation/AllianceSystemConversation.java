/*
 * A system notice conversation whose id is a fixed string rather than one derived from the
 * channel, so every such instance reports the same id.
 */
package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 系统-联盟: game notices only, nothing is sent or deleted here.
 */
public class AllianceSystemConversation extends SystemNoticeConversation {

    public AllianceSystemConversation(ChatChannel channel, boolean hasMoreMsg) {
        super(channel, hasMoreMsg);
    }

    @Override
    public String getId() {
        return "alliance_system_conversation_id";
    }
}
