package com.parse;

import android.content.Intent;

/**
 * Stand-in for the Parse SDK's analytics: counts app opens in memory instead of sending them.
 */
public class ParseAnalytics {
    private static int appOpenedCount;

    /**
     * Returns nothing here, where the Parse SDK method returns a Task for its background call.
     */
    public static void trackAppOpenedInBackground(Intent intent) {
        Parse.getConfiguration();
        appOpenedCount++;
    }

    public static int getAppOpenedCount() {
        return appOpenedCount;
    }
}
