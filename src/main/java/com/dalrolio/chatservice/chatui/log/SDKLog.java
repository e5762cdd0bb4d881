/*
 * Static facade that passes every call to one shared AndroidLog, so each message goes to logcat
 * and to DotLog. setLevel and getLevel work only on AndroidLog's logcat threshold, not on DotLog's
 * level.
 */
package com.dalrolio.chatservice.chatui.log;

public class SDKLog {

    /**
     * Created when the class initializes and shared by every static method.
     */
    private static ILog sLog = new AndroidLog();

    public static void d(String tag, String message) {
        sLog.d(tag, message);
    }

    public static void d(String tag, String message, Throwable tr) {
        sLog.d(tag, message, tr);
    }

    public static void e(String tag, String message) {
        sLog.e(tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        sLog.e(tag, message, tr);
    }

    public static int getLevel() {
        return sLog.getLevel();
    }

    public static void i(String tag, String message) {
        sLog.i(tag, message);
    }

    public static void i(String tag, String message, Throwable tr) {
        sLog.i(tag, message, tr);
    }

    public static void setLevel(int level) {
        sLog.setLevel(level);
    }

    public static void v(String tag, String message) {
        sLog.v(tag, message);
    }

    public static void v(String tag, String message, Throwable tr) {
        sLog.v(tag, message, tr);
    }

    public static void w(String tag, String message) {
        sLog.w(tag, message);
    }

    public static void w(String tag, String message, Throwable tr) {
        sLog.w(tag, message, tr);
    }

    public static void w(String tag, Throwable tr) {
        sLog.w(tag, tr);
    }

    public static void wtf(String tag, String message) {
        sLog.wtf(tag, message);
    }
}
