/*
 * Carries a game role's details and turns them into a JSON object for reporting. Callers fill it
 * through setters and then call toJson. The channel fields (chanelUserId, channelToken,
 * channelDesc) are kept only for getters and never go into the JSON.
 */
package com.peldadex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色扩展数据。dataType: 2 创建角色，3 进入游戏，4 角色升级
 */
public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    /**
     * Stored as an int and written as-is. This class sets no meaning for its values.
     */
    private int roleGender;
    private String vip;
    private String partyName;
    private int serverID;
    /**
     * Takes priority over serverID in toJson, so a non-numeric server id can be reported.
     */
    private String serverIdStr;
    private String serverName;
    private int moneyNum;
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String chanelUserId;
    private String channelToken;
    private String channelDesc;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * roleGender, vip, partyName, serverIdStr, moneyNum and the two time fields have setters only.
     * They are read nowhere in this class except in toJson.
     */
    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerIdStr(String serverIdStr) {
        this.serverIdStr = serverIdStr;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getChanelUserId() {
        return chanelUserId;
    }

    public void setChanelUserId(String chanelUserId) {
        this.chanelUserId = chanelUserId;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    /**
     * 上报用的 JSON，空值不写入
     */
    public JSONObject toJson() {
        // A new object is built on each call, so changes made after a call are not reflected in
        // JSON returned earlier.
        JSONObject json = new JSONObject();
        try {
            json.put("dataType", dataType);
            // For the String fields, org.json's put with a null value stores no key, which is how
            // unset strings stay out of the output. Primitive fields are always written, with 0
            // when unset.
            json.put("roleID", roleID);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("roleGender", roleGender);
            json.put("vip", vip);
            json.put("partyName", partyName);
            // Always written as a string. With serverIdStr null and serverID 12, the output is
            // "serverID":"12". With both unset, it is "0".
            json.put("serverID", serverIdStr != null ? serverIdStr : String.valueOf(serverID));
            json.put("serverName", serverName);
            json.put("moneyNum", moneyNum);
            json.put("roleCreateTime", roleCreateTime);
            json.put("roleLevelUpTime", roleLevelUpTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
