/*
 * Wraps a full-screen video view with a play button, a loading spinner, a pop-up controller and a
 * skip control, and reports playback events to a VideoPlayListener and to a VideoDot. Child views
 * are looked up after inflation, and MediaPlayer callbacks, clicks and touches are wired to
 * handlers that toggle those overlays. A skip click is accepted once mSkipEnable is set. That
 * happens through setSkipDuration with zero or less, when the countdown started by playVideo
 * finishes, or on a touch while the skip icon is hidden. Each setVideoURI call creates a fresh
 * VideoDot, which the prepared, info, play and stop paths then notify.
 */
package com.dalrolio.chatservice.view.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.video.VideoManager;
import com.dalrolio.chatservice.model.LanguageManager;

public class FullScreenVideoFloatView extends FrameLayout {
    private final String TAG = getClass().getSimpleName();
    private Uri mUri;
    private FullScreenVideoView mVideoView;
    private FrameLayout mVideoOverlayView;
    private ImageView mPlayButton;
    private ImageView mSkipView;
    private TextView mSkipText;
    private LinearLayout mSkipLv;
    private TextView mCountTimerView;
    private ProgressBar mLoadProgressBar;
    private FrameLayout mVideoSkipView;

    private VideoControllerView mController;
    private VideoPlayListener mListener;
    /**
     * Playback position in milliseconds saved by onPause and used by onResume; zero means resume
     * without seeking.
     */
    private int mCurrentPosition;
    private VideoDot mDot;

    private boolean mShowLoadEnable = true;
    private boolean mShowPlayEnable = true;
    private boolean mShowControllerEnable = true;
    private boolean mShowSkipEnable = false;
    /**
     * Set by setSkipDuration, by the countdown's onFinish and by the touch listener; mSkipListener
     * ignores clicks while it is false.
     */
    private boolean mSkipEnable = false;//whether a skip click is accepted
    /**
     * Chooses both whether the skip text is shown and what a skip click does: pause and report
     * stop when true, full stopVideo when false.
     */
    private boolean mSkipTvEnable = false;
    /**
     * In seconds; startSkipOffsetTimer multiplies it by 1000, and zero or a negative value starts
     * no countdown.
     */
    private int skipStartShowOffset;//default is zero
    /**
     * When true, setSkipDuration returns at once and leaves the skip views and mSkipEnable
     * unchanged.
     */
    private boolean mSkipAlwaysShow = false;
    /**
     * Holds only the most recently started countdown, so stopSkipOffsetTimer can cancel only that
     * one.
     */
    private CountDownTimer skipOffsetTimer;


    public FullScreenVideoFloatView(Context context) {
        super(context);
    }

    public FullScreenVideoFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from onFinishInflate, so every id below must be present among the inflated children; a
     * missing one leaves a null field and the listener calls that follow would throw.
     */
    private void initView() {
        mVideoView = findViewById(R.id.screen_video_container);
        mVideoOverlayView = findViewById(R.id.screen_video_overlay_container);
        mPlayButton = findViewById(R.id.screen_video_play);
        mLoadProgressBar = findViewById(R.id.screen_video_progress_bar);

        mVideoSkipView=findViewById(R.id.screen_video_skip_container);
        mCountTimerView=findViewById(R.id.screen_video_count_timer);
        mSkipLv=findViewById(R.id.screen_video_play_guide_skip_lv);
        mSkipView = findViewById(R.id.screen_video_skip_icon);
        mSkipText=findViewById(R.id.screen_video_skip_tv);

        // The controller is anchored to this view and drives mVideoView directly as its media
        // player.
        mController = new VideoControllerView(getContext());
        mController.setAnchorView(this);
        mController.setMediaPlayer(mVideoView);

        mVideoView.setOnCompletionListener(mCompletionListener);
        mVideoView.setOnErrorListener(mErrorListener);
        mVideoView.setOnInfoListener(mInfoListener);
        mVideoView.setOnPreparedListener(mPreparedListener);
        mController.setOnControlStatusListener(mControlStatusListener);
        mPlayButton.setOnClickListener(mClickListener);
        mVideoSkipView.setOnClickListener(mSkipListener);
        mSkipView.setOnClickListener(mSkipListener);

        // The touch listener covers the whole view, not just the video surface.
        setOnTouchListener(mTouchListener);

        //set skip text
        mSkipText.setText(LanguageManager.getLangByKey("683811"));
        mSkipText.invalidate();
        //set skip image
        String url = VideoManager.getInstance().getSplashManager().getSplashSkipUrl();
        // A null or empty URL uses the bundled drawable; for a remote image the same drawable
        // serves as placeholder while loading and as the fallback on failure.
        if (TextUtils.isEmpty(url)) {
            //use default
            mSkipView.setImageResource(R.drawable.cs_play_video_speed);
        }else{
            Glide.with(getContext()).load(url)
                    .apply(RequestOptions.placeholderOf(R.drawable.cs_play_video_speed)
                    .error(R.drawable.cs_play_video_speed))
                    .into(mSkipView);
        }
    }
    /**
     * Ticks every 1000 ms but onTick only logs, so only onFinish has an effect; for example an
     * offset of 5 gives 5000 ms, and after about five seconds the skip views appear and clicks are
     * accepted.
     */
    private CountDownTimer getSkipOffsetCountTimer(int millisInFuture) {
        return new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i(TAG,"onTick" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Log.i(TAG,"onFinish:begin To show skip");
                // INVISIBLE keeps the icon's layout space while the text uses GONE and collapses.
                mSkipView.setVisibility(mShowSkipEnable ? VISIBLE : View.INVISIBLE);
                mSkipText.setVisibility(mSkipTvEnable ? VISIBLE : GONE);
                mSkipEnable  = true;
                invalidate();
            }
        };
    }

    private void startSkipOffsetTimer(){
        Log.i(TAG,"start count down time to show skip view--mskipEnable:" + mShowSkipEnable + " mSkipTvEnable:" + mSkipTvEnable);

        // A countdown starts only when skipping is allowed, the icon is not already on screen, and
        // the offset is positive.
        if(mShowSkipEnable && !IsSkipViewShowing() && skipStartShowOffset>0) {
            skipOffsetTimer=getSkipOffsetCountTimer(skipStartShowOffset * 1000);
            skipOffsetTimer.start();
        }
    }

    private void stopSkipOffsetTimer(){
        if(skipOffsetTimer!=null) {
            skipOffsetTimer.cancel();
        }
    }

    private boolean IsSkipViewShowing()
    {
        // isShown is true only when the view and every ancestor are visible and it is attached to
        // a window.
        return mSkipView != null && mSkipView.isShown();
    }

    private View.OnTouchListener mTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The controller is shown only while the video is playing and controllers are enabled.
            if (mVideoView.isPlaying() && !mController.isShowing() && mShowControllerEnable) {
                mController.show();
            }

            // The first touch with the icon hidden reveals the skip views at once, enables
            // skipping and cancels any pending countdown. If mShowSkipEnable is false the icon
            // stays invisible, so every touch repeats this block.
            if(!IsSkipViewShowing())
            {
                mSkipView.setVisibility(mShowSkipEnable ? VISIBLE : View.INVISIBLE);
                mSkipText.setVisibility(mSkipTvEnable ? VISIBLE : GONE);
                invalidate();
                mSkipEnable = true;//skip is now allowed
                stopSkipOffsetTimer();
            }
            // Returning true consumes every touch event on this view.
            return true;
        }
    };

    private OnClickListener mSkipListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            SDKLog.d(TAG, "skip click.");
            if (mSkipEnable) {
                // With the skip text enabled, skipping pauses and reports stop but keeps the
                // player and sends no dot. Otherwise stopVideo stops playback, sends the dot, and
                // reports onPlayStop from its finally block.
                if(mSkipTvEnable) {
                    if (mVideoView.isPlaying()) onPause();
                    if (mListener != null) {
                        mListener.onPlayStop();
                    }
                }else{
                    stopVideo();
                }
            }
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion shows the play button again (if enabled) and hides the spinner.
            updatePlayButton(false);
            updateLoadStatus(false);
            if (mListener != null) {
                mListener.onPlayComplete();
            }
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            updatePlayButton(false);
            updateLoadStatus(false);
            if (mListener != null) {
                mListener.onPlayError();
            }
            // Returns true to report the error as handled, after the overlays are reset and the
            // listener is told.
            return true;
        }
    };

    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            SDKLog.d(TAG, "onInfo what:" + what + ", extra:" + extra);
            switch (what) {
                // Both rendering start and buffering end count as a start, so onPlayStart and
                // mDot.onPlay can fire again after each buffering pause.
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    updateLoadStatus(false);
                    if (mListener != null) {
                        mListener.onPlayStart();
                    }
                    if (mDot != null) {
                        mDot.onPlay();
                    }
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    updateLoadStatus(true);
                    return true;
                // Any other info code is logged above and reported as handled.
                default:
                    return true;
            }
        }
    };

    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            SDKLog.d(TAG, "onPrepared duration:" + mp.getDuration() + ", currentPosition:" + mp.getCurrentPosition());
            if (mListener != null) {
                mListener.onPlayPrepared();
            }
            if (mDot != null) {
                mDot.onReady();
            }
        }
    };

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the play button starts playback only when nothing is playing.
            if (!mVideoView.isPlaying()) {
                playVideo();
            }
        }
    };

    /**
     * Keeps the overlay play button and spinner in step with pause and play toggles made through
     * the controller.
     */
    private VideoControllerView.OnControlStatusListener mControlStatusListener = new VideoControllerView.OnControlStatusListener() {
        @Override
        public void onPause() {
            SDKLog.d(TAG, "onPause");
            updatePlayButton(false);
            updateLoadStatus(false);
        }

        @Override
        public void onStart() {
            SDKLog.d(TAG, "onStart");
            updatePlayButton(true);
        }
    };

    public int getCurrentPosition() {
        // Returns 0 before inflation, when the video view is not yet looked up.
        if (mVideoView == null) return 0;
        return mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        if (mVideoView == null) return 0;
        return mVideoView.getDuration();
    }

    /**
     * Setup happens here rather than in the constructors, because the child views exist only once
     * inflation is finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void onPause() {
        SDKLog.d(TAG, "onPause");
        // The position is saved before pausing so onResume can seek back to it.
        mCurrentPosition = mVideoView.getCurrentPosition();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        updatePlayButton(false);
        updateLoadStatus(false);
    }

    public void onResume() {
        SDKLog.d(TAG, "onResume currentPosition:" + mCurrentPosition);
        // A saved position of zero, such as a pause before any progress, skips the seek.
        if (mCurrentPosition > 0) {
            mVideoView.seekTo(mCurrentPosition);
        }
        mVideoView.start();
    }

    public void playVideo() {
        SDKLog.d(TAG, "playVideo");
        mVideoView.requestFocus();
        mVideoView.start();
        // Refreshes the controller's pause/play state to match the start call above.
        mController.updatePausePlay();

        startSkipOffsetTimer();//start count down skip timer
        updatePlayButton(true);
        // The spinner stays visible until onInfo reports rendering start or buffering end.
        updateLoadStatus(true);
        if (mDot != null) {
            mDot.init();
        }
    }

    /**
     * Unlike onResume, this only delegates to the view's resume and does not seek to the saved
     * position.
     */
    public void resumeVideo() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    public void setListener(VideoPlayListener listener) {
        mListener = listener;
    }

    public void setShowControllerEnable(boolean showEnable) {
        mShowControllerEnable = showEnable;
    }

    public void setShowLoadEnable(boolean enable) {
        mShowLoadEnable = enable;
    }

    public void setShowPlayEnable(boolean enable) {
        mShowPlayEnable = enable;
    }

    public void setShowSkipEnable(boolean enable) {
        mShowSkipEnable = enable;
    }

    public void setShowSkipTvEnable(boolean enable) {
        mSkipTvEnable = enable;
    }

    public void setSkipAlwaysShow(boolean alwaysShow) {
        this.mSkipAlwaysShow = alwaysShow;
    }

    /**
     * Duration is in seconds. For 3, skipping is disabled, the counter shows "3" and the icon is
     * invisible. For 0, skipping is enabled, the counter is gone and the icon is visible. The
     * counter text is set once here and not counted down.
     */
    public void setSkipDuration(int duration/*s*/) {
        if (mSkipAlwaysShow) {
            return;
        }
        mSkipEnable = duration <= 0;
        SDKLog.d(TAG, "setSkipDuration duration:" + duration + ", skipEnable" + mSkipEnable);

        // The skip container becomes visible only when mShowSkipEnable is true.
        setSkipViewVisibility(true);
        if (mCountTimerView != null) {
            mCountTimerView.setVisibility(mSkipEnable ? GONE : VISIBLE);
            mCountTimerView.setText("" + duration);
        }
        if (mSkipView != null) {
            mSkipView.setVisibility(mSkipEnable ? VISIBLE : INVISIBLE);
            mSkipView.invalidate();
        }
    }

    public void setSkipStartOffset(int interval/*s*/) {
          skipStartShowOffset =interval;
    }

    public void setSkipViewVisibility(boolean visibility) {
        SDKLog.d(TAG, "setSkipViewVisibility visibility:" + visibility);
        // When mShowSkipEnable is false the argument is ignored and the container stays invisible.
        mVideoSkipView.setVisibility(mShowSkipEnable ? (visibility ? VISIBLE : INVISIBLE) : INVISIBLE);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mVideoView.setVideoURI(mUri);
        SDKLog.d(TAG, "setVideoURI Uri:" + mUri);
        // A new VideoDot replaces any previous one without that one's dot() being called.
        mDot = new VideoDot();
    }

    public void setVideoURI(String path) {
        mUri = Uri.parse(path);
        mVideoView.setVideoURI(mUri);
        SDKLog.d(TAG, "setVideoURI Uri:" + mUri);
        mDot = new VideoDot();
    }

    /**
     * onPlayStop runs in finally, so the listener hears about the stop even if stopPlayback
     * throws; the dot is sent whether or not the video was playing.
     */
    public void stopVideo() {
        try {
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

    /**
     * Show or hide the loading indicator
     */
    private void updateLoadStatus(boolean show) {
        if (mLoadProgressBar != null) {
            mLoadProgressBar.setVisibility(mShowLoadEnable && show ? VISIBLE : GONE);
        }
    }

    /**
     * Here show true means playback is running, so the button is hidden; when play buttons are
     * disabled it is always GONE.
     */
    private void updatePlayButton(boolean show) {
        if (mPlayButton == null) return;
        if (!mShowPlayEnable) {
            mPlayButton.setVisibility(GONE);
            return;
        }
        mPlayButton.setVisibility(show ? GONE : VISIBLE);
    }

    /** FullScreenVideoView.SCALE_MODE_FIT or SCALE_MODE_CROP. */
    public void setVideoScaleMode(int mode) {
        // Before inflation the mode is dropped rather than stored.
        if (mVideoView != null) {
            mVideoView.setScaleMode(mode);
        }
    }
}
