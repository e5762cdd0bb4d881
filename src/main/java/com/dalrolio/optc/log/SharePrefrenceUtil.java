/*
 * Thin wrapper over one private SharedPreferences file holding strings. Each call reaches the file
 * through the application context, and a null context turns writes and removals into no-ops and
 * reads into the given default.
 */
package com.dalrolio.optc.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The log SDK's preferences: each history file's HistoryBaseInfo, keyed by the file name. Without
 * a context (destory before init) nothing is read or written.
 */
public class SharePrefrenceUtil {
    private static final String FILE_NAME = "optc_log";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return getPreferences(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().remove(key).apply();
    }
}
