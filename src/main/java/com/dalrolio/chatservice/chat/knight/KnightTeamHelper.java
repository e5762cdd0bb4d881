/*
 * Converts between channel ids and knight-team room ids by adding or removing the literal "14_" at
 * the start, and tests an id for that prefix.
 */
package com.dalrolio.chatservice.chat.knight;

import android.text.TextUtils;

/**
 * Helper for KnightTeam
 */
public class KnightTeamHelper {

    private static final String KNIGHT_TEAM_SUFFIX = "14_";

    public static String getKnightTeamChannelId(String channelId) {
        // Ids without the prefix, and null or empty ids, come back unchanged; "14_abc" becomes
        // "abc".
        if (!TextUtils.isEmpty(channelId) && channelId.startsWith(KNIGHT_TEAM_SUFFIX)) {
            return channelId.substring(KNIGHT_TEAM_SUFFIX.length());
        }
        return channelId;
    }

    public static String getKnightTeamRoomId(String channelId) {
        return KNIGHT_TEAM_SUFFIX + channelId;
    }

    public static boolean isKnightTeam(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        return channelId.startsWith(KNIGHT_TEAM_SUFFIX);
    }

}
