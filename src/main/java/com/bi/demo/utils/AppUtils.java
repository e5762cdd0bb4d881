/*
 * Static helpers that read device, system and app facts. Most return an empty string or partial
 * JSON instead of throwing, and log the failure under one tag. getDeviceId and getGpid also write
 * to the SDK's preferences through SharedUtils, and getGpid fills Config.gpid later from a
 * background thread.
 */
package com.bi.demo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bi.demo.mode.Config;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Device and app facts that Config.initConfig reads once per init.
 */
public class AppUtils {
    private static final String TAG = "BISDK.AppUtils";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static JSONObject getSystemInfo() {
        JSONObject info = new JSONObject();
        // The first put that fails stops the filling, but the keys added before it are still
        // returned.
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("systemName", getSystemName());
            info.put("systemVersion", getSystemVersion());
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("language", getSystemLanguage());
            info.put("country", getSystemCountry());
        } catch (Exception e) {
            Log.e(TAG, "getSystemInfo:" + e.getMessage());
        }
        return info;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemName() {
        return "android";
    }

    public static String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Empty string when the package lookup fails or the app declares no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Reads the int versionCode field; the result is empty only when the lookup fails.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request no extra package details; a failure is logged and gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Log.e(TAG, "getPackageInfo:" + e.getMessage());
            return null;
        }
    }

    /**
     * An id for this installation, made once and kept in the SDK's preferences.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SharedUtils.getString(context, "deviceId", "");
        // An empty stored value counts as missing, so a fresh random UUID replaces it and is
        // saved.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SharedUtils.putString(context, "deviceId", deviceId);
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null from the platform becomes an empty string, as does any exception.
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            Log.e(TAG, "getAndroidId:" + e.getMessage());
            return "";
        }
    }

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No manager, no active network, or a network that is not connected all give NONE.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "MOBILE";
            }
            // Any other network type is reported by its platform type name.
            return info.getTypeName();
        } catch (Exception e) {
            Log.e(TAG, "getNetworkType:" + e.getMessage());
            // An empty string, distinct from NONE, when the check itself throws, for example
            // without the network-state permission.
            return "";
        }
    }

    /**
     * Reads the Google advertising id on a worker thread, where Google Play services are present,
     * and keeps it in Config.gpid and under "gpid" in the SDK's preferences for the next init.
     */
    public static void getGpid(final Context context) {
        // The application context outlives any activity that the thread might otherwise keep
        // alive.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Looked up by reflection, so this class works whether or not the Play
                    // services ads library is packaged.
                    Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    // A static call, hence the null receiver. It blocks while talking to Play
                    // services, which is why it runs off the main thread.
                    Object adInfo = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, appContext);
                    Method getId = adInfo.getClass().getMethod("getId");
                    String gpid = (String) getId.invoke(adInfo);
                    // A null or empty id leaves Config.gpid and the stored value as they were.
                    if (!TextUtils.isEmpty(gpid)) {
                        Config.gpid = gpid;
                        SharedUtils.putString(appContext, "gpid", gpid);
                    }
                } catch (Throwable e) {
                    Log.d(TAG, "getGpid unavailable:" + e);
                }
            }
        }).start();
    }
}
