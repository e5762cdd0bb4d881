/*
 * Checks that Jni.cancelAll removes both a notification already shown and a job still waiting in
 * the JobScheduler.
 */
package org.dalvaria.IF;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class JniTest {
	@Test
	public void cancelAllRemovesShownAndScheduledNotifications() {
		Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).create().get();
		// The cocos2dx-side Jni receives the activity before cancelAll runs.
		org.cocos2dx.ext.Jni.init(activity);
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(1, new Notification());
		JobScheduler jobs = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		// A 60-second minimum latency keeps this job pending, so only cancelAll can remove it.
		jobs.schedule(new JobInfo.Builder(7, new ComponentName(activity, "org.dalvaria.notifies.IFJobService")).setMinimumLatency(60000).build());

		Jni.cancelAll();

		assertEquals(0, Shadows.shadowOf(notifications).size());
		// Pending jobs are counted across all ids, so any job that cancelAll leaves behind fails
		// this.
		assertEquals(0, jobs.getAllPendingJobs().size());
	}
}
