/*
 * Reads and writes strings in one private preferences file of the app, which is opened through the
 * application context on every call.
 */
package com.bi.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The BI SDK's own preferences file.
 */
public class SharedUtils {
    private static final String FILE_NAME = "bisdk_shared";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() changes the in-memory value at once and writes the file in the background, so a
        // read straight after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
