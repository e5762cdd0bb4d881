/*
 * Answers questions that the chat screens ask about channels. One check is whether a channel's
 * loaded messages hold an unread @-mention of the current player, and another gives that answer
 * for a list of channels, keyed by channel id. A third is whether a message type is listed in the
 * chat config for a channel type. The mention checks read the player's id from UserManager and
 * each channel's msgList. The type checks read int arrays from ConfigManager's chat setting.
 */
package com.dalrolio.chatservice.chatui.database;

import android.text.TextUtils;

import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries over a channel's messages that the chat screens ask: unread @-mentions of the player
 * and which message kinds a channel shows.
 */
public class ChatDBManager {

    /** Whether the channel holds an unread message from someone else that @-mentions the player. */
    public static boolean hasUnreadAtMessage(ChatChannel channel) {
        if (channel == null) {
            return false;
        }
        // With no current user id, no message can mention the player, so the answer is false.
        String uid = UserManager.getInstance().getCurrentUserId();
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        for (MsgItem item : channel.msgList) {
            // A readStatus of 0 counts as unread, so read messages, the player's own messages and
            // messages without mentions are all skipped.
            if (item.readStatus != 0 || item.isSelfMsg() || item.inputAtList == null) {
                continue;
            }
            for (InputAtContent at : item.inputAtList) {
                // Comparing from uid, which is known to be non-empty here, keeps a null getUid
                // from throwing.
                if (at != null && uid.equals(at.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** hasUnreadAtMessage per channel id. */
    public static Map<String, Boolean> queryUnreadAtMessageState(List<ChatChannel> channels) {
        Map<String, Boolean> map = new HashMap<>();
        if (channels != null) {
            for (ChatChannel channel : channels) {
                if (channel != null) {
                    // Channels with the same id overwrite each other, so the last one in the list
                    // decides.
                    map.put(channel.channelID, hasUnreadAtMessage(channel));
                }
            }
        }
        return map;
    }

    /** Whether the config lists the post among the channel type's normal or system messages. */
    public static boolean isMessageNormalFiler(int post, int channelType) {
        return contains(ConfigManager.getInstance().getChatSetting().getNormalMessageTypesByChannelType(channelType), post)
                || contains(ConfigManager.getInstance().getChatSetting().getSystemMessageTypesByChannelType(channelType), post);
    }

    /** Whether the config lists the post among the knight team's messages (type 14 only). */
    public static boolean isKnightTeam(int post, int channelType) {
        return channelType == 14 && contains(ConfigManager.getInstance().getChatSetting().getKnightTeamMessageTypes(), post);
    }

    /**
     * A null array from the config matches nothing; for example, types {0, 3} with post 3 gives
     * true.
     */
    private static boolean contains(int[] types, int post) {
        if (types == null) {
            return false;
        }
        for (int type : types) {
            if (type == post) {
                return true;
            }
        }
        return false;
    }
}
