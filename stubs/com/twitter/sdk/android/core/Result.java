package com.twitter.sdk.android.core;

/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer), which no
 * registry serves: only the members this project calls.
 */

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
