/*
 * Declares a friend list and whether it holds new friends.
 */
package com.dalrolio.ecg.chatui.data.model;

import java.util.List;

public interface IFriendList {
    List<IFriend> getFriendList();

    boolean hasNewFriend();
}
