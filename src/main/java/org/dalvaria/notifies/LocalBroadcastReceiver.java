/*
 * Posts a local notification for a received broadcast through LocalNotificationManager, but only
 * when CommonUtil.isAppInForeground reports false; in the foreground case it just logs.
 */
package org.dalvaria.notifies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.dalvaria.util.CommonUtil;

public class LocalBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isAppRunning = CommonUtil.isAppInForeground();
		
		if (isAppRunning) {
			Log.d(TAG, "onReceive：App is running in foreground");
		} else {
			Log.d(TAG, "onReceive：App is not running");
			
			// Any Throwable is printed and swallowed, so a failed notification cannot crash the
			// receiver, and the intent is still logged afterwards.
			try {
				LocalNotificationManager notifManager = new LocalNotificationManager(context);
				notifManager.fireNotificationNew(context, intent);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			Log.d(TAG, "onReceive：Local notification Intent: " + intent.toString());
		}
	}
	
	private static final String TAG = "LocalBroadcastReceiver";
}
