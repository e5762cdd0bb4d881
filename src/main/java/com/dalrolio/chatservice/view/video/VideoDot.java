/*
 * Collects timestamps from playback callbacks: init when the video is asked for, and onReady and
 * onPlay at most once each, with zero meaning not yet. dot sends a single report to the game
 * through JniController.
 */
package com.dalrolio.chatservice.view.video;

import com.dalrolio.chatservice.controller.JniController;

/**
 * Times one video: from the play call to the first frame and to its end, and tells the game
 * (setPlayVideoDotTime) when it stops.
 */
public class VideoDot {

    private long initTime;
    private long readyTime;
    private long playTime;
    private boolean reported;

    public void init() {
        initTime = System.currentTimeMillis();
    }

    public void onReady() {
        if (readyTime == 0) {
            readyTime = System.currentTimeMillis();
        }
    }

    public void onPlay() {
        if (playTime == 0) {
            playTime = System.currentTimeMillis();
        }
    }

    /** Reports once, and only a video that started. */
    public void dot() {
        if (reported || initTime == 0) {
            return;
        }
        reported = true;
        // Starts at the first play if there was one, otherwise at init: init 1000, play 1400 and a
        // stop at 5000 send 1400 and 5000.
        long start = playTime != 0 ? playTime : initTime;
        JniController.getInstance().excuteJNIVoidMethod("setPlayVideoDotTime", new Object[]{start, System.currentTimeMillis()});
    }
}
