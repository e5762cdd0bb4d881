/*
 * Forwards messages to the platform log only while the singleton's debugEnable flag is on, so each
 * call also creates that singleton if none exists.
 */
package com.dalrolio.optc.log;

import android.util.Log;

public class LogUtil {

    /**
     * Appending the empty string turns a null message into the text "null" before it reaches Log.
     */
    public static void d(String tag, String msg) {
        if (OPTCLogInstance.getInstance().debugEnable) {
            Log.d(tag, msg + "");
        }
    }

    public static void v(String tag, String msg) {
        if (OPTCLogInstance.getInstance().debugEnable) {
            Log.v(tag, msg + "");
        }
    }

    public static void i(String tag, String msg) {
        if (OPTCLogInstance.getInstance().debugEnable) {
            Log.i(tag, msg + "");
        }
    }

    public static void w(String tag, String msg) {
        if (OPTCLogInstance.getInstance().debugEnable) {
            Log.w(tag, msg + "");
        }
    }

    public static void e(String tag, String msg) {
        if (OPTCLogInstance.getInstance().debugEnable) {
            Log.e(tag, msg + "");
        }
    }
}
