/*
 * Gives access to friend row views and a flag for whether there are new friends.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import java.util.List;

public interface IFriendListView {
    List<IFriendView> getFriendList();
    boolean hasNewFriend();
}
