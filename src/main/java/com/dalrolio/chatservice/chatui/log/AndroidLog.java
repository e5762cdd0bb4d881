/*
 * Sends each log call to two places: Android logcat, filtered by this class's own threshold, and
 * the DotLog singleton, which applies its own filters before reporting. The logcat threshold
 * starts at ASSERT, so v, d, i, w, e and wtf print nothing until setLevel lowers it. SDKLog uses
 * one instance of this class as its backend, so SDKLog.setLevel ends up here.
 */
package com.dalrolio.chatservice.chatui.log;

import android.content.Context;

import com.dalrolio.chatservice.chatui.mamager.COKPackageManager;
import com.dalrolio.chatservice.chatui.mamager.UIManager;

public class AndroidLog implements ILog {

    private static final String TAG = "AndroidLog";
    /**
     * Logcat threshold compared against Android priorities (VERBOSE 2 up to ERROR 6). The default
     * ASSERT (7) is above every priority checked below, so logcat stays silent until setLevel
     * lowers it.
     */
    private int level = android.util.Log.ASSERT;

    /**
     * Second sink, always the DotLog singleton. Its level is separate from this class's level, so
     * setLevel here does not change what DotLog reports.
     */
    private final ILog log;

    public AndroidLog() {
        log = DotLog.getInstance();
    }

    @Override
    public String getName() {
        return TAG;
    }


    /**
     * Stores logLevel whatever the inner-package check returns. If fetching the context or running
     * the check throws, the exception is swallowed and the assignment after the try still runs, so
     * callers never see it.
     */
    @Override
    public void setLevel(int logLevel) {
        try {
            Context context = UIManager.getContext();
            if (COKPackageManager.isInner(context)) {
                level = logLevel;
                return;
            }
        } catch (Exception e) {
        }
        level = logLevel;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void v(final String tag, final String msg) {
        // A message reaches logcat only when level is at or below its priority. For example, with
        // level DEBUG (3) this VERBOSE (2) check fails, while the DEBUG check in d() passes.
        if (level <= android.util.Log.VERBOSE) {
            android.util.Log.v(tag, msg);
        }
        // DotLog is called whether or not logcat printed the message, because it filters by its
        // own level, switch and tag.
        if (log != null) {
            log.v(tag, msg);
        }
    }

    @Override
    public void v(final String tag, final String msg, final Throwable tr) {
        if (level <= android.util.Log.VERBOSE) {
            android.util.Log.v(tag, msg, tr);
        }
        if (log != null) {
            log.v(tag, msg, tr);
        }
    }


    @Override
    public void d(final String tag, final String msg) {
        if (level <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, msg);
        }
        if (log != null) {
            log.d(tag, msg);
        }
    }

    @Override
    public void d(final String tag, final String msg, final Throwable tr) {
        if (level <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, msg, tr);
        }
        if (log != null) {
            log.d(tag, msg, tr);
        }
    }


    @Override
    public void i(final String tag, final String msg) {
        if (level <= android.util.Log.INFO) {
            android.util.Log.i(tag, msg);
        }
        if (log != null) {
            log.i(tag, msg);
        }
    }

    @Override
    public void i(final String tag, final String msg, final Throwable tr) {
        if (level <= android.util.Log.INFO) {
            android.util.Log.i(tag, msg, tr);
        }
        if (log != null) {
            log.i(tag, msg, tr);
        }
    }


    @Override
    public void w(final String tag, final String msg) {
        if (level <= android.util.Log.WARN) {
            android.util.Log.w(tag, msg);
        }
        if (log != null) {
            log.w(tag, msg);
        }
    }

    @Override
    public void w(final String tag, final String msg, final Throwable tr) {
        if (level <= android.util.Log.WARN) {
            android.util.Log.w(tag, msg, tr);
        }
        if (log != null) {
            log.w(tag, msg, tr);
        }
    }

    @Override
    public void w(final String tag, final Throwable tr) {
        if (level <= android.util.Log.WARN) {
            android.util.Log.w(tag, tr);
        }
        if (log != null) {
            log.w(tag, tr);
        }
    }

    @Override
    public void wtf(final String tag, final String msg) {
        // wtf is gated at the ERROR threshold rather than ASSERT, so the default ASSERT level
        // suppresses it like every other method.
        if (level <= android.util.Log.ERROR) {
            android.util.Log.wtf(tag, msg);
        }
        if (log != null) {
            log.wtf(tag, msg);
        }
    }


    @Override
    public void e(final String tag, final String msg) {
        if (level <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg);
        }
        if (log != null) {
            log.e(tag, msg);
        }
    }

    @Override
    public void e(final String tag, final String msg, final Throwable tr) {
        if (level <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg, tr);
        }
        if (log != null) {
            log.e(tag, msg, tr);
        }
    }
}
