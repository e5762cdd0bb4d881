/*
 * Default IFriend variant for an accepted friend: the same as BaseFriend except that isAccept
 * reports true.
 */
package com.dalrolio.ecg.chatui.data.model.impl.friend;

import com.dalrolio.chatservice.model.UserInfo;

public class Friend extends BaseFriend {

    public Friend(UserInfo userInfo) {
        super(userInfo);
    }

    @Override
    public boolean isAccept() {
        return true;
    }
}
