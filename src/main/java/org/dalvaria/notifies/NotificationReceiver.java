/*
 * Logs every received broadcast, then posts it as a local notification through
 * LocalNotificationManager unless CommonUtil.isAppInForeground reports true.
 */
package org.dalvaria.notifies;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.dalvaria.util.CommonUtil;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive：Local notification Intent: " + intent.toString());
		
		if (CommonUtil.isAppInForeground()) 
			return;
    	
		// Throwables are printed and swallowed so a failing notification cannot crash the
		// receiver.
		try {
			LocalNotificationManager notifManager = new LocalNotificationManager(context);
		    notifManager.fireNotificationNew(context, intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static final String TAG = "NotificationReceiver";
}
