package com.twitter.sdk.android.core;

/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer), which no
 * registry serves: only the members this project calls.
 */

public interface Logger {
    void d(String tag, String text);
}
