/*
 * Gson-mapped shape of the JSON for the props, pay and GM gold types. It holds a sender block with
 * totals, an ext block with a server id, the package status as sent, and a list of per-receiver
 * records.
 */
package com.dalrolio.ecg.chatui.data.model.impl.redpackage;

import com.dalrolio.chatservice.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class PropsAndPayEntry {
    Info info;

    @SerializedName("key_goldSum")
    String goldSum;

    long addingTime;

    int recordGold;

    int status;

    @SerializedName("infoDic")
    InfoExt ext;

    List<Record> records;

    static PropsAndPayEntry parse(String json) {
        return JsonUtils.fromJson(json, PropsAndPayEntry.class);
    }

    /**
     * Both InfoExt and Info map a JSON key uid, but to different objects. Here it sits alongside
     * the serverId that getId appends.
     */
    static class InfoExt {
        int info;
        @SerializedName("uid")
        String id;
        int serverId;
    }

    /**
     * senderUid identifies the sender for the friend view, while uid becomes id, which getId and
     * isValid read.
     */
    static class Info {
        @SerializedName("senderUid")
        String uid;
        @SerializedName("pic")
        String headPic;
        @SerializedName("picVer")
        int headPicVer;
        @SerializedName("uid")
        String id;
        @SerializedName("senderName")
        String name;
        @SerializedName("totalNum")
        int count;
        @SerializedName("getNum")
        int receiveCount;
        @SerializedName("goldTotal")
        int goldCount;
        @SerializedName("sendTime")
        long time;
    }

    /**
     * player holds the receiver uid that hasReceive compares with the current user. value is this
     * receiver's amount, which getItemReceivedCount sums.
     */
    static class Record {
        @SerializedName("player")
        String uid;
        String name;
        @SerializedName("pic")
        String headPic;
        @SerializedName("picVer")
        int headPicVer;
        int value;
        long time;
    }
}
