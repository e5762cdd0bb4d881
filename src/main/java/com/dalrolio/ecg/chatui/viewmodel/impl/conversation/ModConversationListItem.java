/*
 * Lists the moderator conversations of a conversation list, one row each: nulls are dropped, the
 * rest copied into a new list, ordered by BaseConversation.sort and each wrapped through
 * BaseConversationItem.wrap.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IConversationList;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.BaseConversation;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;

import java.util.ArrayList;
import java.util.List;

/**
 * The moderator conversations, one per row, newest first.
 */
public class ModConversationListItem extends ConversationListItem {

    public ModConversationListItem(IConversationList conversationList) {
        super(conversationList);
    }

    @Override
    public List<IConversationView> getConversions() {
        List<IConversationView> views = new ArrayList<>();
        // A null list yields an empty result rather than failing.
        if (conversationList.getConversions() == null) {
            return views;
        }
        List<IConversation> conversations = new ArrayList<>();
        for (IConversation conversation : conversationList.getConversions()) {
            if (conversation != null) {
                conversations.add(conversation);
            }
        }
        // Only the copy is handed to the sort, so the list conversationList holds keeps its own
        // order.
        BaseConversation.sort(conversations);
        for (IConversation conversation : conversations) {
            views.add(BaseConversationItem.wrap(conversation));
        }
        return views;
    }
}
