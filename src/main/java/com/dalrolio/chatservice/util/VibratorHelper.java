/*
 * Gives short haptic feedback through the device vibrator. Callers use the public entry points,
 * which first check a remote switch and the host activity before the private overload resolves the
 * system vibrator service and picks a pulse length. Failures are logged and never thrown back to
 * the caller.
 */
package com.dalrolio.chatservice.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;

/**
 * @brief　震动反馈帮助类
 */
public class VibratorHelper {

    private final static String TAG = "VibratorHelper";

    /**
     * Uses type 0, which gives the default short 30 ms pulse.
     */
    public static void feedbackWithType() {
        feedbackWithType(0);
    }

    /**
     *反馈震动
     * @param type
     */
    public static void feedbackWithType(int type) {
        // The feature switch is checked first, so a disabled switch ends the call before any
        // activity or service lookup.
        if (!isEnable()) {
            Log.d(TAG, "Feedback disable");
            return;
        }

        Activity activity = ChatServiceController.hostActivity;
        // With no usable host activity the call only logs and no vibration happens.
        if (activity == null || activity.isFinishing()) {
            LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "Video Play activity is nul or finish");

        } else {
            // The application context is passed so the service lookup does not hold the activity
            // itself.
            feedbackWithType(activity.getApplicationContext(), type);
        }
    }

    /**
     *反馈震动
     * @param cxt
     * @param type
     */
    private static void feedbackWithType(Context cxt, int type) {
        try {
            Log.d(TAG, "Feedback type" + type);
            Vibrator vibrator = (Vibrator) cxt.getSystemService(Context.VIBRATOR_SERVICE);

            // Devices without vibration hardware return quietly instead of calling vibrate.
            if (vibrator == null || !vibrator.hasVibrator())
            {
                Log.d(TAG, "Feedback device not has vibrator");
                return;
            }

            // Type 1 gives a 120 ms pulse; every other type, such as 0 or 2, keeps 30 ms.
            long length = 30L;
            if (type == 1)
            {
                length = 120L;
            }

            // Android 8.0 (API 26) and above use a one-shot effect at default amplitude; API 21 to
            // 25 passes game-usage audio attributes; older releases use the plain duration call.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(length, VibrationEffect.DEFAULT_AMPLITUDE));
            } else if (Build.VERSION.SDK_INT >= 21) {
                AudioAttributes.Builder attrs = new AudioAttributes.Builder();
                attrs.setUsage(AudioAttributes.USAGE_GAME);
                vibrator.vibrate(length, attrs.build());
            } else {
                vibrator.vibrate(length);
            }
        } catch (Exception e) {
            // Any exception from the service or vibrate call is swallowed here, with only the type
            // logged.
            Log.d(TAG, "Feedback type" + type);
        }
    }

    private static boolean isEnable() {
        // The key names the remote switch that gates every feedback call.
        return SwitchManager.isEnable("haptic_feedback_android");
    }
}
