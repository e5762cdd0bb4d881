/*
 * cancelAll takes its context from the game activity held by org.cocos2dx.ext.Jni. It then clears
 * every notification shown and cancels every job this app has scheduled with JobScheduler, not
 * only the notification jobs.
 */
package org.dalvaria.IF;

import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.util.Log;

/**
 * Local notifications of the game: cancelAll runs when the game comes to the foreground.
 */
public class Jni {
	private static final String TAG = "COK_Jni";

	/**
	 * Removes the notifications shown and cancels the local notifications scheduled through
	 * IFJobService. Does nothing before the game activity is handed to org.cocos2dx.ext.Jni.init.
	 */
	public static void cancelAll() {
		Context context = org.cocos2dx.ext.Jni.getGameActivity();
		if (context == null) {
			Log.d(TAG, "cancelAll: no game activity");
			return;
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A null service is skipped, so the other cancel still runs.
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (jobScheduler != null) {
			jobScheduler.cancelAll();
		}
	}
}
