package org.dalvaria.notifies;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.util.Log;

/**
 * Job service that fires scheduled local notifications
 */
public class IFJobService extends JobService
{
    /**
     * The constructor
     */
    public IFJobService( )
    {
        // just a default
    } // the constructor //

    /**
     * Nothing to stop here
     *
     * @param jobParameters the job being stopped
     * @return false, the job is not rescheduled
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters)
    {
        // Returning false means a job stopped by the system is not retried.
        return (false);
    } // onStopJob //

    /**
     * Fire a single notification
     *
     * @param jobParameters where and when?
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters)
    {
        try
        {
            Context context = getApplicationContext();
            LocalNotificationManager notifs = new LocalNotificationManager(context);
            Log.d("COK_JOB", "context="+context+", this="+this);
            notifs.fireNotificationNew2(context, jobParameters);
        }
        catch (Exception ouch)
        {
            Log.e("IFJobService", "Exception in NotificationService onStartJob");
        }

        // False tells the system the work is already done on this thread, so jobFinished is never
        // needed. A failed notification is only logged and still counts as finished.
        return (false);
    } // onStartJob //

} // end of class //
