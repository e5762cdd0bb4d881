/*
 * Wraps an inflated video view with a play button, loading spinner, countdown text and close icon,
 * and keeps their visibility in step with playback. After inflation, initView looks up the
 * children and routes the media callbacks and a playback controller's status callbacks into this
 * class's listeners. Callers set a URI, call playVideo and later stopVideo, with onPause and
 * onResume saving and restoring the position. Media events are forwarded to the caller's
 * VideoPlayListener and to a VideoDot created per URI, which is called at start, on prepare, on
 * render or buffering end, and on stop.
 */
package com.dalrolio.chatservice.view.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;

public class AdMobVideoFloatView extends FrameLayout {

    private static final String TAG = "AdMobVideoFloatView";
    private VideoControllerView mController;
    private AdMobVideoView mVideoView;
    private FrameLayout mVideoOverlayView;
    private ImageView mPlayButton;
    private ProgressBar mLoadProgressBar;
    private VideoPlayListener mListener;

    /**
     * Display gates: the spinner, play button and controller appear only when the matching flag is
     * true, whatever the playback state, and all three start false.
     */
    private boolean mShowLoadEnable = false;
    private boolean mShowPlayEnable = false;
    private boolean mShowControllerEnable = false;
    private Uri mUri;
    /**
     * Position in milliseconds saved by onPause; onResume seeks to it only when it is above zero,
     * so 0 means no seek.
     */
    private int mCurrentPosition;
    private LinearLayout mVideoCloseView;
    private TextView mCountTimerView;
    private View.OnClickListener mCloseListener;
    private ImageView mCloseView;
    /**
     * Replaced with a fresh instance by each setVideoURI call and null until then, which every use
     * checks.
     */
    private VideoDot mDot;

    public AdMobVideoFloatView(Context context) {
        super(context);
    }

    public AdMobVideoFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMobVideoFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires a layout holding all these ids, since the casts and listener wiring below assume
     * each lookup succeeds. The controller is anchored to this view and drives mVideoView
     * directly, while its status callbacks come back through mControlStatusListener.
     */
    private void initView() {
        mVideoView = (AdMobVideoView) findViewById(R.id.ad_mob_video_container);
        mVideoOverlayView = (FrameLayout) findViewById(R.id.ad_mob_video_overlay_container);
        mPlayButton = (ImageView) findViewById(R.id.ad_mob_video_play);
        mLoadProgressBar = (ProgressBar) findViewById(R.id.ad_mob_video_progress_bar);

        mVideoCloseView = (LinearLayout) findViewById(R.id.ad_mob_video_close_container);
        mCountTimerView = (TextView) findViewById(R.id.ad_mob_video_count_timer);
        mCloseView = (ImageView) findViewById(R.id.ad_mob_video_close_icon);

        mController = new VideoControllerView(getContext());
        mController.setAnchorView(this);
        mController.setMediaPlayer(mVideoView);
        mVideoView.setOnCompletionListener(mCompletionListener);
        mVideoView.setOnErrorListener(mErrorListener);
        mVideoView.setOnInfoListener(mInfoListener);
        mVideoView.setOnPreparedListener(mPreparedListener);
        mController.setOnControlStatusListener(mControlStatusListener);

        mPlayButton.setOnClickListener(mClickListener);
        mCloseView.setOnClickListener(mCloseWrapListener);
        // Set on the whole frame, so a touch anywhere, not only on the video, can bring up the
        // controller.
        setOnTouchListener(mTouchListener);
    }

    private void updateLoadStatus(boolean isShow) {
        if (mLoadProgressBar != null) {
            // Both must hold: with mShowLoadEnable false the spinner stays GONE even while
            // buffering.
            mLoadProgressBar.setVisibility(mShowLoadEnable && isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void updatePlayButton(boolean isPlay) {
        if (mPlayButton == null) {
            return;
        }
        // The button appears only when not playing and only if enabled; isPlay true or the flag
        // false hides it.
        if (mShowPlayEnable) {
            mPlayButton.setVisibility(isPlay ? View.GONE : View.VISIBLE);
        } else {
            mPlayButton.setVisibility(View.GONE);
        }
    }

    public int getCurrentPosition() {
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        return mVideoView == null ? 0 : mVideoView.getDuration();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void onPause() {
        SDKLog.d(TAG, "onPause");
        // Read before pausing so the saved value is where playback stopped; this also works when
        // the video is already paused.
        mCurrentPosition = mVideoView.getCurrentPosition();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        updatePlayButton(false);
        updateLoadStatus(false);
    }

    public void onResume() {
        SDKLog.d(TAG, "onResume currentPosition:" + mCurrentPosition);
        // Example: paused at 12000 ms, resume seeks to 12000 and then starts; at 0 it starts
        // without seeking.
        if (mCurrentPosition > 0) {
            mVideoView.seekTo(mCurrentPosition);
        }
        mVideoView.start();
    }

    public void playVideo() {
        SDKLog.d(TAG, "playVideo");
        // After starting, the controller's play/pause state and this view's button and spinner are
        // set to playing; the spinner stays until onInfo reports rendering start or buffering end.
        mVideoView.requestFocus();
        mVideoView.start();
        mController.updatePausePlay();
        updatePlayButton(true);
        updateLoadStatus(true);
        if (mDot != null) {
            mDot.init();
        }
    }

    public void setDuration(int duration) {
        SDKLog.d(TAG, "setDuration duration:" + duration);
        // INVISIBLE rather than GONE keeps the timer's space in the layout. A duration of 0 or
        // less hides it but still sets its text: 0 gives a hidden "0", 15 a visible "15".
        mCountTimerView.setVisibility(duration > 0 ? View.VISIBLE : View.INVISIBLE);
        mCountTimerView.setText(duration + "");
    }

    public void setListener(VideoPlayListener listener) {
        mListener = listener;
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        mCloseListener = listener;
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mVideoView.setVideoURI(mUri);
        SDKLog.d(TAG, "setVideoURI Uri:" + mUri);
        // A new VideoDot per source, so its later calls relate to this URI only.
        mDot = new VideoDot();
    }

    public void setVideoURI(String uri) {
        mUri = Uri.parse(uri);
        mVideoView.setVideoURI(mUri);
        SDKLog.d(TAG, "setVideoURI Uri:" + mUri);
        // Same as the Uri overload, after parsing the string.
        mDot = new VideoDot();
    }

    public void stopVideo() {
        try {
            // stopPlayback runs only while playing; a paused or finished video skips it but still
            // reaches dot().
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
            if (mDot != null) {
                mDot.dot();
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "stopVideo err:", e);
        } finally {
            if (mListener != null) {
                mListener.onPlayStop();
            }
        }
    }

    private View.OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mVideoView.isPlaying() && !mController.isShowing() && mShowControllerEnable) {
                mController.show();
            }
            // Returning true consumes every touch, including ones while paused or when the
            // controller is already shown.
            return true;
        }
    };

    private View.OnClickListener mCloseWrapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SDKLog.d(TAG, "close click.");
            if (mCloseListener != null) {
                mCloseListener.onClick(v);
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while playing, so playVideo and its VideoDot init run only from a
            // non-playing state.
            if (!mVideoView.isPlaying()) {
                playVideo();
            }
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Resets the UI to the stopped state before notifying; with no listener set, only the
            // UI changes.
            updatePlayButton(false);
            updateLoadStatus(false);
            if (mListener == null) {
                return;
            }
            mListener.onPlayComplete();
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            updatePlayButton(false);
            updateLoadStatus(false);
            if (mListener == null) {
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with onCompletion and VideoView shows no error dialog of its own.
                return true;
            }
            mListener.onPlayError();
            return true;
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            SDKLog.d(TAG, "onInfo what:" + what + ", extra:" + extra);
            // 3: rendering start, 701: buffering start, 702: buffering end
            switch (what) {
                case 701:
                    updateLoadStatus(true);
                    break;
                // Both cases count as a play start, so onPlayStart and mDot.onPlay can fire
                // several times in one playback, once more after each buffering stall.
                case 3:
                case 702:
                    updateLoadStatus(false);
                    if (mListener != null) {
                        mListener.onPlayStart();
                    }
                    if (mDot != null) {
                        mDot.onPlay();
                    }
                    break;
            }
            // Every info event is reported as handled, including codes not listed above.
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            SDKLog.d(TAG, "onPrepared duration:" + mp.getDuration()
                    + ", currentPosition:" + mp.getCurrentPosition());
            // Only notifies; playback itself is started by playVideo or onResume.
            if (mListener != null) {
                mListener.onPlayPrepared();
            }
            if (mDot != null) {
                mDot.onReady();
            }
        }
    };

    private VideoControllerView.OnControlStatusListener mControlStatusListener
            = new VideoControllerView.OnControlStatusListener() {
        @Override
        public void onPause() {
            SDKLog.d(TAG, "onPause");
            // Pausing from the controller shows the play button and hides the spinner, while
            // onStart below only hides the button and leaves the spinner as it was.
            updatePlayButton(false);
            updateLoadStatus(false);
        }

        @Override
        public void onStart() {
            SDKLog.d(TAG, "onStart");
            updatePlayButton(true);
        }
    };
}
