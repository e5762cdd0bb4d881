/*
 * Pairs the app, user and server identity with the device BaseInfo; it is stored as JSON under a
 * history file's name and read back to label that file's batch upload.
 */
package com.dalrolio.optc.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryBaseInfo implements Serializable {
    //游戏在Dashboard分配的应用ID
    @SerializedName("appId")
    public String appId;
    //游戏用户ID
    @SerializedName("uid")
    public String uid;
    //用户当前所属的服务器
    @SerializedName("serverId")
    public String serverId;
    //客户端基础信息
    @SerializedName("info")
    public BaseInfo info;

    public HistoryBaseInfo(String appId, String uid, String serverId, BaseInfo info) {
        this.appId = appId;
        this.uid = uid;
        this.serverId = serverId;
        this.info = info;
    }
}
