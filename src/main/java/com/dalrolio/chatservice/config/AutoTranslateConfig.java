/*
 * Holds auto-translate settings read from the message_auto_translate object of a JSON config: two
 * counts, two integer lists and a per-request maximum. parse starts from the defaults and
 * overwrites only the keys that are present. copy replaces this instance's values with another
 * instance's values.
 */
package com.dalrolio.chatservice.config;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoTranslateConfig {
    private static final String TAG = "AutoTranslateConfig";
    /**
     * Used as the initial maxRequestCount and as the fallback when max_count_per_request is not a
     * number.
     */
    private static final int DEFAULT_MAX_REQUEST = 5;
    private int historyCount = 0;
    private int chatViewCount = 0;
    private int[] postArray = new int[0];
    private int[] channelTypeArray = new int[0];
    private int maxRequestCount = DEFAULT_MAX_REQUEST;

    /**
     * The two arrays are shared with the source by reference, so changing an element through
     * either object affects both.
     */
    public void copy(AutoTranslateConfig config) {
        this.historyCount = config.historyCount;
        this.chatViewCount = config.chatViewCount;
        this.postArray = config.postArray;
        this.channelTypeArray = config.channelTypeArray;
        this.maxRequestCount = config.maxRequestCount;
    }

    /**
     * Never returns null. A missing key, a non-object value, or an exception such as one from a
     * null config yields the defaults, and a failure midway keeps the fields already set.
     */
    public static AutoTranslateConfig parse(JSONObject config) {
        AutoTranslateConfig backConfig = new AutoTranslateConfig();
        try {
            if(!config.has("message_auto_translate")){
                return backConfig;
            }
            JSONObject autoTranslate = config.optJSONObject("message_auto_translate");
            if(autoTranslate==null){
                return backConfig;
            }

            if(autoTranslate.has("history_count")){
                int historyCount = autoTranslate.optInt("history_count", 0);
                backConfig.setHistoryCount(historyCount);
            }
            if(autoTranslate.has("enter_chat_view_count")){
                int chatViewCount = autoTranslate.optInt("enter_chat_view_count", 0);
                backConfig.setChatViewCount(chatViewCount);
            }
            if(autoTranslate.has("post_array")){
                // If the key holds something other than an array, optJSONArray returns null and
                // the default empty array stays.
                JSONArray post = autoTranslate.optJSONArray("post_array");
                if (post != null) {
                    int[] result = new int[post.length()];
                    for (int i = 0; i < post.length(); i++) {
                        // Entries that are not numbers become -1, so [1, "x", 3] parses to {1, -1,
                        // 3}; the result length always matches the JSON array.
                        result[i] = post.optInt(i, -1);
                    }
                    backConfig.setPostArray(result);
                }
            }
            if(autoTranslate.has("channel_type_array")){
                JSONArray channelType = autoTranslate.optJSONArray("channel_type_array");
                if (channelType != null) {
                    int[] result = new int[channelType.length()];
                    for (int i = 0; i < channelType.length(); i++) {
                        result[i] = channelType.optInt(i, -1);
                    }
                    backConfig.setChannelTypeArray(result);
                }
            }
            if(autoTranslate.has("max_count_per_request")){
                // A non-numeric value gives DEFAULT_MAX_REQUEST, which is 5; a numeric value,
                // including 0 or a negative number, is stored unchecked.
                int maxCount = autoTranslate.optInt("max_count_per_request", DEFAULT_MAX_REQUEST);
                backConfig.setMaxRequestCount(maxCount);
            }


        }catch (Exception ex){
            SDKLog.e(TAG, "parse error", ex);
        }
        return backConfig;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public int getChatViewCount() {
        return chatViewCount;
    }

    public void setChatViewCount(int chatViewCount) {
        this.chatViewCount = chatViewCount;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getPostArray() {
        return postArray;
    }

    public void setPostArray(int[] postArray) {
        this.postArray = postArray;
    }

    public int[] getChannelTypeArray() {
        return channelTypeArray;
    }

    public void setChannelTypeArray(int[] channelTypeArray) {
        this.channelTypeArray = channelTypeArray;
    }

    public int getMaxRequestCount() {
        return maxRequestCount;
    }

    public void setMaxRequestCount(int maxRequestCount) {
        this.maxRequestCount = maxRequestCount;
    }
}
