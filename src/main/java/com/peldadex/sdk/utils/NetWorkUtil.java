/*
 * Classifies the current connection as "wifi", "mobile" or "none" from the active NetworkInfo.
 * acquireNetwork uses the SDK's Application, so callers need no context.
 */
package com.peldadex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldadex.sdk.PeldaDexSDK;

/**
 * 网络类型："wifi"、"mobile"、"none"
 */
public class NetWorkUtil {

    public static String getAPNType(Context context) {
        if (context == null) {
            return "none";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String acquireNetwork() {
        return getAPNType(PeldaDexSDK.getInstance().getApplication());
    }
}
