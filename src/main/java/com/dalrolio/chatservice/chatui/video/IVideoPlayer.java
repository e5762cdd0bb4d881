/*
 * Shows a video from its info over an activity, then plays, skips or stops it, and follows the
 * activity's pause and resume.
 */
package com.dalrolio.chatservice.chatui.video;

import android.app.Activity;

/**
 * Shows a video over an activity and controls it.
 */
public interface IVideoPlayer {
    void showVideo(Activity activity, IVideoInfo videoInfo);

    boolean playVideo();

    void skipVideo();

    void stopVideo();

    void onPause();

    void onResume();
}
