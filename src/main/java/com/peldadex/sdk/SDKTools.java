/*
 * Static Android helpers that the SDK shares: a connectivity check, the app version name, a
 * blocking progress dialog, and reading `<meta-data>` values from the manifest. None of them
 * throws. Each failure turns into a plain fallback value (false, "" or null), and the caller must
 * handle that value.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * SDK 工具方法
 */
public class SDKTools {

    /**
     * Returns false when the context is null or there is no ConnectivityManager. Otherwise it
     * returns true only when an active network exists and reports itself as connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 应用的 versionName，取不到时为空串
     */
    public static String getAppVersion(Context context) {
        try {
            // Any exception, including one caused by a null context or an unknown package, is
            // logged and turns into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "getAppVersion failed", e);
        }
        return "";
    }

    /**
     * Returns null when the context is null or is an Activity that is already finishing, so
     * callers must null-check the result. hideProgressTip already accepts null.
     */
    public static ProgressDialog showProgressTip(Context context, String msg) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Not cancelable, so the back key cannot close it. It stays up until hideProgressTip or
        // another dismiss call runs.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressTip(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                // String.valueOf also turns non-string meta-data into text, so an integer value
                // 123 comes back as "123". A missing key or a failed lookup gives null, which is
                // not the same as a blank value.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            Log.e("PeldaDexSDK", "getMetaData failed:" + key, e);
        }
        return null;
    }
}
