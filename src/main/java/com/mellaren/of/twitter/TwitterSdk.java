/*
 * Wraps Twitter Kit login behind static methods whose public entry points return early when the
 * SDK classes are absent. initialize must run first: it configures the SDK and stores the auth
 * client and a weak activity reference, which onActivityResult and wakeUpSession read later.
 * wakeUpSession starts authorization and reports either the session or a failure through the local
 * Callback. The host activity must forward its results to onActivityResult for that login to
 * finish.
 */
package com.mellaren.of.twitter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.lang.ref.WeakReference;

public class TwitterSdk {
    private static final String TAG = "TwitterSdk";
    private static final String API_KEY = "YOUR_TWITTER_API_KEY";
    private static final String SECRET_KEY = "YOUR_TWITTER_SECRET_KEY";

    /**
     * Held weakly so that this static field does not keep a finished activity alive. get() can
     * return null once the activity is collected, and checkActivity then turns that into an
     * exception.
     */
    private static WeakReference<Activity> sActivityRef;
    private static TwitterAuthClient sAuthClient;

    public interface Callback {
        void success(TwitterSession twitterSession);

        void failure();
    }

    private static void checkActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            throw new IllegalArgumentException("Activity is null or finish!!!");
        }
    }

    private static void checkCallback(Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback is null!!!");
        }
    }

    /**
     * The config built here switches on both debug-level logging and SDK debug mode.
     */
    public static void initialize(Activity activity) {
        if (!isSupportTwitter()) {
            SDKLog.d(TAG, "twitter is not support");
            return;
        }
        Twitter.initialize(new TwitterConfig.Builder(activity)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(API_KEY, SECRET_KEY))
                .debug(true)
                .build());
        sAuthClient = new TwitterAuthClient();
        sActivityRef = new WeakReference<Activity>(activity);
    }

    private static boolean isSessionValid(TwitterSession session) {
        return session != null && session.getAuthToken() != null && !session.getAuthToken().isExpired();
    }

    /**
     * Looks up the SDK entry class by name, so callers can test for the optional dependency
     * without linking against it.
     */
    public static boolean isSupportTwitter() {
        try {
            Class.forName("com.twitter.sdk.android.core.Twitter");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return true;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isSupportTwitter()) {
            SDKLog.d(TAG, "twitter is not support");
            return;
        }
        // Only results that carry the auth client's request code are forwarded; other activity
        // results are ignored here.
        if (requestCode == sAuthClient.getRequestCode()) {
            sAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void wakeUpSession(final Callback callback) {
        if (!isSupportTwitter()) {
            SDKLog.d(TAG, "twitter is not support");
            return;
        }
        // Any exception from the checks or from starting authorization ends in callback.failure
        // when a callback exists. This includes the IllegalArgumentException raised for a
        // finishing or missing activity.
        try {
            checkCallback(callback);
            checkActivity(sActivityRef.get());
            // Adapts the SDK callback to the local Callback, passing on only the session data and
            // dropping the exception details.
            com.twitter.sdk.android.core.Callback<TwitterSession> loginCallback = new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> twitterSessionResult) {
                    if (callback != null) {
                        callback.success(twitterSessionResult.data);
                    }
                }

                @Override
                public void failure(TwitterException e) {
                    if (callback != null) {
                        callback.failure();
                    }
                }
            };
            sAuthClient.authorize(sActivityRef.get(), loginCallback);
        } catch (Exception e) {
            if (callback != null) {
                callback.failure();
            }
        }
    }
}
