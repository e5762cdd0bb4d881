/*
 * Reads the WeChat app id from this app's own manifest meta-data through the package manager.
 */
package com.mellaren.of.share;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * The WeChat app id this build is registered under, from the manifest meta-data WECHAT_APP_ID.
 */
public class WeChatKeyManager {
    private static final String TAG = "WeChatKeyManager";
    private static final String META_APP_ID = "WECHAT_APP_ID";

    /**
     * Null when the manifest names no app id.
     */
    public static String getApiKey(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A purely numeric value in the manifest is stored as a number, and getString then
            // returns null.
            return metaData == null ? null : metaData.getString(META_APP_ID);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package name here, so this path only logs and returns null,
            // as for a missing key.
            Log.e(TAG, "getApiKey", e);
            return null;
        }
    }
}
