/*
 * Singleton logger that turns messages into crash-log analytics events through ChatDot.dotCrashLog
 * instead of printing them. A message is reported only when three things hold: the remote switch
 * "analysis_click_new_chat_crash_android" is on, its priority is at or above mLevel, and its tag
 * was registered through setTag. The tag set starts empty and mLevel starts at ASSERT. Nothing is
 * reported until setTag has added tags and setLevel has lowered the level.
 */
package com.dalrolio.chatservice.chatui.log;

import android.text.TextUtils;

import com.dalrolio.chatservice.controller.ChatDot;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class DotLog implements ILog {

    private static final String TAG = "DotLog";
    /**
     * The default ASSERT (7) is above ERROR (6), the highest priority checked, so every call is
     * dropped until setLevel lowers it.
     */
    private int mLevel = android.util.Log.ASSERT;
    /**
     * Used as a set of allowed tags: only the keys matter, and each value is just TAG. A
     * ConcurrentHashMap lets setTag add tags while other threads look them up.
     */
    private Map<String, String> mTag;

    private DotLog() {
        mTag = new ConcurrentHashMap<>();
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and class
     * initialization ensures only one is created across threads.
     */
    private static class Instance {
        public static final DotLog instance = new DotLog();
    }

    public static DotLog getInstance() {
        return DotLog.Instance.instance;
    }

    @Override
    public void setLevel(int logLevel) {
        mLevel = logLevel;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }

    @Override
    public void v(final String tag, final String msg) {
        if (!isEnableDot(android.util.Log.VERBOSE)) {
            return;
        }
        dot(tag, msg);
    }

    @Override
    public void v(final String tag, final String msg, final Throwable tr) {
        if (!isEnableDot(android.util.Log.VERBOSE)) {
            return;
        }
        dot(tag, msg, tr);
    }

    @Override
    public void d(final String tag, final String msg) {
        if (!isEnableDot(android.util.Log.DEBUG)) {
            return;
        }
        dot(tag, msg);
    }

    @Override
    public void d(final String tag, final String msg, final Throwable tr) {
        if (!isEnableDot(android.util.Log.DEBUG)) {
            return;
        }
        dot(tag, msg, tr);
    }

    @Override
    public void i(final String tag, final String msg) {
        if (!isEnableDot(android.util.Log.INFO)) {
            return;
        }
        dot(tag, msg);
    }

    @Override
    public void i(final String tag, final String msg, final Throwable tr) {
        if (!isEnableDot(android.util.Log.INFO)) {
            return;
        }
        dot(tag, msg, tr);
    }

    @Override
    public void w(final String tag, final String msg) {
        if (!isEnableDot(android.util.Log.WARN)) {
            return;
        }
        dot(tag, msg);
    }

    @Override
    public void w(final String tag, final String msg, final Throwable tr) {
        if (!isEnableDot(android.util.Log.WARN)) {
            return;
        }
        dot(tag, msg, tr);
    }

    @Override
    public void w(final String tag, final Throwable tr) {
        if (!isEnableDot(android.util.Log.WARN)) {
            return;
        }
        dot(tag, tr);
    }

    @Override
    public void wtf(final String tag, final String msg) {
        if (!isEnableDot(android.util.Log.ERROR)) {
            return;
        }
        dot(tag, msg);
    }

    @Override
    public void e(final String tag, final String msg) {
        if (!isEnableDot(android.util.Log.ERROR)) {
            return;
        }
        dot(tag, msg);
    }

    @Override
    public void e(final String tag, final String msg, final Throwable tr) {
        if (!isEnableDot(android.util.Log.ERROR)) {
            return;
        }
        dot(tag, msg, tr);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Adds each non-empty string in the array as an allowed tag. A null array does nothing. Tags
     * are only ever added, so repeated calls build up the set, and a duplicate simply overwrites
     * its own entry.
     */
    public void setTag(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int index = 0; index < array.length(); index++) {
            String value = array.optString(index);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            mTag.put(value, TAG);
        }
    }


    /**
     * The switch is checked first, then the threshold. For example, with mLevel WARN (5), w (5)
     * and e (6) pass, while i (4) is dropped.
     */
    private boolean isEnableDot(int level) {

        return SwitchManager.isEnable("analysis_click_new_chat_crash_android")
                && mLevel <= level;
    }

    private void dot(String tag, String msg) {
        dot(tag, msg, null);
    }

    /**
     * Only an exact key match in mTag is reported. The Throwable is null for the message-only
     * paths.
     */
    private void dot(String tag, String msg, Throwable tr) {
        if (mTag == null) {
            return;
        }
        if (!mTag.containsKey(tag)) {
            return;
        }
        ChatDot.dotCrashLog(tag, msg, tr);
    }

    /**
     * Used by w(tag, tr) with an empty message. Called directly, it skips the switch and level
     * checks but still requires a registered tag.
     */
    public void dot(String tag, Throwable tr) {
        dot(tag, "", tr);
    }
}
