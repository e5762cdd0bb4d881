/*
 * Keeps the two-team membership of one knight-team chat channel and answers which user ids share a
 * team with the current user. The setters taking KnightRooms or RoomInfoPush copy both team maps
 * into a fresh KnightTeamMember and then set channel.isMember from the current user id, while the
 * String setter only restores the members from JSON. getTeamReceiveUserArray reads that same
 * member object, so it returns an empty array until one of the setters has run.
 */
package com.dalrolio.chatservice.chat.knight;

import android.text.TextUtils;

import com.dalrolio.chatservice.chat.knight.model.KnightRooms;
import com.dalrolio.chatservice.chat.knight.model.MemberInfo;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.RoomInfoPush;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.util.JsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理骑士团组的辅助类
 */
public class KnightTeamChannelHelper {

    private final ChatChannel channel;
    /**
     * Replaced whole by each setter and never edited in place; null until the first setter call.
     */
    private KnightTeamMember member;

    public KnightTeamChannelHelper(ChatChannel channel) {
        this.channel = channel;
    }

    public String getTeamMember() {
        return JsonUtils.toJson(member);
    }

    public String[] getTeamReceiveUserArray() {
        String currentUserId = UserManager.getInstance().getCurrentUserId();
        if (member == null || TextUtils.isEmpty(currentUserId)) {
            return new String[0];
        }
        // Team 1 is checked first, so a user listed in both teams gets the team 1 ids; for current
        // user "u2" with team 2 = {u2, u3}, the result holds both keys in the map's iteration
        // order.
        if (member.team1Members.containsKey(currentUserId)) {
            int s = member.team1Members.size();
            return member.team1Members.keySet().toArray(new String[s]);
        } else if (member.team2Members.containsKey(currentUserId)) {
            int s = member.team2Members.size();
            return member.team2Members.keySet().toArray(new String[s]);
        }
        return new String[0];
    }

    public void setTeamMember(KnightRooms knightRooms) {
        member = new KnightTeamMember(knightRooms);
        channel.isMember = member.containsMember(UserManager.getInstance().getCurrentUserId());
    }

    public void setTeamMember(RoomInfoPush roomInfoPush) {
        member = new KnightTeamMember(roomInfoPush);
        channel.isMember = member.containsMember(UserManager.getInstance().getCurrentUserId());
    }

    public void setTeamMember(String json) {
        // Leaves channel.isMember as it was, unlike the other two setters.
        member = JsonUtils.fromJson(json, KnightTeamMember.class);
    }

    private static class KnightTeamMember {

        /**
         * Keys are user ids, matched against the current user id by containsMember and
         * getTeamReceiveUserArray.
         */
        private final Map<String, MemberInfo> team1Members = new ConcurrentHashMap<>();
        private final Map<String, MemberInfo> team2Members = new ConcurrentHashMap<>();

        public KnightTeamMember() {
        }

        public KnightTeamMember(KnightRooms knightRooms) {
            if (knightRooms.getTeam1Members() != null) {
                team1Members.putAll(knightRooms.getTeam1Members());
            }
            if (knightRooms.getTeam2Members() != null) {
                team2Members.putAll(knightRooms.getTeam2Members());
            }
        }

        public KnightTeamMember(RoomInfoPush roomInfoPush) {
            team1Members.putAll(roomInfoPush.getTeam1Members());
            team2Members.putAll(roomInfoPush.getTeam2Members());
        }

        public boolean containsMember(String userId) {
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
            return team1Members.containsKey(userId) || team2Members.containsKey(userId);
        }
    }
}
