/*
 * Decides whether an activity should use the back-callback API: true only for a non-null activity
 * on API level 33 or later.
 */
package com.dalrolio.chatservice.util;

import android.app.Activity;
import android.os.Build;

/**
 * Whether the chat screens take back gestures through the platform's back-callback API
 * (predictive back, Android 13 and later) instead of onBackPressed.
 */
public class PredictiveBackCompat {

	/**
	 * Static helper only; the private constructor stops instances.
	 */
	private PredictiveBackCompat() {
	}

	public static boolean shouldEnablePredictiveBack(Activity activity) {
		return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
	}
}
