/*
 * Lazily opens one private SharedPreferences file and reads a stored numeric user id from it.
 */
package com.peldadex.sdk.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sdk的host获取内部存储的帮助类
 */
public class SPUtil {
    private static SPUtil mInstance;
    private SharedPreferences mSp;

    private SPUtil(Context context, String inner) {
        mSp = context.getSharedPreferences(inner, Context.MODE_PRIVATE);
    }

    /**
     * The first call needs Analytics.init to have run, because the preferences are opened from
     * Analytics.getContext().
     */
    public static SPUtil getInstance() {
        if (mInstance == null) {
            synchronized (SPUtil.class) {
                if (mInstance == null) {
                    mInstance = new SPUtil(Analytics.getContext(), "latin_box_test");
                }
            }
        }
        return mInstance;
    }

    public String getUserId() {
        if (mSp == null) return "";
        long id = mSp.getLong("userId", 0);
        // A missing id, or any id of zero or less, is returned as an empty string.
        return id > 0 ? String.valueOf(id) : "";
    }
}
