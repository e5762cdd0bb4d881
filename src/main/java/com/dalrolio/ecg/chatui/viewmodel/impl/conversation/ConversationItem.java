/*
 * Provides the plain conversation row with no overrides. BaseConversationItem.wrap uses it for
 * type 3 and for any type it does not list.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.conversation;

import com.dalrolio.ecg.chatui.data.model.IConversation;

public class ConversationItem extends BaseConversationItem {

    public ConversationItem(IConversation conversation) {
        super(conversation);
    }

    public ConversationItem(IConversation conversation, boolean dividerEnable) {
        super(conversation, dividerEnable);
    }
}
