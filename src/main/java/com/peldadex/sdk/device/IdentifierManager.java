/*
 * Looks up advertising identifiers and returns them as strings. The OAID is read once and cached
 * in a static field. getGAID returns the stored field without any lookup.
 */
package com.peldadex.sdk.device;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * 广告标识：OAID 读系统设置中的 "oaid"（厂商 ROM 写入），GAID 读 Google 广告 ID 设置；取不到时为空串
 */
public class IdentifierManager {
    private static String sOaid;
    private static String sGaid = "";

    public static String getOAID(Context context) {
        // The first read is cached, even when it gives "" or fails, so later calls never read the
        // setting again. A null context returns "" and caches nothing.
        if (sOaid == null && context != null) {
            try {
                String value = Settings.Global.getString(context.getContentResolver(), "oaid");
                sOaid = value == null ? "" : value;
            } catch (Exception e) {
                Log.e("PeldaDexSDK", "getOAID failed", e);
                sOaid = "";
            }
        }
        return sOaid == null ? "" : sOaid;
    }

    public static String getGAID() {
        return sGaid;
    }
}
