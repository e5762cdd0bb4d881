/*
 * Wraps one private preferences file in a lazily created singleton. It keeps the application
 * context, so the held instance doesn't keep an activity alive.
 */
package com.peldadex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 偏好设置
 */
public class SharedPreferenceUtil {
    private static final String PREFS_NAME = "peldadex_sdk_prefs";
    private static SharedPreferenceUtil instance;
    private SharedPreferences prefs;

    private SharedPreferenceUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        // After the first call the context argument is ignored; a new wrapper is made only when
        // none exists.
        if (instance == null || instance.prefs == null) {
            instance = new SharedPreferenceUtil(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 没有值时返回空串
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
