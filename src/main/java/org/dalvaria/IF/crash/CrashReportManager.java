/*
 * Routes crash reporting to the Bugly library, reached entirely by reflection so nothing here
 * links to its classes at compile time. The static init and buglyLog each ask Factory for a new
 * BuglyCrashReportApi, which has no fields, so any state lives inside the reflected library. Each
 * reflective method wraps its calls in a try block that logs caught exceptions through SDKLog
 * instead of passing them on. init uses the current process name to decide whether this process
 * uploads reports.
 */
package org.dalvaria.IF.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.COKPackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.cocos2dx.ext.Device;

public class CrashReportManager {

    public static void init(Context context) {
        Factory.create().init(context);
    }

    public static void buglyLog(int level, String tag, String log) {
        Factory.create().buglyLog(level, tag, log);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, where arguments end in NUL characters. trim
     * strips these because it removes every char at or below a space, so "com.a:push\0" becomes
     * "com.a:push". An empty file yields null, and any failure also yields null once the reader is
     * closed.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public interface CrashReportApi{
        void init(Context context);
        void buglyLog(int level, String tag, String log);
        void setUserId(String userId);
    }

    static class BuglyCrashReportApi implements CrashReportApi {
        private static final String TAG = "BuglyCrashReportApi";
        private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
        private static final int DELAY_TIME = 20000;

        @Override
        public void init(Context context) {
            try {
                String packageName = context.getPackageName();
                String processName = getProcessName(android.os.Process.myPid());
                Class<?> userStrategyClass = Class.forName("com.tencent.bugly.crashreport.CrashReport$UserStrategy");
                Object strategy = userStrategyClass.getConstructor(Context.class).newInstance(context);
                // Upload is enabled when the process name is unknown or equals the package name.
                // With package "com.a", process "com.a" uploads and "com.a:push" does not.
                userStrategyClass.getMethod("setUploadProcess",boolean.class).invoke(strategy,(processName == null || processName.equals(packageName)));
                // The int 20000 goes to a method that takes a long; Method.invoke unboxes the
                // Integer and widens it.
                userStrategyClass.getMethod("setAppReportDelay",long.class).invoke(strategy,DELAY_TIME);
                SDKLog.i(TAG,"packageName: " + packageName + ", processName: " + processName + ", isDebug: " + isDebug(context));
                Log.i(TAG,"packageName: " + packageName + ", processName: " + processName + ", isDebug: " + isDebug(context));
                // When COKPackageManager reports an inner build, the library is never initialised
                // and no version code is attached, yet "init success" is still logged.
                if (!isDebug(context)) {
                    Class<?> crashClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                    crashClass.getMethod("initCrashReport",Context.class, String.class, boolean.class, userStrategyClass).invoke(null, context.getApplicationContext(), BUGLY_APP_ID, false, strategy);
                    crashClass.getMethod("putUserData",Context.class,String.class,String.class).invoke(null,context.getApplicationContext(),"versionCode", Device.getVersionCode());
                }
                SDKLog.d(TAG,"init success");

            } catch (Exception e) {
                SDKLog.e(TAG,"init err: ",e);
            }
        }

        private boolean isDebug(Context context) {
            return COKPackageManager.isInner(context);
        }

        @Override
        public void buglyLog(int level, String tag, String log) {
            try {
                Class<?> buglyLogClass = Class.forName("com.tencent.bugly.crashreport.BuglyLog");
                String methodName = "";
                // Maps Android log levels to BuglyLog's one-letter static methods, so Log.WARN (5)
                // calls w(tag, log). Any other level, such as Log.ASSERT (7), falls back to "v".
                switch (level){
                    case Log.VERBOSE:
                        methodName = "v";
                        break;
                    case Log.DEBUG:
                        methodName = "d";
                        break;
                    case Log.INFO:
                        methodName = "i";
                        break;
                    case Log.WARN:
                        methodName = "w";
                        break;
                    case Log.ERROR:
                        methodName = "e";
                        break;
                    default:
                        methodName = "v";
                        break;
                }
                // The method is looked up again on every call; a missing class or method is caught
                // below and logged.
                Method buglyLogMethod = buglyLogClass.getMethod(methodName, String.class,String.class);
                buglyLogMethod.invoke(null,tag,log);
            } catch (Exception e) {
                SDKLog.e(TAG,"buglyLog err: ",e);
            }
        }

        @Override
        public void setUserId(String userId) {
            try {
                Log.i(TAG,"setUserId:" + userId);
                Class<?> crashClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                Method setUserIdMethod = crashClass.getMethod("setUserId", String.class);
                setUserIdMethod.invoke(null,userId);
            } catch (Exception e) {
                SDKLog.e(TAG,"setUserId err: ",e);
            }
        }
    }

    public static class Factory{
        /**
         * Returns a fresh instance on each call with no caching, which holds no cost because the
         * implementation carries no state.
         */
        public static CrashReportApi create(){
            return new BuglyCrashReportApi();
        }
    }

}
