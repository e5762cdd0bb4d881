/*
 * Builds the conversation screen list from an IConversationList. Conversations are sorted into
 * pinned types, blocked ones and the rest, then emitted in that order: pinned rows, one aggregated
 * block row, and sorted normal rows. Static factories choose between this layout and the mod,
 * custom and block list variants. The unread values are read from the list model.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IConversationList;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.BaseConversation;
import com.dalrolio.ecg.chatui.viewmodel.IConversationListView;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;

import java.util.ArrayList;
import java.util.List;

public class ConversationListItem implements IConversationListView {

    /**
     * Must not be null: getConversions and getUnreadCount call it without a check.
     */
    protected IConversationList conversationList;

    public ConversationListItem(IConversationList conversationList) {
        this.conversationList = conversationList;
    }

    // Conversation types that are pinned at the top of the list
    private boolean isDividerType(int type) {
        // Types 3, 4, 9 and 10 are not in the set, so those conversations go to the blocked or
        // normal groups even though wrap gives some of them special row classes.
        return type == 0 || type == 1
                || type == 8 || type == 2
                || type == 5 || type == 6
                || type == 8;
    }

    @Override
    public List<IConversationView> getConversions() {
        // A null source list gives an empty result.
        if (conversationList.getConversions() == null) {
            return new ArrayList<>();
        }

        int size = conversationList.getConversions().size();
        List<IConversation> dividers = new ArrayList<>(size);
        List<IConversation> conversations = new ArrayList<>(size);
        List<IConversation> blocks = new ArrayList<>(size);
        // Null entries are dropped. The pinned test runs before isBlock, so a pinned type is never
        // folded into the block row even when it is blocked.
        for (IConversation conversation : conversationList.getConversions()) {
            if (conversation != null) {
                if (isDividerType(conversation.getType())) {
                    dividers.add(conversation);
                } else if (conversation.isBlock()) {
                    blocks.add(conversation);
                } else {
                    conversations.add(conversation);
                }
            }
        }

        // Pinned rows keep source order, and only the last one gets a divider. For example, with
        // three pinned rows, indexes 0 and 1 get false and index 2 gets true.
        List<IConversationView> finalList = new ArrayList<>(size);
        int dividerSize = dividers.size();
        for (int i = 0; i < dividerSize; i++) {
            IConversationView conversationView = BaseConversationItem.wrap(dividers.get(i),i == dividerSize - 1);
            finalList.add(conversationView);
        }

        // All blocked conversations collapse into one row after the pinned rows. The row is left
        // out when there are none.
        if (!blocks.isEmpty()) {
            IConversationView conversationView = BaseConversationItem.wrapBlock(blocks);
            finalList.add(conversationView);
        }
        // Only the normal group is sorted, in place. Pinned and blocked conversations keep source
        // order.
        BaseConversation.sort(conversations);
        for (IConversation conversation : conversations) {
            IConversationView conversationView = BaseConversationItem.wrap(conversation);
            finalList.add(conversationView);
        }

        return finalList;
    }

    /**
     * Returns the moderator-style list view, backed by the same list model.
     */
    public static IConversationListView wrapMod(IConversationList conversationList) {
        return new ModConversationListItem(conversationList);
    }

    public static IConversationListView wrapCustom(IConversationList conversationList) {
        return new CustomListItem(conversationList);
    }

    /**
     * Returns the flat variant that wraps each conversation in order, with no grouping or sorting.
     */
    public static IConversationListView wrapBlock(IConversationList conversationList) {
        return new BlockConversationListItem(conversationList);
    }

    public static IConversationListView wrap(IConversationList conversationList) {
        return new ConversationListItem(conversationList);
    }

    @Override
    public boolean hasUnread() {
        return getUnreadCount() > 0;
    }

    /**
     * Reads the count from the list model rather than summing the built rows.
     */
    @Override
    public int getUnreadCount() {
        return conversationList.getUnreadCount();
    }
}
