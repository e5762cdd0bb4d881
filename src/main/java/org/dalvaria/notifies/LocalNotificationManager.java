/*
 * Turns notification extras into a posted Android notification. Two entry points read the same
 * keys with the same defaults, one from an Intent and one from a job's PersistableBundle. Both
 * funnel into post. post builds the notification, creates the channel on Android 8 and later,
 * resolves the optional sound and tap action, and posts it under an id taken from the clock.
 */
package org.dalvaria.notifies;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import org.dalvaria.IF.R;

/**
 * Posts a status-bar notification from the extras of a push or of a scheduled local notification:
 * NOTIF_TITLE, NOTIF_BODY, NOTIF_TICKER, NOTIF_ICON_RESOURCE, NOTIF_NUM_ANNOT, NOTIF_SOUND_KEY (a raw
 * resource name), and, with NOTIF_HAS_ACTION, a tap that opens the activity named by
 * com.mellaren.of.mainActivityClassNameKey.
 */
public class LocalNotificationManager {
	private static final String TAG = "COK_LocalNotification";
	private static final String CHANNEL_ID = "cok_notification";
	private static final String MAIN_ACTIVITY_KEY = "com.mellaren.of.mainActivityClassNameKey";

	private final Context context;

	public LocalNotificationManager(Context context) {
		this.context = context;
	}

	public void fireNotificationNew(Context ctx, Intent intent) {
		String title = intent.getStringExtra("NOTIF_TITLE");
		String body = intent.getStringExtra("NOTIF_BODY");
		String ticker = intent.getStringExtra("NOTIF_TICKER");
		// A missing icon extra falls back to the app's notification_icon drawable, and a missing
		// count gives 0.
		int icon = intent.getIntExtra("NOTIF_ICON_RESOURCE", R.drawable.notification_icon);
		int number = intent.getIntExtra("NOTIF_NUM_ANNOT", 0);
		String sound = intent.getStringExtra("NOTIF_SOUND_KEY");
		// The activity name is read only when NOTIF_HAS_ACTION is true. Otherwise it is null, and
		// post attaches no tap intent.
		String mainActivity = intent.getBooleanExtra("NOTIF_HAS_ACTION", false) ? intent.getStringExtra(MAIN_ACTIVITY_KEY) : null;
		post(ctx, title, body, ticker, icon, number, sound, mainActivity);
	}

	public void fireNotificationNew2(Context ctx, JobParameters jobParameters) {
		PersistableBundle extras = jobParameters.getExtras();
		// Same keys and defaults as fireNotificationNew, so a scheduled job and an Intent produce
		// the same notification.
		String mainActivity = extras.getBoolean("NOTIF_HAS_ACTION", false) ? extras.getString(MAIN_ACTIVITY_KEY) : null;
		post(ctx, extras.getString("NOTIF_TITLE"), extras.getString("NOTIF_BODY"), extras.getString("NOTIF_TICKER"),
				extras.getInt("NOTIF_ICON_RESOURCE", R.drawable.notification_icon), extras.getInt("NOTIF_NUM_ANNOT", 0),
				extras.getString("NOTIF_SOUND_KEY"), mainActivity);
	}

	private void post(Context ctx, String title, String body, String ticker, int icon, int number, String sound, String mainActivity) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// getSystemService can return null; nothing is posted then.
		if (manager == null) {
			Log.w(TAG, "no notification service");
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8 (O) and later require a channel before posting. The channel name is the
			// app name, and older versions use the builder without a channel.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(ctx, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(ctx);
		}
		// An empty or missing title falls back to the app name. Auto-cancel removes the
		// notification once it is tapped.
		builder.setSmallIcon(icon)
				.setContentTitle(TextUtils.isEmpty(title) ? ctx.getString(R.string.app_name) : title)
				.setContentText(body)
				.setTicker(ticker)
				.setNumber(number)
				.setAutoCancel(true);
		// The sound extra is a raw resource name resolved at runtime. getIdentifier returns 0 for
		// an unknown name, so "bell" with no res/raw/bell sets no custom sound.
		int soundId = TextUtils.isEmpty(sound) ? 0 : ctx.getResources().getIdentifier(sound, "raw", ctx.getPackageName());
		if (soundId != 0) {
			// The sound is addressed by its numeric resource id inside an android.resource URI
			// under this package.
			builder.setSound(Uri.parse("android.resource://" + ctx.getPackageName() + "/" + soundId));
		}
		if (!TextUtils.isEmpty(mainActivity)) {
			Intent open = new Intent();
			open.setClassName(ctx, mainActivity);
			// NEW_TASK is needed to start an activity from a non-activity context. SINGLE_TOP
			// reuses the activity if it is already on top instead of stacking a copy.
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification for the same
			// activity shares one PendingIntent. FLAG_IMMUTABLE is required on Android 12 and
			// later.
			builder.setContentIntent(PendingIntent.getActivity(ctx, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		// Masks the clock to its low 31 bits so the id is a non-negative int. For example, low
		// bits 0x80000001 give id 1. Two posts in the same millisecond get the same id, and the
		// second replaces the first.
		int id = (int) (System.currentTimeMillis() & 0x7fffffff);
		manager.notify(id, builder.build());
		Log.d(TAG, "notification " + id + " posted: " + title);
	}
}
