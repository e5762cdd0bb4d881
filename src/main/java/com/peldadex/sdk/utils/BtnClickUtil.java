/*
 * Debounces taps using the monotonic elapsedRealtime clock. General clicks and login taps keep
 * separate timestamps, so one never blocks the other. The methods are synchronized because the
 * state is static.
 */
package com.peldadex.sdk.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class BtnClickUtil {
    private static final long CLICK_INTERVAL = 500;
    private static final long LOGIN_INTERVAL = 1500;
    private static long lastClickTime;
    private static long lastLoginTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // The first call is always false because lastClickTime starts at 0. Calls at 1000 ms and
        // 1300 ms make the second one true.
        boolean fast = lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL;
        // Updated even on a rejected tap, so taps every 400 ms keep being rejected until there is
        // a 500 ms gap.
        lastClickTime = now;
        return fast;
    }

    public static synchronized boolean isLoginFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Same rule with a 1500 ms window for login buttons.
        boolean fast = lastLoginTime != 0 && now - lastLoginTime < LOGIN_INTERVAL;
        lastLoginTime = now;
        return fast;
    }
}
