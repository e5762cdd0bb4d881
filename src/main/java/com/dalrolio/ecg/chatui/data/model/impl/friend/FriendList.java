/*
 * Keeps the given friend list as it is and reports a new friend when any entry is a NewFriend
 * instance.
 */
package com.dalrolio.ecg.chatui.data.model.impl.friend;

import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IFriendList;

import java.util.List;

/**
 * A list of friends; it has a new friend when one of them is not accepted yet.
 */
public class FriendList implements IFriendList {

    private final List<IFriend> friends;

    public FriendList(List<IFriend> friends) {
        this.friends = friends;
    }

    @Override
    public List<IFriend> getFriendList() {
        return friends;
    }

    @Override
    public boolean hasNewFriend() {
        // A null list, or a list without NewFriend entries, gives false, and the scan stops at the
        // first match; for example, a list of a plain friend, a NewFriend and another plain friend
        // returns true on the second entry.
        if (friends != null) {
            for (IFriend friend : friends) {
                if (friend instanceof NewFriend) {
                    return true;
                }
            }
        }
        return false;
    }
}
