/*
 * Adds channel, creator, member and two team member maps to the room data it inherits, with plain
 * getters and setters and Serializable support. Only the members list is public; everything else
 * goes through accessors.
 */
package com.dalrolio.chatservice.model;

import com.dalrolio.chatservice.chat.knight.model.MemberInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RoomInfoPush extends RoomInfo implements Serializable {

    /**
     * Bound to the JSON key members through the Gson annotation; it is public and has no getter or
     * setter.
     */
    @SerializedName("members")
    public ArrayList<String> members;
    private String channelId;
    private int channelType;
    private String creatorUserId;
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
     * Returns the stored map itself, so a caller's changes alter this object; null until set.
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
