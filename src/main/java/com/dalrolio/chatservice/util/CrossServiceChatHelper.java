/*
 * Builds and parses cross-service group channel ids of the form
 * "apply_<appId>_<creatorId>_<shortName>". It also formats creator names and group titles through
 * LanguageManager and renders member attribute text from a message's JSON attachment. A boolean
 * flag for each pair of current user and channel is kept in a private SharedPreferences file. The
 * isCrossServiceGroup checks depend on the "cross_service_join_alliance_chat" switch.
 * getCrossServiceGroupId and getCrossServiceCreator(String) share the same app-id prefix, so an id
 * built by the first can be parsed by the second.
 */
package com.dalrolio.chatservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.net.WebSocketManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossServiceChatHelper {
    private static final String TAG = "CrossServiceChatHelper";
    /**
     * This is the leading text of each group id. isCrossServiceGroup(String) tests ids with
     * startsWith on it, and getCrossServiceGroupSuffix appends the app id to it.
     */
    private static final String CROSS_SERVICE_GROUP_SUFFIX = "apply_";
    private static final String CROSS_SERVICE_GROUP_ID_SUFFIX = "apply_%s_%s_%s";
    private static final String CROSS_SERVICE_GROUP_FILE = "cross_service_group_file";


    /**
     * Callers pass a channel id as the second argument, so each key pairs the current user with
     * one channel.
     */
    private static String geCrossServiceGroupKey(String userId, String allianceShortName) {
        return userId + "_" + allianceShortName;
    }

    /**
     * Returns the text after the last underscore, or "" when there is none or the underscore is
     * the last character. Example: "apply_7_123_ABC" gives "ABC".
     */
    public static String getAllianceId(ChatChannel chatChannel) {
        if (chatChannel != null && !TextUtils.isEmpty(chatChannel.channelID)) {
            int index = chatChannel.channelID.lastIndexOf("_");
            if (index != -1 && index < chatChannel.channelID.length() - 1) {
                return chatChannel.channelID.substring(index + 1);
            }
        }
        return "";
    }

    /**
     * attributeId must be a JSON object whose "data" field is either an array or a string holding
     * an array. Each entry becomes "<localized dialog>: value", and a maxSize of zero or less
     * means all entries. If parsing fails, the error is logged and the text built so far is
     * returned.
     */
    private static StringBuffer getAttribute(String attributeId, int maxSize) {
        StringBuffer attribute = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject(attributeId);
            if (!jsonObject.has("data")) {
                return attribute;
            }
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray == null) {
                jsonArray = new JSONArray(jsonObject.getString("data"));
            }
            int size;
            if (maxSize > 0) {
                size = Math.min(maxSize, jsonArray.length());
            } else {
                size = jsonArray.length();
            }
            for (int i = 0; i < size; i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                String dialog = obj.optString("dialog");
                String value = obj.optString("value");
                if (dialog == null || value == null) {
                    continue;
                }
                attribute.append(LanguageManager.getLangByKey(dialog));
                attribute.append(": ").append(value);
                if (i != size - 1) {
                    attribute.append("\n");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getAttribute", e);
        }
        return attribute;
    }

    /**
     * Returns "" when no creator id can be found or UserManager has no such user.
     */
    public static String getCreatorName(ChatChannel channel) {
        String creatorId = getCrossServiceCreator(channel);
        if (TextUtils.isEmpty(creatorId)) {
            return "";
        }
        UserInfo userInfo = UserManager.getInstance().getUser(creatorId);
        if (userInfo == null) {
            return "";
        }
        return getCreatorName(userInfo);
    }

    public static String getCreatorName(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        // The language key receives the server id, or "0" when it is not positive, followed by the
        // display name.
        return LanguageManager.getLangByKey("173297", 0 < userInfo.serverId ? userInfo.serverId + "" : "0", UserManager.getInstance().getNameStr(userInfo.uid));
    }

    public static String getCrossServiceAttributeTitle(UserInfo currentUser) {
        if (currentUser == null) {
            return "";
        }
        return LanguageManager.getLangByKey("173299", 0 < currentUser.serverId ? currentUser.serverId + "" : "0", UserManager.getInstance().getNameStr(currentUser.uid));
    }

    /**
     * Only channelType 11 has a creator here. A non-empty roomOwner is used before falling back to
     * parsing the channel id.
     */
    public static String getCrossServiceCreator(ChatChannel channel) {
        if (channel == null || channel.channelType != 11) {
            return null;
        }
        if (!TextUtils.isEmpty(channel.roomOwner)) {
            return channel.roomOwner;
        }
        return getCrossServiceCreator(channel.channelID);
    }

    /**
     * Positions come only from the prefix length and the last underscore; the text before them is
     * not compared. Example with app id "7": the prefix "apply_7" has length 7, so start is 8, and
     * in "apply_7_123_ABC" the last underscore is at 11, giving "123". An empty creator part
     * returns null.
     */
    public static String getCrossServiceCreator(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        try {
            String suffix = getCrossServiceGroupSuffix();
            int length = suffix.length();
            int startIndex = length + 1;
            int endIndex = channelId.lastIndexOf("_");
            if (endIndex < startIndex + 1) {
                return null;
            }
            return channelId.substring(startIndex, endIndex);
        } catch (Exception e) {
            Log.e(TAG, "getCrossServiceCreator", e);
            return null;
        }
    }

    /**
     * Arguments fill the format as app id, creator id and short name, which is the layout
     * getCrossServiceCreator and getAllianceId parse.
     */
    public static String getCrossServiceGroupId(String shortName, String creatorId) {
        return String.format(CROSS_SERVICE_GROUP_ID_SUFFIX, WebSocketManager.getAppId(), creatorId, shortName);
    }

    public static String getCrossServiceGroupName(ChatChannel channel) {
        if (channel == null) {
            return "";
        }
        return getCreatorName(channel) + LanguageManager.getLangByKey("173298");
    }

    public static String getCrossServiceGroupName(UserInfo currentUser) {
        return getCreatorName(currentUser) + LanguageManager.getLangByKey("173298");
    }

    private static String getCrossServiceGroupSuffix() {
        return CROSS_SERVICE_GROUP_SUFFIX + WebSocketManager.getAppId();
    }

    /**
     * -1 removes the entry limit in getAttribute.
     */
    public static StringBuffer getMemberAttribute(MsgItem message) {
        return getMemberAttribute(message, -1);
    }

    public static StringBuffer getMemberAttribute(MsgItem message, int maxSize) {
        if (message == null) {
            return new StringBuffer();
        }
        return getAttribute(message.attachmentId, maxSize);
    }

    /**
     * Returns false when no user or channel id is available, when no flag has been stored, or when
     * reading the preferences throws, for example with a null hostActivity.
     */
    public static boolean hasMemberAttribute(String channelId) {
        try {
            String currentUserId = UserManager.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(channelId)) {
                return false;
            }
            SharedPreferences sharedPreferences = ChatServiceController.hostActivity.getSharedPreferences(CROSS_SERVICE_GROUP_FILE, Context.MODE_PRIVATE);
            String key = geCrossServiceGroupKey(currentUserId, channelId);
            return sharedPreferences.getBoolean(key, false);
        } catch (Exception e) {
            Log.e(TAG, "hasSendMemberAttribute", e);
            return false;
        }
    }

    public static boolean isCrossServiceGroup(int channelType) {
        return isSupport() && channelType == 11;
    }

    public static boolean isCrossServiceGroup(ChatChannel channel) {
        return isSupport() && channel != null && isCrossServiceGroup(channel.channelType);
    }

    /**
     * Only the "apply_" prefix is checked, not the app id, so ids of any app id match.
     */
    public static boolean isCrossServiceGroup(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        return isSupport() && channelId.startsWith(CROSS_SERVICE_GROUP_SUFFIX);
    }

    public static boolean isSupport() {
        return SwitchManager.isEnable("cross_service_join_alliance_chat");
    }

    /**
     * Writes the flag that hasMemberAttribute reads, under the same key. The write is queued with
     * apply, and it is silently skipped when no user or channel id is available.
     */
    public static void setMemberAttribute(String channelId, boolean recieved) {
        try {
            String currentUserId = UserManager.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(channelId)) {
                return;
            }
            SharedPreferences sharedPreferences = ChatServiceController.hostActivity.getSharedPreferences(CROSS_SERVICE_GROUP_FILE, Context.MODE_PRIVATE);
            String key = geCrossServiceGroupKey(currentUserId, channelId);
            sharedPreferences.edit().putBoolean(key, recieved).apply();
        } catch (Exception e) {
            Log.e(TAG, "setSendMemberAttribute", e);
        }
    }
}
