package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 系统-王国骑士团
 */
public class WorldChpTeamConversation extends BaseConversation {

    /**
     * Drafts load by default and messages do not. Everything else is inherited from
     * BaseConversation.
     */
    public WorldChpTeamConversation(ChatChannel channel) {
        this(channel, true);
    }

    public WorldChpTeamConversation(ChatChannel channel, boolean loadDraft) {
        this(channel, loadDraft, false);
    }

    public WorldChpTeamConversation(ChatChannel channel,
                                       boolean loadDraft,
                                       boolean loadMessages) {
        super(channel, loadDraft, loadMessages);
    }

}
