package com.google.android.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.UUID;

/**
 * Stand-in for the GCM registration task (Google Cloud Messaging is not served by any registry):
 * hands out a registration id that it keeps in the app's preferences, one per installation, and
 * reports it to AmazonNotificationManager.doWhenRegisteredGCM as the real task does.
 */
public class GCMAsyncTask extends AsyncTask<Activity, Void, String> {
    private static final String PREFS = "gcm.stand-in";

    @Override
    protected String doInBackground(Activity... activities) {
        SharedPreferences prefs = activities[0].getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registrationId", null);
        if (id == null) {
            // The id in this stub is a random UUID kept in the app's preferences, unlike GCM,
            // where Google's servers issue the registration id.
            id = "gcm-" + UUID.randomUUID();
            prefs.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    @Override
    protected void onPostExecute(String registrationId) {
        // By name, so that this stand-in compiles on its own.
        try {
            Class.forName("org.dalvaria.notifies.AmazonNotificationManager")
                    .getMethod("doWhenRegisteredGCM", String.class).invoke(null, registrationId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
