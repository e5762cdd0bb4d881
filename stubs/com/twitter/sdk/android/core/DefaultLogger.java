package com.twitter.sdk.android.core;

/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer), which no
 * registry serves: only the members this project calls. Logs through android.util.Log at or above
 * its level.
 */

import android.util.Log;

public class DefaultLogger implements Logger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public void d(String tag, String text) {
        if (Log.DEBUG >= logLevel) {
            Log.d(tag, text);
        }
    }
}
