/*
 * Checks the notification receivers against the foreground count in CommonUtil.APP_COUNT, where 1
 * means the game is showing and 0 that it is in the background. It also checks that ending
 * IFJobService leaves the other scheduled jobs in place.
 */
package org.dalvaria.notifies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.dalvaria.util.CommonUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // APP_COUNT is static and set by these tests, so it is put back to 0 for whatever runs
        // next.
        CommonUtil.APP_COUNT = 0;
    }

    /**
     * Builds the broadcast both receivers take: a title, a body, an action flag and the class name
     * of the activity the notification opens.
     */
    private Intent pushIntent(String body) {
        Intent intent = new Intent("org.dalvaria.stac.empire.intent.action.IF");
        intent.putExtra("NOTIF_TITLE", "COK");
        intent.putExtra("NOTIF_BODY", body);
        intent.putExtra("NOTIF_HAS_ACTION", true);
        intent.putExtra("com.mellaren.of.mainActivityClassNameKey", "com.mellaren.of.kings.COK");
        return intent;
    }

    @Test
    public void receiversPostOnlyWhileTheGameIsInTheBackground() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        CommonUtil.APP_COUNT = 1;
        new NotificationReceiver().onReceive(app, pushIntent("in foreground"));
        new LocalBroadcastReceiver().onReceive(app, pushIntent("in foreground"));
        // Neither receiver posts while the count says the game is in front.
        assertEquals(0, shadowOf(nm).size());

        CommonUtil.APP_COUNT = 0;
        new NotificationReceiver().onReceive(app, pushIntent("troops trained"));
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("COK", shadowOf(n).getContentTitle().toString());
        assertEquals("troops trained", shadowOf(n).getContentText().toString());
        // Tapping the notification opens the activity named in the intent extra.
        assertEquals("com.mellaren.of.kings.COK", shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void jobServiceEndingKeepsTheOtherScheduledNotifications() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName service = new ComponentName(app, IFJobService.class);
        scheduler.schedule(new JobInfo.Builder(1, service).setMinimumLatency(60_000).build());
        scheduler.schedule(new JobInfo.Builder(2, service).setMinimumLatency(120_000).build());

        // Creating and then destroying the service is how its ending is driven here.
        Robolectric.buildService(IFJobService.class).create().destroy();

        // Both jobs, at one and two minutes, stay pending after the service is gone.
        assertEquals(2, scheduler.getAllPendingJobs().size());
    }
}
