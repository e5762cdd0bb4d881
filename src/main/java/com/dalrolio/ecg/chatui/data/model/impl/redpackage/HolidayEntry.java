/*
 * Gson-mapped shape of the JSON used for the holiday and GM item types. Sender fields sit at the
 * top level, next to an ext block holding ids, plain counters and a list of per-receiver records.
 */
package com.dalrolio.ecg.chatui.data.model.impl.redpackage;

import com.dalrolio.chatservice.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolidayEntry {
    String sendUid;
    @SerializedName("redName")
    String sendName;

    @SerializedName("redPic")
    String sendHeadPic;

    @SerializedName("redPicver")
    int sendHeadPicVer;

    @SerializedName("infoDic")
    InfoExt ext;

    int max;
    int count;
    int total;
    int state;
    int gold;
    long addingTime;
    List<Info> infos;

    String itemId;
    int itemCount; //此红包总共领取的道具数量
    int itemMax; //发送时候这个道具红包内所有物品总数

    /**
     * Delegates to JsonUtils; wrap treats a null result as no detail.
     */
    static HolidayEntry parse(String json) {
        return JsonUtils.fromJson(json, HolidayEntry.class);
    }

    static class InfoExt {
        String activityId;
        String redId;
    }

    static class Info {
        /**
         * The JSON keys receiveUid, pic, picVer and getCount land in these renamed fields; value
         * is the amount this receiver got.
         */
        @SerializedName("receiveUid")
        String uid;
        String name;
        @SerializedName("pic")
        String headPic;
        @SerializedName("picVer")
        int headPicVer;
        @SerializedName("getCount")
        int value;
        long time;
    }
}
