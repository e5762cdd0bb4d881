/*
 * Two actions on ChatServiceController's host activity. One shows the complaint dialog on the UI
 * thread and sends its text to native code as an ECGComplaint event. The other opens the store
 * page through a market intent. Both do nothing when no host activity is set.
 */
package com.dalrolio.chatservice.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.ndk.ECGNativeJniWrapper;
import com.dalrolio.chatservice.view.dialog.ComplaintDialog;

import java.util.HashMap;

/**
 * The app-store page of the game, and the complaint box shown instead of a rating.
 */
public class GooglePlayStore {

	/** Shows the complaint box over the game; a complaint goes to the game as an event. */
	public static void showComplaintDialog() {
		final Activity activity = ChatServiceController.hostActivity;
		if (activity == null) {
			return;
		}
		// The dialog is built on the UI thread, so this works when called from a native or
		// background thread.
		activity.runOnUiThread(() -> {
			ComplaintDialog dialog = new ComplaintDialog(activity);
			dialog.setOnComplaintListener(new ComplaintDialog.OnComplaintListener() {
				// Cancelling sends nothing to the game.
				@Override
				public void onCancel() {
				}

				@Override
				public void onComplaint(String txt) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("content", txt);
					// The text is sent unchanged under the key content.
					ECGNativeJniWrapper.postChatEventToNative("ECGComplaint", map);
				}
			});
			dialog.show();
		});
	}

	/** Opens the game's store page; false when there is no activity or no store app. */
	public static boolean jumpAppStoreToComment() {
		Activity activity = ChatServiceController.hostActivity;
		if (activity == null) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			return false;
		}
		activity.startActivity(intent);
		return true;
	}
}
