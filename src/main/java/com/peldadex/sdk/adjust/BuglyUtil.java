/*
 * Sets up Tencent Bugly crash reporting for the app. init reads the Bugly app ID from the SDK and
 * stops if it is empty. Otherwise it builds a CrashReport.UserStrategy from getAppVersion, the
 * package name and the current process name, and then starts the reporter. getProcessName decides
 * whether the current process is allowed to upload reports.
 */
package com.peldadex.sdk.adjust;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.peldadex.sdk.PeldaDexSDK;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * des: bugly sdk
 */
public class BuglyUtil {
    private static final String TAG = "BuglyUtil";
    private static final boolean isDebug = true;
    private static BuglyUtil sInstance = null;

    /**
     * The outer check skips the lock once the instance exists; the inner check prevents a second
     * construction under a race.
     */
    public static BuglyUtil getInstance() {
        if (sInstance == null) {
            synchronized (BuglyUtil.class) {
                if (sInstance == null) {
                    sInstance = new BuglyUtil();
                }
            }
        }
        return sInstance;
    }

    private String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // The cmdline file holds the process name padded with NUL bytes; trim removes them,
            // because it strips every character at or below a space.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The reader is closed in finally on both the success and the failure path.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Any read failure returns null, which init treats as the main process.
        return null;
    }


    private String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                int version = packageInfo.versionCode;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public void init(Context context) {
        Context applicationContext = context.getApplicationContext();

        String appId = PeldaDexSDK.getInstance().getBuglyId();
        if (TextUtils.isEmpty(appId)) {
            Log.i(TAG, "init: appId is null");
            return;
        }

        String pckName = context.getPackageName();
        String appVersion = getAppVersion(applicationContext);
        String processName = getProcessName(android.os.Process.myPid());
        // The strategy gets the application context, while initCrashReport receives the context
        // that was passed in.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
        strategy.setAppVersion(appVersion);
        strategy.setAppPackageName(pckName);
        // Upload is enabled only when the process name equals the package name or could not be
        // read; for a package "com.x.app", a process named "com.x.app:push" gives false.
        strategy.setUploadProcess(processName == null || processName.equals(pckName));
        CrashReport.initCrashReport(context, appId, isDebug, strategy);
        Log.i(TAG, "init: success, isDebugModel: " + isDebug);
    }
}
