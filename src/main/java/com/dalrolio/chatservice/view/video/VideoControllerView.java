/*
 * Adds itself to the anchor in show and removes itself in hide, with mShowing tracking which state
 * it is in. Each show or button press restarts a HIDE_DELAY_MS timer that runs hide. The button
 * toggles the MediaPlayerControl between play and pause, tells the status listener which, and
 * relabels itself. Without setAnchorView first, show only refreshes the label and the timer.
 */
package com.dalrolio.chatservice.view.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;

/**
 * A play/pause control laid over a video view; it shows on demand and hides itself after a few
 * seconds.
 */
public class VideoControllerView extends FrameLayout {

    private static final int HIDE_DELAY_MS = 3000;

    public interface OnControlStatusListener {
        void onPause();

        void onStart();
    }

    private MediaController.MediaPlayerControl mPlayer;
    private OnControlStatusListener mListener;
    private ViewGroup mAnchor;
    private final Button mPauseButton;
    private boolean mShowing;
    /**
     * One Runnable is kept in a field so that removeCallbacks can cancel the pending hide before a
     * new one is posted.
     */
    private final Runnable mHide = this::hide;

    public VideoControllerView(Context context) {
        super(context);
        mPauseButton = new Button(context);
        mPauseButton.setTextColor(Color.WHITE);
        // Black at alpha 0x99, that is 153 of 255, behind white text.
        mPauseButton.setBackgroundColor(0x99000000);
        mPauseButton.setOnClickListener(v -> doPauseResume());
        addView(mPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAnchorView(ViewGroup anchor) {
        mAnchor = anchor;
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void setOnControlStatusListener(OnControlStatusListener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (!mShowing && mAnchor != null) {
            mAnchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mShowing = true;
        }
        updatePausePlay();
        // Cancelling and then posting keeps the control up three seconds after the last show, not
        // the first.
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY_MS);
    }

    public void hide() {
        if (mShowing && mAnchor != null) {
            mAnchor.removeView(this);
        }
        // Cleared even without an anchor, so a later show can add the control again.
        mShowing = false;
    }

    /** Shows pause while playing and play while paused. */
    public void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setText(playing ? "||" : "\u25B6");
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mListener != null) {
                mListener.onPause();
            }
        } else {
            mPlayer.start();
            if (mListener != null) {
                mListener.onStart();
            }
        }
        updatePausePlay();
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY_MS);
    }
}
