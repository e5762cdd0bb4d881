/*
 * Gives access to conversation row views together with an unread count and a flag for any unread.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import java.util.List;

public interface IConversationListView {
    List<IConversationView> getConversions();
    int getUnreadCount();
    boolean hasUnread();
}
