/*
 * init stores the activity's application context in a static field. getVersionCode asks
 * PackageManager for this package's info on every call and turns the integer versionCode into
 * text.
 */
package org.cocos2dx.ext;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Device and package information for the engine helpers, read from the context given to init.
 */
public class Device {
    private static Context sContext;

    public static void init(Cocos2dxActivity activity) {
        // The application context is kept instead of the activity, so this static field never
        // holds a destroyed activity.
        sContext = activity.getApplicationContext();
    }

    /**
     * The app's version code as a string, or "" before init or when the package can't be read.
     */
    @SuppressWarnings("deprecation")
    public static String getVersionCode() {
        if (sContext == null) {
            return "";
        }
        try {
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            Log.e(Jni.LOG_TAG, "getVersionCode", e);
            return "";
        }
    }
}
