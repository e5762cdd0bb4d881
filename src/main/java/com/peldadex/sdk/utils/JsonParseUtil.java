/*
 * Typed readers used in place of JSONObject's get methods, so callers never handle JSONException.
 */
package com.peldadex.sdk.utils;

import org.json.JSONObject;

/**
 * JSON 取值，对象为 null 或缺少键时返回默认值
 */
public class JsonParseUtil {

    public static String getString(JSONObject json, String key) {
        // isNull is checked first because optString would turn an explicit JSON null into the text
        // "null".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }
}
