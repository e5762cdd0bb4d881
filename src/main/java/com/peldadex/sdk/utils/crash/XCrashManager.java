/*
 * Sets up the xCrash library to catch Java crashes, native crashes and ANRs. It writes their logs
 * under the app's external "xcrash" files directory. One shared callback sorts each log file by
 * type and sends a crash event through Analytics. The instance comes from getInstance, and init
 * must be given a non-null context before anything is captured.
 */
package com.peldadex.sdk.utils.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.BeanFactory;

import java.io.File;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.XCrash;

public class XCrashManager {
    private final String TAG = "PeldaDexSDK_CRASH";
    private static XCrashManager mInstance = null;
    private Context mContext;

    /**
     * The lock is taken on every call, so two threads can never create two instances.
     */
    public static XCrashManager getInstance() {
        synchronized (XCrashManager.class) {
            if (mInstance == null)
                mInstance = new XCrashManager();
        }
        return mInstance;
    }

    public void init(final Context context) {
        if (context == null) {
            Log.d(TAG, "xCrash init context is null");
            return;
        }
        mContext = context;
        long startTime = System.currentTimeMillis();

        // Rethrow set to true lets each crash go on to the system's default handling after xCrash
        // logs it. Each LogCountMax of 10 caps the stored logs per crash kind. The whitelists
        // limit which threads get full dumps, by thread-name regex.
        XCrash.init(mContext, new XCrash.InitParameters()
                .setAppVersion("1")
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(callback)
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^" + mContext.getPackageName() + "$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*",})
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(callback)
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(callback)
                .setPlaceholderCountMax(3)
                .setPlaceholderSizeKb(512)
                .setLogDir(mContext.getExternalFilesDir("xcrash").toString())
                .setLogFileMaintainDelayMs(1000));

        // Logs how many milliseconds XCrash.init took.
        Log.d(TAG, "xCrash SDK init: end  time:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Set when the object is built, so it is non-null when init passes it for all three crash
     * kinds.
     */
    private ICrashCallback callback = new ICrashCallback() {
        @Override
        public void onCrash(String logPath, String emergency) throws Exception {
            Log.d(TAG, "log path: " + (logPath != null ? logPath : "(null)") + ", emergency: " + (emergency == null ? "(null)" : emergency));
            // Without a log file there is nothing to classify, so no event is sent.
            if (TextUtils.isEmpty(logPath)) return;
            // 0 = java crash, 1 = native crash, 2 = anr, -1 = unknown
            int crashType = -1;
            File file = new File(logPath);
            // The checks run in order Java, native, ANR, and the first match wins. A file that
            // matches none keeps -1.
            if (TombstoneManager.isJavaCrash(file)) {
                crashType = 0;
            } else if (TombstoneManager.isNativeCrash(file)) {
                crashType = 1;
            } else if (TombstoneManager.isAnr(file)) {
                crashType = 2;
            }

            Log.d(TAG, "crash type:" + crashType);
            // Sends the fixed string argument together with the type code; anything thrown here
            // goes back to xCrash through the throws clause.
            Analytics.track(BeanFactory.createCrash("165.0.0.0.9426", crashType));
        }
    };

}
