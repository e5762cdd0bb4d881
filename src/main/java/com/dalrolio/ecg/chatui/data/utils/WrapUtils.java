/*
 * Classifies numeric chat types and translates between a channel's own id and the fixed ids used
 * for the global, local and system conversations. wrapConversationId(ChatChannel) turns a channel
 * into one of the fixed ids or its own channelID. wrapChannelId maps the global and local fixed
 * ids to the ids the conversation classes report, and wrapGroupId maps those back. For example,
 * "global_conversation_id" becomes GlobalConversation.getConversationId() and then
 * "global_conversation_id" again.
 */
package com.dalrolio.ecg.chatui.data.utils;

import android.text.TextUtils;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.GlobalConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.LocalConversation;

public class WrapUtils {

    /**
     * Types 3 and 11 count as group chats. Type 3 is also a multi chat but 11 is not, so
     * isSingleChat(11) is true.
     */
    public static boolean isGroupChat(int chatType) {
        return chatType == 3 || chatType == 11;
    }

    public static boolean isGroupChat(ChatChannel channel) {
        if (channel == null) return false;
        return isGroupChat(channel.channelType);
    }

    public static boolean isMultiChat(int chatType) {
        return chatType == 0 || chatType == 7
                || chatType == 1
                || chatType == 8
                || chatType == 3 || chatType == 10;
    }

    /**
     * This is the complement of isMultiChat, so any value outside 0, 1, 3, 7, 8 and 10 counts as
     * single, including unknown types.
     */
    public static boolean isSingleChat(int chatType) {
        return !isMultiChat(chatType);
    }

    public static boolean isSingleChat(ChatChannel channel) {
        // A null channel is neither single nor group: both channel overloads return false for it.
        if (channel == null) return false;
        return isSingleChat(channel.channelType);
    }

    public static String wrapChannelId(String channelId) {
        if ("global_conversation_id".equals(channelId)) {
            return GlobalConversation.getConversationId();
        } else if ("local_conversation_id".equals(channelId)) {
            return LocalConversation.getConversationId();
        }
        return channelId;
    }

    public static String wrapConversationId(ChatChannel channel) {
        if (channel == null) {
            return null;
        }
        String conversationId;
        // The code from ConversationType picks the id. Codes 6, 5 and 0 become the fixed global,
        // local and system ids, and every other code keeps the channel's channelID.
        switch (ConversationType.wrapConversationType(channel)) {
            case 6:
                conversationId = "global_conversation_id";
                break;
            case 5:
                conversationId = "local_conversation_id";
                break;
            case 0:
                conversationId = "system_conversation_id";
                break;
            default:
                conversationId = channel.channelID;
        }
        return conversationId;
    }

    public static String wrapConversationId(String channelName) {
        // Null or empty names give null. Otherwise the name is prefixed, so "lobby" becomes
        // "standalone@lobby".
        if (TextUtils.isEmpty(channelName)) {
            return null;
        }
        return "standalone@" + channelName;
    }

    /**
     * Reverses wrapChannelId for the global and local ids. Null, empty or unmatched ids come back
     * unchanged.
     */
    public static String wrapGroupId(String channelID) {
        if (!TextUtils.isEmpty(channelID)) {
            if (channelID.equals(GlobalConversation.getConversationId())) {
                return "global_conversation_id";
            } else if (channelID.equals(LocalConversation.getConversationId())) {
                channelID = "local_conversation_id";
            }
        }
        return channelID;
    }
}
