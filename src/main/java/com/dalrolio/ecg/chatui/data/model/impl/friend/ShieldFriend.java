/*
 * Shielded-user variant: shieldFriend and unShieldFriend pass this user's id to FriendManager, and
 * isShield reports true.
 */
package com.dalrolio.ecg.chatui.data.model.impl.friend;

import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.ecg.chatui.manager.FriendManager;

public class ShieldFriend extends BaseFriend {

    public ShieldFriend(UserInfo userInfo) {
        super(userInfo);
    }

    @Override
    public void shieldFriend(){
        FriendManager.getInstance().shieldFriend(getFriendId());
    }

    @Override
    public void unShieldFriend() {
        FriendManager.getInstance().unShieldFriend(getFriendId());
    }

    @Override
    public String getName() {
        // Unlike BaseFriend, the name is the raw stored userName with no prefix or UserManager
        // lookup, and a null user gives null rather than "".
        if (null == friend) return null;
        return friend.userName;
    }


    @Override
    public boolean isShield() {
        return true;
    }
}
