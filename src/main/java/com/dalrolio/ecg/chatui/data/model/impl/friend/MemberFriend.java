/*
 * Friend variant built for group members, named only by UserManager's lookup for the uid with no
 * bracketed asn prefix; a null user yields a fixed fallback string.
 */
package com.dalrolio.ecg.chatui.data.model.impl.friend;

import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;

public class MemberFriend extends BaseFriend {

    public MemberFriend(UserInfo userInfo){
        super(userInfo);
    }

    @Override
    public String getName() {
        if (null == friend){
            return "Empire ";
        }
        String name = UserManager.getInstance().getNameStr(friend.uid);

        return name;
    }
}
