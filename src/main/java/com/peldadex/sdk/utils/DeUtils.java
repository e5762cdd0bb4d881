/*
 * Collects the device fields sent with reports in one place. setup copies the OAID, language,
 * region and app version into static fields. The getters read DeviceUtils, IdentifierManager and
 * NetWorkUtil again on every call, and turn a null IMEI, MAC or Android ID into "".
 */
package com.peldadex.sdk.utils;

import android.content.Context;

import com.peldadex.sdk.SDKTools;
import com.peldadex.sdk.device.DeviceUtils;
import com.peldadex.sdk.device.IdentifierManager;

/**
 * 上报用设备信息，取自 DeviceUtils / IdentifierManager / NetWorkUtil
 */
public class DeUtils {
    public static String sOaid = "";
    /**
     * Null until setup runs, unlike sOaid and versionCode, which start as "".
     */
    public static String sLang;
    public static String sRegion;
    public static String versionCode = "";

    public static void setup(Context context) {
        sOaid = IdentifierManager.getOAID(context);
        sLang = DeviceUtils.sLang;
        sRegion = DeviceUtils.sRegion;
        versionCode = SDKTools.getAppVersion(context);
    }

    public static String getImei() {
        return DeviceUtils.sImei == null ? "" : DeviceUtils.sImei;
    }

    public static String getGAID() {
        return IdentifierManager.getGAID();
    }

    public static String getNetwork() {
        return NetWorkUtil.acquireNetwork();
    }

    public static String getMac() {
        return DeviceUtils.sMacAddress == null ? "" : DeviceUtils.sMacAddress;
    }

    public static String getAndroidId() {
        return DeviceUtils.sAndroidId == null ? "" : DeviceUtils.sAndroidId;
    }
}
