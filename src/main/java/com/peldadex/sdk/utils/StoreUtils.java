/*
 * Reads and writes strings in its own private preferences file, separate from
 * SharedPreferenceUtil's; an absent key reads as null.
 */
package com.peldadex.sdk.utils;

import android.content.Context;

/**
 * 订单等持久数据存储
 */
public class StoreUtils {
    private static final String STORE_NAME = "peldadex_sdk_store";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread.
        context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
