/*
 * Adapts a ChatChannel to the UI's IGroup contract. The static wrap maps the channel's
 * conversation type to a concrete subclass. Each subclass reports its own getType, which the
 * permission checks here read before any add, rename, kick or quit request goes to GroupManager
 * with the group id. Members are rebuilt on every call from the channel's uid list through
 * UserManager.
 */
package com.dalrolio.ecg.chatui.data.model.impl.group;

import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.data.model.impl.friend.BaseFriend;
import com.dalrolio.ecg.chatui.manager.GroupManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGroup implements IGroup<ChatChannel> {

    private static final String TAG = "BaseGroup";


    /**
     * Values returned by subclasses from getType; they are a separate number set from the
     * conversation types switched on in wrap.
     */
    public static final int TYPE_GROUP_CHAT = 0;

    public static final int TYPE_LOCAL_CHAT = 1;

    public static final int TYPE_GLOBAL_CHAT = 2;

    public static final int TYPE_COUNTRY_CHAT = 3;

    public static final int TYPE_ALLIANCE_CHAT = 4;

    public static final int TYPE_CROSS_CHAT = 5;

    private ChatChannel channel;

    /**
     * Unlisted conversation types return null, so callers must handle a null group. Local and
     * global groups are built without the channel, so getGroup is null for them and they override
     * the id, name and member methods. For example, conversation type 5 yields a LocalGroup whose
     * getType is TYPE_LOCAL_CHAT (1).
     */
    public static IGroup wrap(ChatChannel channel) {
        IGroup group = null;
        // Map the conversation type of the channel to its group implementation
        int type = ConversationType.wrapConversationType(channel);
        switch (type) {
            case 1:
            case 8:
                group = new CountryGroup(channel);
                break;
            case 2:
                group = new AllianceGroup(channel);
                break;
            case 4:
                group = new Group(channel);
                break;
            case 5:
                group = new LocalGroup();
                break;
            case 6:
                group = new GlobalGroup();
                break;
            case 7:
                group = new CrossGroup(channel);
                break;
        }
        return group;
    }

    public BaseGroup(ChatChannel channel) {
        this.channel = channel;
    }

    @Override
    public boolean hasMember() {
        // getMembers returns null rather than an empty list when there are no members, so both
        // cases are checked.
        List<IFriend> friendList = getMembers();
        return null != friendList && !friendList.isEmpty();
    }

    @Override
    public ChatChannel getGroup() {
        return channel;
    }

    @Override
    public String getGroupId() {
        return channel.channelID;
    }

    @Override
    public List<IFriend> getMembers() {
        // No channel or no member uids gives null, not an empty list.
        if (null == channel || channel.memberUidArray.isEmpty()) {
            return null;
        }

        List<IFriend> data = new ArrayList<>();
        for (String uid : channel.memberUidArray) {
            // Known users become MemberFriend. An unknown uid triggers UserManager.checkUser and
            // is listed meanwhile as a plain Friend built from the uid, so that entry uses
            // BaseFriend's naming and reports isAccept true.
            UserInfo userInfo = UserManager.getInstance().getUser(uid);
            if (null != userInfo) {
                data.add(BaseFriend.wrap(userInfo, true));
            } else {
                String u = "null";
                if (uid != null) {
                    u = uid;
                }
                Log.d(TAG, "query uid:" + u);
                UserManager.checkUser(uid, "", 0);
                data.add(BaseFriend.wrap(new UserInfo(uid)));
            }
        }
        return data;
    }

    @Override
    public String getName() {
        if (null != channel) {
            channel.refreshRenderData();
            return channel.nameText;
        }
        return null;
    }

    @Override
    public boolean addMemberEnable() {
        return getType() == TYPE_GROUP_CHAT;
    }

    @Override
    public void addMember(String uid) {
        // A single uid is put in a list and passed through addMembers, which repeats the enable
        // check.
        if (!TextUtils.isEmpty(uid) && addMemberEnable()) {
            List<String> uidList = new ArrayList<>();
            uidList.add(uid);
            addMembers(uidList);
        }
    }

    @Override
    public void addMembers(List<String> uidList) {
        if (null != uidList && !uidList.isEmpty() && addMemberEnable()) {
            GroupManager.getInstance().addMembers(getGroupId(), uidList);
        }
    }

    @Override
    public boolean renameEnable() {
        return getType() == TYPE_GROUP_CHAT;
    }

    @Override
    public void renameGroup(String name) {
        if (renameEnable() && !TextUtils.isEmpty(name)) {
            GroupManager.getInstance().renameGroup(getGroupId(), name);
        }
    }

    @Override
    public boolean kickEnable() {
        // Only the room owner may kick: the group must be a group chat, and the current user id
        // and roomOwner must both be non-empty and equal.
        return getType() == TYPE_GROUP_CHAT && getGroup() != null
                && !TextUtils.isEmpty(UserManager.getInstance().getCurrentUserId()) && !TextUtils.isEmpty(getGroup().roomOwner)
                && UserManager.getInstance().getCurrentUserId().equals(getGroup().roomOwner);
    }

    @Override
    public void kickMembers(List<String> uidList) {
        if (null != uidList && !uidList.isEmpty() && kickEnable()) {
            GroupManager.getInstance().kickMembers(getGroupId(), uidList);
        }
    }

    @Override
    public boolean quiteEnable() {
        // Every type except country and alliance may quit, including local and global groups,
        // which pass their fixed ids to GroupManager.
        return getType() != TYPE_COUNTRY_CHAT && getType() != TYPE_ALLIANCE_CHAT;
    }

    @Override
    public void quiteGroup() {
        if (quiteEnable()) {
            GroupManager.getInstance().quitGroup(getGroupId());
        }
    }

    @Override
    public boolean isLocalChat() {
        return getType() == TYPE_LOCAL_CHAT;
    }

    @Override
    public boolean isGlobalChat() {
        return getType() == TYPE_GLOBAL_CHAT;
    }

}
