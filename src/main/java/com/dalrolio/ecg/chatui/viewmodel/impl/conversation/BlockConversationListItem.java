/*
 * Lists conversations one row per conversation, in source order. Unlike the parent class, it does
 * not pin, group blocked ones or sort.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IConversationList;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;

import java.util.ArrayList;
import java.util.List;

public class BlockConversationListItem extends ConversationListItem {

    public BlockConversationListItem(IConversationList conversationList) {
        super(conversationList);
    }

    @Override
    public List<IConversationView> getConversions() {
        // A null source list gives an empty result.
        if (conversationList.getConversions() == null) {
            return new ArrayList<>();
        }

        // Sized to the source list because every source element, null included, adds exactly one
        // entry.
        List<IConversationView> conversationViews = new ArrayList<>(conversationList.getConversions().size());
        for (IConversation conversation : conversationList.getConversions()) {
            // wrap returns null for a null element, so the result can hold null rows in those
            // positions.
            conversationViews.add(BaseConversationItem.wrap(conversation));
        }

        return conversationViews;
    }
}
