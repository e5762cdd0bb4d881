/*
 * Makes a fresh identifier on each call by hashing the android id, the wall-clock milliseconds and
 * the nanosecond timer into a name-based UUID.
 */
package com.bi.demo.utils;

import android.content.Context;

import java.util.UUID;

public class BiUtils {

    /**
     * 根据设备信息生成一个唯一值: a new id on every call, built from the device's android id and
     * the current time, so each session (init or reset) gets its own TempID.
     */
    public static String createDeviceUUID(Context context) {
        String seed = AppUtils.getAndroidId(context) + "/" + System.currentTimeMillis() + "/" + System.nanoTime();
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }
}
