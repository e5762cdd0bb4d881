/*
 * Keeps one shared tracker, created lazily by get, that stores a start timestamp per duration
 * type.
 */
package com.peldadex.sdk.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * 时长统计：记录各类型的开始时间
 */
public class DurationTrack {
    private static DurationTrack sInstance;
    private final SparseArray<Long> startTimes = new SparseArray<>();

    public static synchronized DurationTrack get() {
        if (sInstance == null) {
            sInstance = new DurationTrack();
        }
        return sInstance;
    }

    public void start(int type) {
        // Uses elapsedRealtime so that wall-clock changes don't shift the timing; starting the
        // same type again overwrites the earlier start.
        startTimes.put(type, SystemClock.elapsedRealtime());
    }
}
