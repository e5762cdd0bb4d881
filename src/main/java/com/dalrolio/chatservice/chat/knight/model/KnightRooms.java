/*
 * Serializable holder for one knight-team room: channel type and id, creator id, and the two team
 * maps that KnightTeamChannelHelper copies from.
 */
package com.dalrolio.chatservice.chat.knight.model;

import java.io.Serializable;
import java.util.HashMap;

public class KnightRooms implements Serializable {

    /**
     * Stored as received; no value is checked here.
     */
    private int channelType;
    private String channelId;
    private String creatorUserId; //最开始创建此团队的用户id
    /**
     * Keyed by user id; may be null, which the helper's KnightRooms constructor skips.
     */
    private HashMap<String, MemberInfo> team1Members;
    private HashMap<String, MemberInfo> team2Members;

    public String getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getCreatorUserId() {
        return creatorUserId;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this object; the setters
     * likewise keep the caller's map.
     */
    public HashMap<String, MemberInfo> getTeam1Members() {
        return team1Members;
    }

    public HashMap<String, MemberInfo> getTeam2Members() {
        return team2Members;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public void setTeam1Members(HashMap<String, MemberInfo> team1Members) {
        this.team1Members = team1Members;
    }

    public void setTeam2Members(HashMap<String, MemberInfo> team2Members) {
        this.team2Members = team2Members;
    }
}
