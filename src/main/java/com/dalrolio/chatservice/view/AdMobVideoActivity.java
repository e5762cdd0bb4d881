/*
 * Plays a reward video full-screen and reports the outcome to native game code: 1 when the reward
 * is earned, 0 when the user quits early from the confirm dialog. The video URL and an optional
 * local file path come from the Intent extras or from saved state. The URL also gives the
 * orientation through AdMobInfo and a length in seconds through its "duration=" parameter. A
 * feature switch picks the countdown: when on, a one-second local timer counts down from the URL
 * duration and grants the reward at zero; when off, a 200 ms timer polls the player position and
 * the player's completion callback grants the reward. Timer ticks go through mHandler, and
 * startCountTimer stops any running timer before it starts a new one.
 */
package com.dalrolio.chatservice.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.video.impl.AdMobInfo;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;
import com.dalrolio.chatservice.thread.ThreadFactoryUtils;
import com.dalrolio.chatservice.view.video.AdMobVideoFloatView;
import com.dalrolio.chatservice.view.video.VideoPlayListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdMobVideoActivity extends Activity implements VideoPlayListener {
    /**
     * Matches "duration=" followed by digits anywhere in the URL; getLocalDuration uses only the
     * first match.
     */
    private static final Pattern DURATION_PATTERN = Pattern.compile("duration=[\\d]+");
    private static final int COUNT_DOWN = 1;
    /**
     * COUNT_DOWN asks the handler to recompute from the player position, while COUNT_DOWN_LOCAL
     * carries the remaining seconds in arg1.
     */
    private static final int COUNT_DOWN_LOCAL = 2;
    private static final String TAG = "AdMobVideoActivity";
    private static final String AD_MOB_PATH = "ad_mob_video_path";

    private String mAdMobUrl, mAdMobPath;
    private AdMobVideoFloatView mVideoView;
    /**
     * Gates every countdown; it is set in playAdMobVideo when the switch is on, otherwise in
     * onPlayStart.
     */
    private boolean mAdMobStart;
    /**
     * Once true, the close button and back key finish directly, the dialog is skipped and result 1
     * is not sent again.
     */
    private boolean mAdMobComplete;
    private int mDuration;
    /**
     * Seconds left on the local countdown; the timer thread decrements it once per tick.
     */
    private int mLocalDuration;
    /**
     * Replaced on every start, so stopCountTimer cancels only the most recent timer and task.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private AdMobInfo mAdMobInfo;
    private static final String AD_MOB_URL = "ad_mob_video_url";

    /**
     * Built while the activity is constructed on the main thread, so messages posted from Timer
     * threads are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNT_DOWN) {
                refreshDuration();
            } else if (msg.what == COUNT_DOWN_LOCAL) {
                refreshLocalDuration(msg.arg1);
            }
        }
    };

    /**
     * 获取倒计时时间s
     */
    private int getCountDownDuration() {
        int duration = getDuration();
        int currentPosition = getCurrentPosition();
        SDKLog.d(TAG, "getCountDownDuration duration:" + duration + ", currentPosition:" + currentPosition);
        // Clamped so it never goes negative; for example, duration 30 with position 12 gives 18,
        // and position 31 gives 0.
        return duration > currentPosition ? duration - currentPosition : 0;
    }

    /**
     * When the switch is on, the position is the time elapsed on the local countdown (0 before
     * the first timer starts) and not the player position.
     */
    private int getCurrentPosition() {
        if(SwitchManager.isEnable("game_reward_video_timer_ignore_is_play")){
            // For example, URL duration 30 with mLocalDuration 25 gives a position of 5; before
            // any timer exists it gives 0, so the countdown is the full duration.
            return mTimer != null ? getLocalDuration() - mLocalDuration : 0;
        }else{
            // The player reports milliseconds, which are turned into whole seconds; without a view
            // the position is -1.
            return mVideoView != null ? (int) Math.floor(mVideoView.getCurrentPosition() / 1000) : -1;
        }
    }

    private int getDuration() {
        if(SwitchManager.isEnable("game_reward_video_timer_ignore_is_play")){
            return getLocalDuration();
        }else{
            // Milliseconds to seconds, or -1 when there is no view.
            return mVideoView != null ? mVideoView.getDuration() / 1000 : -1;
        }
    }

    private int getLocalDuration() {
        try{
            Matcher matcher = DURATION_PATTERN.matcher(mAdMobUrl);
            if(matcher.find()){
                // The match is, for example, "duration=30", and splitting on "=" gives 30; no
                // match, a null URL or a number too large for int all end up returning 0.
                return Integer.valueOf(matcher.group().split("=")[1]);
            }
        }catch (Exception e){
        }
        return 0;
    }

    private void initVideoInfo(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mAdMobUrl = getIntent().getStringExtra(AD_MOB_URL);
            mAdMobPath = getIntent().getStringExtra(AD_MOB_PATH);
        } else {
            mAdMobUrl = savedInstanceState.getString(AD_MOB_URL);
            mAdMobPath = savedInstanceState.getString(AD_MOB_PATH);
        }
        // finish() only schedules the close, so onCreate still goes on to set the layout and start
        // playback.
        if (TextUtils.isEmpty(mAdMobUrl)) {
            SDKLog.d(TAG, "adMob url is null.");
            finish();
        }
        SDKLog.d(TAG, "adMobUrl:" + mAdMobUrl + ", adMobPath" + mAdMobPath);

        mAdMobInfo = AdMobInfo.parse(mAdMobUrl);
    }

    private void notifyGameResult(final int result) {
        // The native callback is posted to the game's GL thread rather than called on the UI
        // thread.
        ECGNativeJniAdapter.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ECGNativeJniAdapter.playInsideRewerdVideoFinishCallBack(result, 0);
            }
        });
    }

    private void pauseAdMob() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    private void playAdMobVideo() {
        mVideoView = (AdMobVideoFloatView) findViewById(R.id.ad_mob_video_layout);
        mVideoView.setListener(this);
        mVideoView.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdMobComplete) {
                    finish();
                } else {
                    showDialog();
                }
            }
        });
        try {
            // A local file is used only when its path is given and the file exists; otherwise the
            // remote URL streams.
            if (TextUtils.isEmpty(mAdMobPath)) {
                mVideoView.setVideoURI(mAdMobUrl);
            } else if (new File(mAdMobPath).exists()) {
                mVideoView.setVideoURI(mAdMobPath);
            } else {
                mVideoView.setVideoURI(mAdMobUrl);
            }
            mVideoView.playVideo();
            // In local-timer mode playback counts as started right away, so the onResume that
            // follows onCreate starts the local countdown.
            if(SwitchManager.isEnable("game_reward_video_timer_ignore_is_play")){
                mAdMobStart = true;
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "playAdMobVideo err:", e);
        }
    }

    private void refreshDuration() {
        SDKLog.d(TAG, "refreshDuration duration:" + mDuration);
        // The view gets -1 once the countdown is not running or the reward is done.
        if (mAdMobStart && !mAdMobComplete) {
            mDuration = getCountDownDuration();
            if (mVideoView != null) {
                mVideoView.setDuration(mDuration);
            }
        }else{
            mVideoView.setDuration(-1);
        }
    }

    private void refreshLocalDuration(int duration) {
        SDKLog.d(TAG,"refreshLocalDuration duration:"+duration);
        if (mAdMobStart && !mAdMobComplete) {
            if (mVideoView != null) {
                mVideoView.setDuration(duration);
            }
        }else{
            mVideoView.setDuration(-1);
        }
        // Reaching zero grants the reward once and stops the timer; for example, a start of 3
        // posts 3, 2, 1 and then 0.
        if(duration == 0){
            if (!mAdMobComplete) {
                mAdMobComplete = true;
                notifyGameResult(1);
            }
            stopCountTimer();
        }
    }

    private void resumeAdMob() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    private void showDialog() {
        // No dialog after completion or while closing, because the reward can no longer be lost.
        if (mVideoView == null || mAdMobComplete || isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(LanguageManager.getLangByKey("660505"));
        // Dismissing with this button resumes playback.
        builder.setNegativeButton(LanguageManager.getLangByKey("108532"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SDKLog.d(TAG, "negative click");
                resumeAdMob();
            }
        });
        // Quitting reports 0 unless the reward was already granted, then closes the screen.
        builder.setNeutralButton(LanguageManager.getLangByKey("140369"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SDKLog.d(TAG, "neutral click");
                if (!mAdMobComplete) {
                    notifyGameResult(0);
                }
                finish();
            }
        });
        builder.show();
        // Playback is paused while the dialog is up; the negative button resumes it.
        pauseAdMob();
    }

    public static void startActivity(Context context, String adMobVideoUrl, String adMobVideoPath) {
        try {
            // Only an Activity context can launch the screen and apply the slide transition; any
            // other context is only logged.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, AdMobVideoActivity.class);
                intent.putExtra(AD_MOB_URL, adMobVideoUrl);
                intent.putExtra(AD_MOB_PATH, adMobVideoPath);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                Log.d(TAG, "showActivity not support.");
            }
        } catch (Exception e) {
            Log.e(TAG, "showActivity", e);
        }
    }

    private void startLocalTimer(int duration){
        if (duration >= 0) {
            mLocalDuration = duration;
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Post-decrement sends the current value and then lowers it; starting at 30,
                    // the first tick sends 30 at once and the next sends 29 a second later.
                    Message message = mHandler.obtainMessage(COUNT_DOWN_LOCAL,mLocalDuration--,-1);
                    mHandler.sendMessage(message);
                }
            };
            mTimer = new Timer(ThreadFactoryUtils.timerName("AdMobVideoActivity-Local"));
            // Starts with no delay and then ticks every 1000 ms.
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    private void startVideoTimer(int duration){
        if (duration >= 0) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(COUNT_DOWN);
                }
            };
            mTimer = new Timer(ThreadFactoryUtils.timerName("AdMobVideoActivity-Video"));
            // Polls the player every 200 ms so the shown seconds follow playback closely.
            mTimer.schedule(mTimerTask, 0, 200);
        }
        // Updates the display once straight away, even when no timer was scheduled.
        refreshDuration();
    }

    /**
     * A cancelled Timer can't be rescheduled, which is why each start creates a new one.
     */
    private void stopCountTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves only after the reward; before that, it asks through the dialog.
        if (mAdMobComplete) {
            super.onBackPressed();
        } else {
            showDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVideoInfo(savedInstanceState);
        // The orientation is set before the layout is inflated.
        if (mAdMobInfo != null && mAdMobInfo.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.chat_ui_ad_mob_video);
        playAdMobVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountTimer();
    }

    @Override
    protected void onPause() {
        SDKLog.d(TAG, "onPause");
        super.onPause();
        pauseAdMob();
        // Stopping here lets onResume restart from the time left; in local mode, 10 seconds into a
        // 30-second countdown, the restart computes 20 from mLocalDuration.
        stopCountTimer();
    }

    @Override
    public void onPlayComplete() {
        SDKLog.d(TAG, "onPlayComplete");
        // With the switch on, completion comes from the local countdown reaching zero instead.
        if (SwitchManager.isDisable("game_reward_video_timer_ignore_is_play")) {
            mAdMobComplete = true;
            refreshDuration();
            notifyGameResult(1);
            stopCountTimer();
        }
    }

    @Override
    public void onPlayError() {
        SDKLog.d(TAG, "onPlayError");
    }

    @Override
    public void onPlayPrepared() {
        SDKLog.d(TAG, "onPlayPrepared");
    }

    @Override
    public void onPlayStart() {
        SDKLog.d(TAG, "onPlayStart");

        // With the switch off, the countdown waits for real playback to begin.
        if (SwitchManager.isDisable("game_reward_video_timer_ignore_is_play")) {
            mAdMobStart = true;
            startCountTimer();
        }
    }

    @Override
    public void onPlayStop() {
        SDKLog.d(TAG, "onPlayStop");
        // Stopping closes the screen without reporting a result.
        finish();
    }

    @Override
    protected void onResume() {
        SDKLog.d(TAG, "onResume");
        super.onResume();
        resumeAdMob();
        // Restarts the countdown that onPause stopped; it does nothing until mAdMobStart is set.
        startCountTimer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the URL and path are kept, so after recreation the flags and countdown start again
        // from their defaults.
        outState.putString(AD_MOB_URL, mAdMobUrl);
        outState.putString(AD_MOB_PATH, mAdMobPath);
    }

    public void startCountTimer() {
        stopCountTimer();
        // Nothing runs before playback counts as started.
        if (!mAdMobStart) {
            return;
        }
        // On the first start no timer exists yet, so the local countdown begins at the full
        // URL duration.
        mDuration = getCountDownDuration();
        // The switch state decides which timer runs, and both read the remaining seconds computed
        // above.
        if(SwitchManager.isEnable("game_reward_video_timer_ignore_is_play")){
            startLocalTimer(mDuration);
        }else{
            startVideoTimer(mDuration);
        }
    }
}
