/*
 * Holds an alliance's rank, member count, join and create times and id. The fields are filled from
 * JSON through JsonUtils and read by AllianceConfig.isEnable.
 */
package com.dalrolio.chatservice.chatui.mamager.model;

import com.dalrolio.chatservice.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

public class AllianceInfo {

    private int rank;

    /**
     * The JSON key "currentNum" fills memberCount.
     */
    @SerializedName(value = "currentNum")
    private int memberCount;

    private long joinTime;

    private long createTime;

    private String allianceId;

    /**
     * Any exception while parsing yields a blank instance, with zero numbers and a null id,
     * instead of propagating.
     */
    public static AllianceInfo parse(String json) {
        try {
            return JsonUtils.fromJson(json, AllianceInfo.class);
        } catch (Exception e) {
            return new AllianceInfo();
        }
    }

    public String getAllianceId() {
        return allianceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getRank() {
        return rank;
    }

    public void setAllianceId(String allianceId) {
        this.allianceId = allianceId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
