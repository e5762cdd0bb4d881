/*
 * Wraps the given list without copying or sorting it, so changes the caller makes to the list show
 * up here.
 */
package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IConversationList;

import java.util.List;

/**
 * A list of conversations; its unread count is the sum of theirs.
 */
public class ConversationList implements IConversationList {

    private final List<IConversation> conversations;

    public ConversationList(List<IConversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public List<IConversation> getConversions() {
        return conversations;
    }

    @Override
    public int getUnreadCount() {
        // Totals the counts on every call instead of caching them. A null list gives 0 and null
        // entries are skipped; for example, entries with counts 3, null and 2 sum to 5.
        int count = 0;
        if (conversations != null) {
            for (IConversation conversation : conversations) {
                if (conversation != null) {
                    count += conversation.getUnreadCount();
                }
            }
        }
        return count;
    }
}
