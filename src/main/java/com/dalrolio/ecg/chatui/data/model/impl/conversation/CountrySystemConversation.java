/*
 * A system notice conversation whose id is a fixed string rather than one derived from the
 * channel, so every such instance reports the same id.
 */
package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 系统-国家: game notices only, nothing is sent or deleted here.
 */
public class CountrySystemConversation extends SystemNoticeConversation {

    public CountrySystemConversation(ChatChannel channel, boolean hasMoreMsg) {
        super(channel, hasMoreMsg);
    }

    @Override
    public String getId() {
        return "country_system_conversation_id";
    }
}
