/*
 * Static guards for chat UI wrappers. Each one returns true only when the wrapper is non-null, its
 * wrapped object is non-null, and that object is the service model type callers cast it to:
 * UserInfo, MsgItem or ChatChannel. A false result means the cast would fail or hit null.
 */
package com.dalrolio.ecg.chatui.helper;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.data.model.IMessage;

public class ChatArgHelper {
    public static boolean checkFriend(IFriend friend) {
        if (friend == null || friend.getFriend() == null) {
            return false;
        }
        if (!(friend.getFriend() instanceof UserInfo)) {
            return false;
        }
        return true;
    }

    public static boolean checkMessage(IMessage message) {
        if (message == null || message.getMessage() == null) {
            return false;
        }
        if (!(message.getMessage() instanceof MsgItem)) {
            return false;
        }
        return true;
    }

    public static boolean checkGroup(IGroup group) {
        if (group == null || group.getGroup() == null) {
            return false;
        }
        if (!(group.getGroup() instanceof ChatChannel)) {
            return false;
        }
        return true;
    }

    /**
     * Conversations and groups are both expected to wrap a ChatChannel, so the two checks accept
     * the same underlying type.
     */
    public static boolean checkConversation(IConversation conversation) {
        if (conversation == null || conversation.getConversation() == null) {
            return false;
        }
        if (!(conversation.getConversation() instanceof ChatChannel)) {
            return false;
        }
        return true;
    }


}
