/*
 * Pads the activity's content view by the system-bar and cutout insets, but only when the device
 * runs API 35 or later and the app also targets 35 or later. Otherwise the call does nothing.
 */
package com.dalrolio.chatservice.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Where the system draws the chat screens edge to edge (Android 15 for apps that target it), the
 * content is padded by the system bars and the cutout so that nothing sits under them.
 */
public class ChatEdgeToEdgeHelper {

	private ChatEdgeToEdgeHelper() {
	}

	public static void applyStandardInsets(Activity activity) {
		// Both checks are needed, because edge-to-edge is enforced only when the device and the
		// app's target SDK are both at 35 or above.
		if (activity == null || Build.VERSION.SDK_INT < 35
				|| activity.getApplicationInfo().targetSdkVersion < 35) {
			return;
		}
		View content = activity.findViewById(android.R.id.content);
		if (content == null) {
			return;
		}
		// Setting this listener replaces any listener already on the content view.
		content.setOnApplyWindowInsetsListener((view, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
			view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			// Returns the insets unconsumed, so child views still receive them.
			return windowInsets;
		});
		// Asks for a fresh inset pass, so the padding applies now and not only on the next layout
		// change.
		content.requestApplyInsets();
	}
}
