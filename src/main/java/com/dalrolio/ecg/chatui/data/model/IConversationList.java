/*
 * Declares a list of conversations with their total unread count.
 */
package com.dalrolio.ecg.chatui.data.model;

import java.util.List;

public interface IConversationList {
    List<IConversation> getConversions();

    int getUnreadCount();
}
