/*
 * Stores the game activity for global access. On init it also sets debug mode from the app's
 * debuggable flag, then initialises Device and then Tracker.
 */
package org.cocos2dx.ext;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Jni {
    public static final String LOG_TAG = "cocos2d-x java";

    /**
     * debuggable?
     */
    public static boolean isDebugMode = false;

    private static Cocos2dxActivity instance;

    /**
     * the activity passed to {@link #init(Cocos2dxActivity)}
     */
    public static Cocos2dxActivity getGameActivity() {
        return instance;
    }

    /**
     * initial app
     */
    public static void init(Cocos2dxActivity activity) {
        // set instance
        instance = activity;
        // Any failure here, such as a null activity, is only logged, and the steps after it are
        // skipped while instance stays set.
        try {
            // ApplicationInfo.FLAG_DEBUGGABLE
            isDebugMode = (2 & instance.getApplicationInfo().flags) != 0;
            Device.init(activity);
            Tracker.init(activity);
        } catch (Exception e) {
            Log.e(LOG_TAG, Log.getStackTraceString(e));
        }
    }
}
