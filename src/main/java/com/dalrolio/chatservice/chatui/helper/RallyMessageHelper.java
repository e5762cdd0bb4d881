/*
 * Helpers for rally chat messages: recognizing them, deciding expiry, reading the team uuid, and
 * parsing extra data. isExpire only applies while a switch is on. It reads "endTime" from the
 * message's attachmentId JSON and compares it with TimeManager's current time. getTeamUuid reads
 * the same attachment and accepts non-JSON text as the uuid itself. BuildUpExtra.parse turns a
 * separate JSON string into a data object and never returns null.
 */
package com.dalrolio.chatservice.chatui.helper;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TimeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RallyMessageHelper {
    private final static String TAG = "RallyMessageHelper";

    /**
     * 是否是集结消息
     */
    public static boolean isRallyMessage(MsgItem messageItem) {
        // A null message is never a rally message; either the old or the new rally flag is enough.
        return messageItem != null && (messageItem.isRallyMessage() || messageItem.isNewRallyMsg());
    }

    /**
     * 判断消息是否过期
     * @return 返回true 消息过期
     */
    public static boolean isExpire(MsgItem messageItem) {
        try {
            // With the switch off, no message ever counts as expired.
            if (!isSupport()) {
                return false;
            }
            if (isRallyMessage(messageItem)) {
                if (messageItem != null && !TextUtils.isEmpty(messageItem.attachmentId)) {
                    JSONObject jsonObject = new JSONObject(messageItem.attachmentId);
                    // An attachment without "endTime" never expires, and attachment text that is
                    // not JSON lands in the silent JSONException catch and also returns false.
                    if (!jsonObject.has("endTime")) {
                        return false;
                    }
                    long expireTime = jsonObject.getLong("endTime");
                    long currentTime = TimeManager.getInstance().getCurrentTime();
                    SDKLog.d(TAG, "isExpire expireTime:" + expireTime + ", currentTime:" + currentTime);
                    // Expiry is strict: endTime 1000 against a current time of 1000 is not
                    // expired, while a current time of 1001 is.
                    if (expireTime < currentTime) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {
            SDKLog.e(TAG, "isExpire err:", e);
        }
        return false;
    }

    /**
     * 开关
     */
    public static boolean isSupport() {
        return SwitchManager.isEnable("ecg_gray_expired_convocation_message");
    }

    public static boolean isSupportOp(MsgItem messageItem) {
        return isRallyMessage(messageItem) && SwitchManager.isEnable("ecg_opt_build_up_message_show");
    }

    public static String getTeamUuid(MsgItem messageItem) {
        try {
            // Returns "" when the JSON has no "teamUuid", and null when the message or its
            // attachment is empty.
            if (messageItem != null && !TextUtils.isEmpty(messageItem.attachmentId)) {
                JSONObject jsonObject = new JSONObject(messageItem.attachmentId);
                return jsonObject.optString("teamUuid");
            }
        } catch (JSONException e) {
            // not JSON: the attachment itself is the team uuid
            return messageItem.attachmentId;
        } catch (Exception e) {
            SDKLog.e(TAG, "getTeamUuid err:", e);
        }
        return null;
    }

    public static BuildUpExtra parseExtra(String json) {
        return BuildUpExtra.parse(json);
    }

    /**
     * Before parsing, the strings are null, the ints are 0 and nameList is empty.
     */
    public static class BuildUpExtra {
        private String dialog;
        private List<String> nameList = new ArrayList<>();
        private int endTime;
        private int post;

        public String getTeamUuid() {
            return teamUuid;
        }

        private String teamUuid;

        public String getDialog() {
            return dialog;
        }

        public List<String> getNameList() {
            return nameList;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getPost() {
            return post;
        }

        /**
         * Always returns an object. An empty input or bad JSON is logged, and fields set before
         * the failure are kept. Missing keys give "" or 0, and empty names in "msgarr" are
         * dropped, so ["a","","b"] yields [a, b].
         */
        public static BuildUpExtra parse(String json) {
            BuildUpExtra cacheEntry = new BuildUpExtra();
            try {
                if (TextUtils.isEmpty(json)) {

                    // The exception is thrown only to reach the shared logging catch, which still
                    // returns the default-filled object.
                    throw new IllegalArgumentException("Json is null!");
                }
                JSONObject jsonObject = new JSONObject(json);
                cacheEntry.dialog = jsonObject.optString("dialog");
                JSONArray nameArr = jsonObject.optJSONArray("msgarr");
                if (nameArr != null) {
                    for (int i = 0; i < nameArr.length(); i++) {
                        String name = nameArr.optString(i);
                        if (!TextUtils.isEmpty(name)) {
                            cacheEntry.nameList.add(name);
                        }
                    }
                }
                cacheEntry.endTime = jsonObject.optInt("endTime");
                cacheEntry.post = jsonObject.optInt("post");
                cacheEntry.teamUuid = jsonObject.optString("teamUuid");

            } catch (Exception e) {
                SDKLog.e(TAG, "parse err:", e);
            }
            return cacheEntry;
        }

    }
}
