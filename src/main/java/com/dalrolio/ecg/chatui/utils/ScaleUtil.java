/*
 * Converts dp values to pixels and reads screen metrics, using either ChatManager's context or a
 * given context. Each method logs or swallows exceptions and returns a fallback instead of
 * throwing.
 */
package com.dalrolio.ecg.chatui.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dalrolio.ecg.chatui.manager.ChatManager;

public class ScaleUtil {

    private static final String TAG="ScaleUtil";

    /**
     * Truncating the value that already has 0.5 added rounds it to the nearest integer: 10dp at
     * density 2.0 gives 20.5, which becomes 20.
     */
    public static int dip2px(float dpValue) {
        return (int) dip2pxF(dpValue);
    }

    public static float dip2pxF(float dpValue) {
        try {
            float scale=ChatManager.getContext().getResources().getDisplayMetrics().density;

            return dpValue*scale+0.5f;
        } catch (Exception e) {
            Log.e(TAG,"dip2pxF",e);
        }
        // On failure the dp value is returned unscaled.
        return dpValue;
    }

    //对极高分辨率修正
    public static double getScreenCorrectionFactor() {
        try {
            DisplayMetrics displayMetrics=ChatManager.getContext().getResources().getDisplayMetrics();
            // Screens at 480 dpi or higher get 0.8; all other screens, and any failure, get 1.0.
            if (displayMetrics.densityDpi >= 480) {
                return 0.8;
            }
        } catch (Exception e) {
            Log.e(TAG,"getScreenCorrectionFactor",e);
        }
        return 1.0;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight=0;
        try {
            // Looks up the platform status bar dimension by name. The result is 0 if the dimension
            // isn't found or if any call throws.
            int resId=context.getResources().getIdentifier("status_bar_height",
                    "dimen","android");
            if (resId>0) {
                statusBarHeight=context.getResources().getDimensionPixelSize(resId);
            }
        }catch (Exception e){
        }
        return statusBarHeight;
    }
}
