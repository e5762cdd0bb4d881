/*
 * Gson-mapped shape of the JSON for the common package type: one envelope holding the sender and
 * the counts, plus a list of per-receiver records.
 */
package com.dalrolio.ecg.chatui.data.model.impl.redpackage;

import com.dalrolio.chatservice.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonRedPackageEntry {
    EnvelopeInfo envelopeInfo;
    List<ReceiverInfo> receiveInfos;
    long addingTime;

    /**
     * Delegates to JsonUtils; wrap checks for a null result and then returns no detail.
     */
    static CommonRedPackageEntry parse(String json) {
        return JsonUtils.fromJson(json, CommonRedPackageEntry.class);
    }

    static class EnvelopeInfo {
        Info senderInfo;
        String id;
        String itemId;
        int itemType;
        int type;
        int sendType;
        int totalCount;
        int gotCount;
        long expiredTime;
        long sendTime;
        int curSize;
        int maxSize;
    }

    static class ReceiverInfo {
        Info receiverInfo;
        long receiveTime;
        int gotCount;
    }


    static class Info {
        String uid;
        String name;
        /**
         * The JSON keys pic and picVer land in these renamed fields.
         */
        @SerializedName("pic")
        String headPic;
        @SerializedName("picVer")
        int headPicVer;
        //picfrmaeId
        String picfraId;
    }

}
