/*
 * Adds itself to the activity's content view when constructed, sized and placed by the given
 * rectangle, and plays a looping VideoView inside. The owner forwards its pause and resume so
 * playback continues where it stopped, and calls stopVideo to end playback and detach the view.
 */
package com.dalrolio.chatservice.view.video;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A video playing in a rectangle over the activity's content; it removes itself when stopped.
 */
public class VideoFloatView extends FrameLayout {

    private final VideoView mVideoView;
    private int mPosition;

    public VideoFloatView(Activity activity, Rect rect) {
        super(activity);
        mVideoView = new VideoView(activity);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Rect(10, 20, 110, 220) gives a box 100 by 200 placed at 10, 20 within the content view.
        LayoutParams params = new LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, params);
    }

    /** Plays the video at the url (or path) in a loop. */
    public void setVideoURI(String url) {
        mVideoView.setOnPreparedListener(mp -> mp.setLooping(true));
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }

    public void onPause() {
        // The position is saved before pausing so that onResume can seek back to it.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    public void onResume() {
        mVideoView.seekTo(mPosition);
        mVideoView.start();
    }

    public void stopVideo() {
        mVideoView.stopPlayback();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
