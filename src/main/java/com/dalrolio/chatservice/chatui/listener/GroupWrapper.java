/*
 * Turns group-room events into calls on registered GroupListener objects. When first created, the
 * singleton adds itself to the WebSocketManager's chat listeners. Commands from there arrive in
 * onReceiveChatCmd, which builds a RoomInfoCommand and passes it to notifyGroupCmd, while pushed
 * room data enters through notifyGroupPush. Both entry points act only while
 * ChatUIManager.enableChatUI() is true, and each picks one private notifier per event type. The
 * notifiers share the instance lock with registration and removal.
 */
package com.dalrolio.chatservice.chatui.listener;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.RoomGroupCmd;
import com.dalrolio.chatservice.model.RoomInfoCommand;
import com.dalrolio.chatservice.model.RoomPushData;
import com.dalrolio.chatservice.net.IChatListener;
import com.dalrolio.chatservice.net.WebSocketManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupWrapper implements IChatListener {

    private static final String TAG = "GroupWrapper";

    private static class Instance{
        public static final GroupWrapper instance = new GroupWrapper();
    }

    public static GroupWrapper getInstance() {
        return Instance.instance;
    }

    private static volatile GroupWrapper sInstance;
    /**
     * Guarded by this instance's lock; entries keep their registration order.
     */
    private final List<GroupListener> mListeners = new ArrayList<>();

    /**
     * Subscribes to the WebSocketManager exactly once, when the holder class creates the
     * singleton.
     */
    private GroupWrapper() {
        WebSocketManager.getInstance().addChatListener(this);
    }

    /**
     * Each notifier drops events whose channel is null or has an empty ID, then calls each
     * non-null listener while holding the lock. A callback that registers or removes a listener on
     * the same thread would change the list during this loop, and ArrayList's iterator then throws
     * ConcurrentModificationException.
     */
    private void notifyGroupCreate(ChatChannel channel) {
        if (channel == null || TextUtils.isEmpty(channel.channelID)) {
            return;
        }
        synchronized (this) {
            for (GroupListener listener : mListeners) {
                if (listener != null) {
                    listener.onGroupCreate(channel.channelID, channel.channelType, channel.roomOwner);
                }
            }
        }
    }

    /**
     * members is passed on as given; notifyGroupPush calls this with null.
     */
    private void notifyGroupInvite(ChatChannel channel, String members) {
        if (channel == null || TextUtils.isEmpty(channel.channelID)) {
            return;
        }
        synchronized (this) {
            for (GroupListener listener : mListeners) {
                if (listener != null) {
                    listener.onGroupInvite(channel.channelID, members);
                }
            }
        }
    }

    private void notifyGroupKick(ChatChannel channel, String members) {
        if (channel == null || TextUtils.isEmpty(channel.channelID)) {
            return;
        }
        synchronized (this) {
            for (GroupListener listener : mListeners) {
                if (listener != null) {
                    listener.onGroupKick(channel.channelID,  members);
                }
            }
        }
    }

    private void notifyGroupNameChange(ChatChannel channel, String newGroupName) {
        if (channel == null || TextUtils.isEmpty(channel.channelID)) {
            return;
        }

        synchronized (this) {
            for (GroupListener listener : mListeners) {
                if (listener != null) {
                    listener.onGroupRename(channel.channelID, newGroupName);
                }
            }
        }
    }

    private void notifyGroupQuit(ChatChannel channel) {
        if (channel == null || TextUtils.isEmpty(channel.channelID)) {
            return;
        }
        synchronized (this) {
            for (GroupListener listener : mListeners) {
                if (listener != null) {
                    listener.onGroupQuit(channel.channelID);
                }
            }
        }
    }

    /**
     * Only the five listed commands reach a notifier; any other value does nothing. A rename takes
     * the new name from channel.customName, while invite and kick take the member string from
     * data.
     */
    public void notifyGroupCmd(RoomGroupCmd msgType, RoomInfoCommand data, ChatChannel channel) {
        if (ChatUIManager.enableChatUI()) {
            switch (msgType) {
                case ROOMGROUP_CREATE:  //创建
                    notifyGroupCreate(channel);
                    break;
                case ROOMGROUP_MODIFYNAME://改名
                    notifyGroupNameChange(channel,channel.customName);
                    break;
                case ROOMGROUP_QUIT://退出
                    notifyGroupQuit(channel);
                    break;
                case ROOMGROUP_INVITE:  //邀请
                    notifyGroupInvite(channel, data.members);
                    break;
                case ROOMGROUP_KICK:    //踢出
                    notifyGroupKick(channel, data.members);
                    break;
            }
        }
    }

    /**
     * data.type is matched against the five codes below, and any other code does nothing. Invite
     * is passed null members, while kick and rename take their text from data.msg.
     */
    public void notifyGroupPush(RoomPushData data, ChatChannel channel) {
        if (ChatUIManager.enableChatUI()) {
            switch (data.type) {
                case 101:   //创建
                    notifyGroupCreate(channel);
                    break;
                case 102:   //邀请
                    notifyGroupInvite(channel, null);
                    break;
                case 103:   //踢出
                    notifyGroupKick(channel, data.msg);
                    break;
                case 104:   //退出
                    notifyGroupQuit(channel);
                    break;
                case 105:   //改名
                    notifyGroupNameChange(channel, data.msg);
                    break;
            }
        }
    }

    @Override
    public void onReceiveChatCmd(RoomGroupCmd msgType, ChatChannel channel, MsgItem data) {
        // Both the command and the channel must be present; otherwise the event is dropped.
        if (msgType != null && channel != null) {
            RoomInfoCommand info = new RoomInfoCommand();
            info.roomId = channel.channelID;
            // Joins the member IDs with "|", for example members [a, b] give "a|b".
            info.members = TextUtils.join("|", channel.memberUidArray);
            if (msgType == RoomGroupCmd.ROOMGROUP_KICK) {
                // the answer lists who is left: the kick concerned the player only if the player is gone
                String uid = com.dalrolio.chatservice.model.UserManager.getInstance().getCurrentUserId();
                // Example: the remaining members are [a, b]. If the current user is c, members
                // becomes "c". If the current user is a, it becomes "", so listeners see no user
                // kicked.
                info.members = channel.memberUidArray.contains(uid) ? "" : uid;
            }
            notifyGroupCmd(msgType, info, channel);
        }
    }

    /**
     * There is no duplicate check, so a listener added twice gets every event twice.
     */
    public void registerGroupListener(GroupListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            mListeners.add(listener);
        }
    }

    /**
     * Compares by reference and removes every matching entry, so one call undoes repeated
     * registration.
     */
    public void removeGroupListener(GroupListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            Iterator<GroupListener> iter = mListeners.iterator();
            while (iter.hasNext()) {
                GroupListener l = iter.next();
                if (l == listener) {
                    iter.remove();
                }
            }
        }
    }
}
