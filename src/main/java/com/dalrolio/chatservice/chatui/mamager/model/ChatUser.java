/*
 * Builds a chat user (id, name, avatar URL and update time) from message JSON. parse(String) turns
 * the text into a JSONObject. parse(JSONObject) takes the id from "sender" and the details from
 * the "senderInfo" object. parse(String, JSONObject) copies whichever fields are present. Every
 * parse path logs exceptions and returns null rather than throwing, and a user without both an id
 * and a name is discarded as null.
 */
package com.dalrolio.chatservice.chatui.mamager.model;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import org.json.JSONObject;

public class ChatUser {

    private static final String TAG = "ChatUser";

    String userName;
    String userId;
    String headUrl;
    long updateTime;

    public ChatUser() {
    }

    public ChatUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public static ChatUser parse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return parse(new JSONObject(json));
        } catch (Exception e) {
            SDKLog.e(TAG, "parse:" , e);
        }
        return null;
    }

    /**
     * Throwing for a blank id lands in the catch below, so the caller gets null and a log entry.
     * Keys absent from data leave the field at its default, such as 0 for the update time.
     */
    public static ChatUser parse(String userId, JSONObject data) {
        try {
            if (TextUtils.isEmpty(userId)) {
                throw new IllegalArgumentException("UserId is null.");
            }
            if (data == null || data.length() == 0) {
                return null;
            }
            ChatUser user = new ChatUser();
            user.setUserId(userId);
            if (data.has("userName")) {
                user.setUserName(data.getString("userName"));
            }
            if (data.has("headPicUrl")) {
                user.setHeadUrl(data.getString("headPicUrl"));
            }
            if (data.has("lastUpdateTime")) {
                user.setUpdateTime(data.getLong("lastUpdateTime"));
            }
            if (user.isEmpty()) {
                return null;
            }
            return user;
        } catch (Exception e) {
            SDKLog.e(TAG, "parse:" , e);
        }
        return null;
    }

    public static ChatUser parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            String sender = obj.optString("sender");
            if (TextUtils.isEmpty(sender)) {
                return null;
            }
            JSONObject data = obj.optJSONObject("senderInfo");
            if (data == null) {
                return null;
            }
            return parse(sender, data);
        } catch (Exception e) {
            SDKLog.e(TAG, "parse:" , e);
        }
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Counts a user as empty when either the id or the name is null or empty. The avatar and
     * update time are not needed.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName);
    }
}
