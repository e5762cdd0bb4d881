/*
 * Persists the device's state for one downloaded video: its path and uri, a skip url, whether it
 * is enabled and whether it was played. It also keeps the play counters, the play interval and the
 * last play time. Every key goes through getPrefix, so two stores keep separate values.
 */
package com.dalrolio.chatservice.chatui.video;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

/**
 * Where a video is kept on the device and how often it was played; every value is kept under
 * the store's own key prefix.
 */
public interface IVideoStore {
    void download(Context context, String url, String md5);

    String getPrefix(String name);

    int getPlayCallCount(Context context);

    int getPlayCount(Context context);

    int getPlayDayCount(Context context);

    Pair<Integer, Integer> getPlayInterval(Context context);

    long getPlayPreviousTime(Context context);

    String getSkipUrl(Context context);

    String getVideoPath(Context context);

    Uri getVideoUri(Context context);

    boolean isEnable(Context context);

    boolean isEnable(Context context, boolean def);

    boolean isPlayed(Context context);

    boolean isPlayed(Context context, boolean def);

    void setEnable(Context context, boolean enable);

    void setPlayCallCount(Context context, int count);

    void setPlayCount(Context context, int count);

    void setPlayDayCount(Context context, int count);

    void setPlayInterval(Context context, int type, int value);

    void setPlayPreviousTime(Context context, long timeMS);

    void setPlayed(Context context, boolean played);

    void setSkipUrl(Context context, String url);

    void setVideoPath(Context context, String path);

    void setVideoUri(Context context, Uri uri);
}
