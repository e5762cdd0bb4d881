/*
 * Holds client identifiers for analytics in static fields that any code can read.
 */
package com.peldadex.sdk.analytics;

import android.content.Context;

import com.peldadex.sdk.device.DeviceUtils;

/**
 * 打点客户端信息
 */
public class Client {
    /** MAC 地址的 MD5，未取到时为空串 */
    public static String MAC_MD5 = "";

    /**
     * Copies the value DeviceUtils holds at the moment of the call, mapping null to "". Later
     * changes are seen only if init runs again.
     */
    public static void init(Context context) {
        MAC_MD5 = DeviceUtils.sMacAddressMd5 == null ? "" : DeviceUtils.sMacAddressMd5;
    }
}
