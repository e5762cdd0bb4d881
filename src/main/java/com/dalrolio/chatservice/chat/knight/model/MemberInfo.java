/*
 * Mutable holder for one team member's name, server id, avatar URL and alliance id, used as the
 * values of the team maps.
 */
package com.dalrolio.chatservice.chat.knight.model;

public class MemberInfo {

    /**
     * Package-private fields, so classes in this package can read and write them without the
     * accessors.
     */
    String userName;
    int serverId;
    String headPicUrl;
    String allianceId;

    /**
     * headPicUrl is not among the arguments and stays null until setHeadPicUrl is called.
     */
    public MemberInfo(int serverId, String allianceId, String userName) {
        this.serverId = serverId;
        this.allianceId = allianceId;
        this.userName = userName;
    }

    public String getAllianceId() {
        return allianceId;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public int getServerId() {
        return serverId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAllianceId(String allianceId) {
        this.allianceId = allianceId;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
