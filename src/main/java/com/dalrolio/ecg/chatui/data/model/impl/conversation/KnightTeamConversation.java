package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 系统-骑士团
 */
public class KnightTeamConversation extends BaseConversation {

    /**
     * Drafts load by default and messages do not. All behaviour is inherited from
     * BaseConversation.
     */
    public KnightTeamConversation(ChatChannel channel) {
        this(channel, true);
    }

    public KnightTeamConversation(ChatChannel channel, boolean loadDraft) {
        this(channel, loadDraft, false);
    }

    public KnightTeamConversation(ChatChannel channel,
                                     boolean loadDraft,
                                     boolean loadMessages) {
        super(channel, loadDraft, loadMessages);
    }

}
