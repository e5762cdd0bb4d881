/*
 * Adapts a chat-service UserInfo to the UI's IFriend contract, with one variant per role. The
 * static wrap methods pick Friend, MemberFriend or ShieldFriend. The base class gives
 * null-tolerant accessors over the shared friend field, plus empty request and shield actions that
 * subclasses override to call FriendManager. Display names come from the stored user data or from
 * UserManager lookups by uid.
 */
package com.dalrolio.ecg.chatui.data.model.impl.friend;

import android.text.TextUtils;

import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.manager.GroupManager;

import java.util.List;

public abstract class BaseFriend implements IFriend<UserInfo> {

    /**
     * Wrapped user, which may be null, so several accessors check it first and fall back to null,
     * "" or false.
     */
    protected UserInfo friend;

    public static IFriend wrap(UserInfo userInfo) {
        return wrap(userInfo, false);
    }

    /**
     * The flag selects the variant: true yields MemberFriend, whose name has no bracketed prefix;
     * false yields Friend, which reports isAccept true.
     */
    public static IFriend wrap(UserInfo userInfo, boolean isMember) {
        return isMember ? new MemberFriend(userInfo) : new Friend(userInfo);
    }

    public static IFriend wrapShield(UserInfo userInfo) {
        return new ShieldFriend(userInfo);
    }

    public BaseFriend(UserInfo userInfo) {
        this.friend = userInfo;
    }

    @Override
    public String getFriendId() {
        return null == friend ? null : friend.uid;
    }

    @Override
    public int getKnightLevel() {
        return friend.knightLevel;
    }

    @Override
    public int getKnightSubLevel() {
        return friend.knightSubLevel;
    }

    @Override
    public void acceptFriend() {
    }

    @Override
    public void refuseFriend() {
    }

    @Override
    public void shieldFriend() {
    }

    @Override
    public void unShieldFriend() {
    }

    @Override
    public void createGroup(List<String> friendIds, int type) {
        if (null != friendIds && !friendIds.isEmpty()) {
            GroupManager.getInstance().createGroup(friendIds, type);
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public String getName() {
        // The name has two sources: the stored userName when the switch branch applies, otherwise
        // UserManager's name for the uid. Both put a non-empty asn in brackets in front, e.g. asn
        // "ABC" and name "Bob" give "(ABC)Bob".
        String result = "";
        if (null == friend) {
            return result;
        }
        // Use the stored user name directly unless the name optimization switch is enabled
        if (!TextUtils.isEmpty(friend.userName) && SwitchManager.isDisable("ecg_chat_user_name_not_opt")) {
            StringBuilder resultBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(friend.asn)) {
                resultBuilder.append("(").append(friend.asn).append(")");
            }
            resultBuilder.append(friend.userName);
            return resultBuilder.toString();
        }
        String name = UserManager.getInstance().getNameStr(friend.uid);
        if (TextUtils.isEmpty(friend.asn)) {
            return name;
        } else {
            return "(" + friend.asn + ")" + name;
        }
    }

    @Override
    public String getName(boolean loadData) {
        if (null == friend) return "";
        return UserManager.getInstance().getNameStr(friend.uid);
    }

    @Override
    public String getVip() {
        if (null == friend) return null;
        if (friend.isSVIP()) {
            return friend.getSVipLevel() + "";
        } else if (friend.isVIP()) {
            return friend.getVipLevel() + "";
        } else {
            return null;
        }
    }

    @Override
    public UserInfo getFriend() {
        return friend;
    }

    @Override
    public boolean isAccept() {
        return false;
    }

    @Override
    public boolean isShield() {
        return false;
    }

    @Override
    public boolean isNpc() {
        if (friend == null) {
            return false;
        }
        return friend.isNpc();
    }

    @Override
    public boolean isSVip() {
        if(friend == null){
            return false;
        }
        return friend.isSVIP();
    }
}
