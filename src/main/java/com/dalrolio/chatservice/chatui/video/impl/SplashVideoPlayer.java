/*
 * Plays the splash video on top of BaseVideoPlayer and drives a per-second skip countdown shown in
 * the player view. showVideo reads the maximum skip seconds from the video info. Playback start
 * and resume then start a CountDownTimer that decrements mSkipDuration and pushes it to the view.
 * Pause and release cancel that timer, and reaching the end of the video notifies the
 * SplashVideoManager.
 */
package com.dalrolio.chatservice.chatui.video.impl;

import android.app.Activity;
import android.os.CountDownTimer;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.video.IVideoInfo;
import com.dalrolio.chatservice.chatui.video.SplashVideoManager;

public class SplashVideoPlayer extends BaseVideoPlayer {

    private static final String TAG = "SplashVideoPlayer";
    private CountDownTimer mDownTimer;
    /**
     * Maximum skip countdown in seconds, set from the video info in showVideo; stays 0 if skipping
     * is disabled.
     */
    private int mSkipMaxDuration;
    /**
     * Seconds left on the countdown, shared between startCountTimer and the timer callbacks.
     */
    private int mSkipDuration;
    private SplashVideoManager mManager;

    public SplashVideoPlayer(SplashVideoManager manager) {
        mManager = manager;
    }

    /**
     * Returns -1 when there is no player view, which callers treat as an ordinary position.
     */
    private int getCurrentPosition() {
        int currentPosition = -1;
        if (mPlayerView != null) {
            //change to second
            double d = mPlayerView.getCurrentPosition() / 1000;
            currentPosition = (int) Math.floor(d);
        }
        return currentPosition;
    }

    private int getDuration() {
        int duration = -1;
        if (mPlayerView != null) {
            duration = mPlayerView.getDuration() / 1000;
        }
        return duration;
    }

    //in seconds
    private int getSKipMaxDuration() {
        return mSkipMaxDuration;
    }

    /**
     * Counts down to whichever comes first, the skip limit or the end of the video. Example: a 30
     * s video with limit 15 at position 4 gives 11; a 10 s video with limit 15 at position 4 gives
     * 6.
     */
    private int getSkipDuration() {
        int duration = getDuration();
        int currentPosition = getCurrentPosition();
        int maxSkipDuration = getSKipMaxDuration();
        SDKLog.d(TAG, "duration:" + duration + ", currentPosition:" + currentPosition + ", maxSkipDuration:" + maxSkipDuration);
        if (duration > maxSkipDuration) {
            return (maxSkipDuration - currentPosition);
        }
        return (duration - currentPosition);
    }

    private void refreshSkipDuration() {
        SDKLog.d(TAG, "refreshSkipDuration skipDuration:" + mSkipDuration);
        if (mPlayerView != null) {
            mPlayerView.setSkipDuration(mSkipDuration);
        }
    }

    private void setSkipMaxDuration() {
        if (mIVideoInfo != null && mIVideoInfo.isSkipEnable()) {
            mSkipMaxDuration = mIVideoInfo.getSkipDuration();
        }
    }

    private void stopCountTimer() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCountTimer();
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        startCountTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerView != null) {
            SDKLog.d(TAG, "duration:" + mPlayerView.getDuration() + ", currentPosition" + mPlayerView.getCurrentPosition());
            // A positive duration means the video is loaded, so the countdown resumes from the
            // current position rather than from zero.
            if (getDuration() > 0) {
                startCountTimer();
            }
        }
    }

    @Override
    public void onVideoPlayFinish() {
        if (mManager != null) {
            mManager.onSplashVideoFinish();
        }
    }

    @Override
    public boolean playVideo() {
        boolean result = super.playVideo();
        // Releasing on failure also cancels any running countdown.
        if (!result) {
            release();
        }
        return result;
    }

    @Override
    public void release() {
        super.release();
        stopCountTimer();
    }

    @Override
    public void showVideo(Activity activity, IVideoInfo info) {
        super.showVideo(activity, info);
        setSkipMaxDuration();
    }

    public void startCountTimer() {
        // Cancels any earlier timer first so two timers never decrement mSkipDuration together.
        stopCountTimer();
        mSkipDuration = getSkipDuration();
        //refresh time directly
        if (mSkipDuration > 0) {
            // Runs for mSkipDuration seconds with a one-second tick; each callback takes one
            // second off and pushes the new value to the view.
            mDownTimer = new CountDownTimer(mSkipDuration * 1000, 1000) {
                @Override
                public void onFinish() {
                    mSkipDuration--;
                    refreshSkipDuration();
                }

                @Override
                public void onTick(long l) {
                    mSkipDuration--;
                    refreshSkipDuration();
                }
            };
            mDownTimer.start();
        }
        // Shows the starting value at once instead of waiting one second for the first tick; it
        // also runs when nothing is left to count.
        refreshSkipDuration();
    }
}
