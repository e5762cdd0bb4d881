/*
 * Computes the pixel height of a display cutout at the top of an Activity's screen. getNotchHeight
 * first asks the platform cutout API on Android P and later. If that yields zero, it tries vendor
 * checks in a fixed order (Huawei, Xiaomi, OPPO, vivo), and the first vendor that reports a notch
 * supplies the size. Vendor checks use reflection, system features or framework resources, and any
 * exception is logged and read as "no notch", so the result falls back to 0.
 */
package org.dalvaria.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.Locale;

public class NotchUtils {
    private static final String TAG = "NotchUtils";

    /**
     * Calls the vendor getNotchSize by reflection and takes the second array element as the
     * height. It returns 0 on non-Huawei/Honor devices, when the array has fewer than two entries,
     * or when the call throws.
     */
    private static int getHuaweiNotchSize(Context ctx) {
        int ret = 0;
        if (!isRom("huawei", "honor")) return ret;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret2 = (int[]) get.invoke(HwNotchSizeUtil);
            if (ret2 != null && ret2.length > 1) ret = ret2[1];
        } catch (Exception e) {
            Log.e(TAG, "getHuaweiNotchSize: Exception", e);
        }
        return ret;
    }

    public static int getNotchHeight(Activity activity) {
        int ret;
        ret = getStandardCutoutHeight(activity);
        // A positive platform inset always wins. The vendor checks run only when it is 0, for
        // example below API 28 or before the decor view has insets.
        if (ret > 0) return ret;
        // Only the first vendor check that returns true is used; the later ones are never
        // evaluated.
        if (isHuaweiNotch(activity)) {
            ret = getHuaweiNotchSize(activity);
        } else if (isXiaomiNotch(activity)) {
            ret = getXiaomiNotchSize(activity);
        } else if (isOppoNotch(activity)) {
            ret = getOppoNotchSize();
        } else if (isVivoNotch(activity)) {
            ret = getVivoNotchSize(activity);
        } else {
            ret = 0;
        }
        return ret;
    }

    // Fixed notch height assumed for OPPO devices
    private static int getOppoNotchSize() {
        return 80;
    }

    /**
     * Returns the cutout's top safe inset. Root insets are null until the decor view is attached,
     * and then this returns 0, as it does below P or when there is no cutout.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static int getStandardCutoutHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetTop();
                }
            }
        }
        return 0;
    }

    private static int getVivoNotchSize(Context ctx) {
        int ret = 0;
        // Uses the framework status bar height as the notch size. A missing resource gives id 0,
        // so the method returns 0.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) ret = ctx.getResources().getDimensionPixelSize(resourceId);
        return ret;
    }

    private static int getXiaomiNotchSize(Context ctx) {
        int ret = 0;
        // Same by-name framework dimen lookup, here for notch_height.
        int resourceId = ctx.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) ret = ctx.getResources().getDimensionPixelSize(resourceId);
        return ret;
    }

    private static boolean isHuaweiNotch(Context ctx) {
        boolean ret = false;
        // The manufacturer/brand gate runs before reflection, so other devices never attempt the
        // class load.
        if (!isRom("huawei", "honor")) return ret;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Log.e(TAG, "isHuaweiNotch: Exception", e);
        }
        return ret;
    }

    private static boolean isOppoNotch(Context ctx) {
        try {
            // There is no manufacturer gate; the result depends only on this system feature flag.
            return ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            Log.e(TAG, "isOppoNotch: Exception", e);
        }
        return false;
    }

    private static boolean isRom(String... romNames) {
        // Null build fields become empty strings so contains cannot fail. Matching is a
        // case-insensitive substring test on either field, so brand "HONOR" matches "honor".
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        for (String rom : romNames) {
            rom = rom.toLowerCase(Locale.US);
            if (manufacturer.contains(rom) || brand.contains(rom))
                return true;
        }
        return false;
    }

    private static boolean isVivoNotch(Context ctx) {
        if (!isRom("vivo")) return false;
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport", int.class);
            // The static method is invoked with a null receiver, and the flag value is passed
            // through unchanged.
            return (boolean) isFeatureSupport.invoke(null, 0x00000020);
        } catch (Exception e) {
            Log.e(TAG, "isVivoNotch: Exception", e);
        }
        return false;
    }

    private static boolean isXiaomiNotch(Context ctx) {
        try {
            Class sp = Class.forName("android.os.SystemProperties");
            Method getBoolean = sp.getMethod("getBoolean", String.class, boolean.class);
            // Reads the system property through the hidden SystemProperties class with a default
            // of false. This runs on any manufacturer.
            return (boolean) getBoolean.invoke(null, "ro.miui.notch", false);
        } catch (Exception e) {
            Log.e(TAG, "isXiaomiNotch: Exception", e);
        }
        return false;
    }
}
