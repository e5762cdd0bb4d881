/*
 * Pending friend request: acceptFriend and refuseFriend forward this user's id to FriendManager,
 * while isAccept reports false as in BaseFriend.
 */
package com.dalrolio.ecg.chatui.data.model.impl.friend;

import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.ecg.chatui.manager.FriendManager;

public class NewFriend extends BaseFriend {

    public NewFriend(UserInfo userInfo){
        super(userInfo);
    }

    @Override
    public void acceptFriend() {
        FriendManager.getInstance().acceptFriend(getFriendId());
    }

    @Override
    public void refuseFriend() {
        FriendManager.getInstance().refuseFriend(getFriendId());
    }

    @Override
    public boolean isAccept() {
        return false;
    }
}
