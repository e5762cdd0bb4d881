/*
 * A press-and-hold button that records a voice message. Touch events become messages on one
 * Handler, which runs start, stop, cancel, timeout and volume polling in the order they were sent.
 * Starting checks the microphone permission, opens a fresh VoiceDialog, starts VoiceRecord, polls
 * the volume every 100 ms and schedules a visible countdown for the last seconds of the allowed
 * length. VoiceRecord reports the finished file back to onVoiceRecordFinish. That method rejects
 * clips of 1000 ms or less and passes the rest to VoiceRecordListener in whole seconds. mCancel
 * and mTimeout are shared between the touch handling and the timeout path to decide what a release
 * does.
 */
package com.dalrolio.ecg.chatui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.manager.PermissionManager;
import com.dalrolio.ecg.chatui.skin.R;
import com.dalrolio.ecg.chatui.voice.VoicePlayer;
import com.dalrolio.ecg.chatui.voice.VoiceRecord;

import pub.devrel.easypermissions.EasyPermissions;

import skin.support.widget.SkinCompatTextView;

public class VoiceRecordView extends SkinCompatTextView {

    private VoiceRecordListener mListener;
    private VoiceRecord mVoiceRecord;
    private VoiceDialog mVoiceDialog;
    private static final String TAG = "VoiceRecordView";
    /**
     * Length of the visible countdown, in seconds; 10 when the configured value is not positive.
     */
    private int mCountDown;
    private CountDownTimer mCountDownTimer;
    /**
     * Passed to getVoiceLevel, which answers 1 to 7; one less gives the dialog's frames 0 to 6.
     */
    private static final int MAX_VOLUME = 7;
    /**
     * True while the finger's latest position lies outside the view's bounds; on release it
     * chooses cancel over stop.
     */
    private boolean mCancel = false;
    /**
     * Set when the maximum length runs out, so that the later release does not send a second stop.
     */
    private boolean mTimeout = false;
    /**
     * Maximum recording length in seconds; 60 when the configured value is not positive.
     */
    private int mMaxDuration;
    /**
     * Handler message codes, one for each recording action.
     */
    private static final int WHAT_START_RECORD = 0;
    private static final int WHAT_CANCEL_RECORD = 1;
    private static final int WHAT_STOP_RECORD = 2;
    private static final int WHAT_RECORD_TIMEOUT = 3;
    private static final int WHAT_VOLUME_UPDATE = 4;

    public VoiceRecordView(Context context) {
        super(context);
        init();
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void cancelRecord() {
        SDKLog.d(TAG, "cancelRecord");
        // The countdown and the pending volume polls are removed before the dialog is dismissed,
        // so no queued callback updates a dialog that has gone.
        stopCountDownTimer();
        stopUpdateVolume();
        hideVoiceDialog();
        setText(LanguageManager.getLangKey("670598"));
        mVoiceRecord.cancelRecord();
    }

    private boolean checkVoiceDuration(long duration) {
        SDKLog.d(TAG, "duration:" + duration);
        // Only durations strictly above 1000 ms are accepted, so exactly 1000 ms is rejected. A
        // rejected clip gets the short tip, and the dialog closes one second later.
        if (duration > 1000) {
            return true;
        } else {
            if (mVoiceDialog != null) {
                mVoiceDialog.showShortTip();
            }
            hideVoiceDialogDelayed(1000L);
            return false;
        }
    }

    private void hideVoiceDialog() {
        try {
            if (mVoiceDialog != null) {
                Activity activity = null;
                // While the hosting Activity is finishing, the method returns without dismissing
                // and leaves mVoiceDialog set. Any exception thrown by dismiss is swallowed.
                if (getContext() != null && getContext() instanceof Activity) {
                    activity = (Activity) getContext();
                    if (activity != null && activity.isFinishing()) {
                        return;
                    }
                }
                mVoiceDialog.dismiss();
                mVoiceDialog = null;
            }
        } catch (Exception ignored) {

        }

    }

    private void hideVoiceDialogDelayed(long delay) {
        // The dialog present at scheduling time is captured. If a new press has replaced
        // mVoiceDialog before the delay ends, only this old dialog is dismissed and the new one
        // stays open.
        final VoiceDialog dialog = mVoiceDialog;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVoiceDialog == dialog) {
                    hideVoiceDialog();
                } else if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {

                    }
                }
            }
        }, delay);
    }

    private void init() {

        int countdown = ConfigManager.getInstance().getChatSetting().getVoiceCountDown();
        int maxPlayDuration = ConfigManager.getInstance().getChatSetting().getVoiceMaxDuration();
        mCountDown = countdown <= 0 ? 10 : countdown;
        mMaxDuration = maxPlayDuration <= 0 ? 60 : maxPlayDuration;

        // The timer runs for mCountDown seconds plus 50 ms and ticks every second. With 10 it runs
        // 10050 ms, and the whole-second truncation below gives ticks of about 10, 9 and so on
        // down to 1, instead of starting at 9.
        mCountDownTimer = new CountDownTimer(mCountDown * 1000 + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                SDKLog.d(TAG, "onTick:" + second);
                onCountDownInterval(second);
            }

            @Override
            public void onFinish() {
                // The timeout goes through the same Handler as the other actions, so it is ordered
                // with any pending stop or cancel.
                mHandler.sendEmptyMessage(WHAT_RECORD_TIMEOUT);
            }
        };

        mVoiceRecord = new VoiceRecord();
    }

    private void onCountDownInterval(int second) {
        // Volume polling stops while the countdown runs; otherwise updateVoiceVolume would hide
        // the number again.
        mHandler.removeMessages(WHAT_VOLUME_UPDATE);
        if (mVoiceDialog != null) {
            mVoiceDialog.showCountdown(second);
        }
    }

    private void onRecordTimeout() {

        if (mVoiceDialog != null) {
            mVoiceDialog.showLongTip();
        }
        // Recording is stopped here, and mTimeout keeps the finger's later release from stopping
        // it again. The dialog stays open with the long tip.
        stopUpdateVolume();
        setText(LanguageManager.getLangKey("670598"));
        mVoiceRecord.stopRecord(true);
        mTimeout = true;
    }

    private void onVoiceRecordFinish(String path, long duration, boolean isTimeout) {
        if (checkVoiceDuration(duration)) {
            if (isTimeout) {
                // After a timeout the dialog stays open for one more second so that the long tip
                // can be read.
                hideVoiceDialogDelayed(1000L);
            } else {
                hideVoiceDialog();
            }

            if (mListener != null) {
                // The duration arrives in milliseconds and is truncated to seconds; for example,
                // 2500 gives 2.
                mListener.onRecordFinish(path, (int) duration / 1000);
            }
        }
    }

    /**
     * Kept as a field so that removeCallbacks can drop the delayed countdown start before it
     * fires.
     */
    private final Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            mCountDownTimer.start();
        }
    };

    /**
     * A Handler made without arguments is bound to the looper of the thread that constructs the
     * view, and every recording action runs there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_START_RECORD:
                    startRecord();
                    break;
                case WHAT_CANCEL_RECORD:
                    cancelRecord();
                    break;
                case WHAT_STOP_RECORD:
                    stopRecord();
                    break;
                case WHAT_RECORD_TIMEOUT:
                    onRecordTimeout();
                    break;
                case WHAT_VOLUME_UPDATE:
                    updateVolume();
                    break;
            }
        }
    };

    private void showVoiceDialog() {
        // A new dialog is made for each recording. The window feature is requested before
        // showVoice triggers onCreate and setContentView, which is the order Window.requestFeature
        // requires.
        mVoiceDialog = new VoiceDialog(getContext(), R.style.EcgVoiceDialog);
        Window dialogWindow = mVoiceDialog.getWindow();
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mVoiceDialog.showVoice();
    }

    private void startCountDownTimer() {
        // The visible countdown starts once only mCountDown seconds of the maximum duration remain.
        int interval = mMaxDuration - mCountDown;
        mHandler.postDelayed(mTimer, interval * 1000);
    }

    private void startRecord() {
        SDKLog.d(TAG, "startRecord");
        Activity activity = null;
        Context context = getContext();
        // Recording needs an Activity context that is not finishing; any other context does
        // nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                return;
            } else {
                if (EasyPermissions.hasPermissions(activity, PermissionManager.VOICE_PERMISSION)) {
                    startRecordInterval();
                } else {
                    // When the permission is missing it is requested with code 10001, and this
                    // press records nothing.
                    EasyPermissions.requestPermissions(activity, LanguageManager.getLangKey("670599"), 10001, PermissionManager.VOICE_PERMISSION);
                }
                VoicePlayer.getInstance().onPause();
            }
        } else {
            return;
        }
    }


    private void startRecordInterval() {
        // The dialog is created first so that the first updateVolume call has a dialog to update.
        // That call also starts the 100 ms polling loop.
        showVoiceDialog();
        updateVolume();
        setText(LanguageManager.getLangKey("670601"));
        mVoiceRecord.startRecord(getContext());
        startCountDownTimer();
    }

    private void stopCountDownTimer() {
        // Both are cleared because a stop can arrive either before the delayed start has fired or
        // while the timer is running.
        mHandler.removeCallbacks(mTimer);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void stopRecord() {
        SDKLog.d(TAG, "stopRecord");
        stopCountDownTimer();
        stopUpdateVolume();
        setText(LanguageManager.getLangKey("670598"));
        // The dialog is not hidden here. onVoiceRecordFinish hides it, or the short-tip path
        // closes it later.
        mVoiceRecord.stopRecord(false);
    }

    private void stopUpdateVolume() {
        mHandler.removeMessages(WHAT_VOLUME_UPDATE);
    }

    public void hideVoice() {
        setVisibility(View.GONE);
        setText(LanguageManager.getLangKey("670601"));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setText(LanguageManager.getLangKey("670598"));
        // The finish listener is attached only after inflation, so a view built in code alone
        // never receives finish callbacks.
        mVoiceRecord.setVoiceRecordListener(new VoiceRecord.VoiceRecordListener() {
            @Override
            public void onRecordFinish(String path, long duration, boolean isTimeout) {
                onVoiceRecordFinish(path, duration, isTimeout);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCancel = false;
                mTimeout = false;
                // Returning true on down lets the view receive the move and up events of the same
                // gesture.
                mHandler.sendEmptyMessage(WHAT_START_RECORD);
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Coordinates are relative to the view; for example, y = -5 sets cancel, and
                // moving back inside clears it.
                mCancel = x < 0 || x >= getWidth() || y < 0 || y >= getHeight();
                ViewParent parent = getParent();
                if (parent != null) {
                    // The parent is stopped from intercepting, so a scrolling container does not
                    // take the gesture away during recording.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A system cancel is treated like a release.
            case MotionEvent.ACTION_CANCEL:
                if (mCancel) {
                    mHandler.sendEmptyMessage(WHAT_CANCEL_RECORD);
                } else {
                    if (!mTimeout) {
                        mHandler.sendEmptyMessage(WHAT_STOP_RECORD);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setVoiceRecordListener(VoiceRecordListener listener) {
        mListener = listener;
    }

    public void showVoice() {
        setText(LanguageManager.getLangKey("670598"));
        setVisibility(View.VISIBLE);
    }

    private void updateVolume() {
        // getVoiceLevel with 7 is expected to return 1 to 7, and subtracting one gives frames 0 to
        // 6; for example, 4 shows voice_04. The method re-posts itself every 100 ms until
        // stopUpdateVolume or a countdown tick removes the message.
        int volume = mVoiceRecord.getVoiceLevel(MAX_VOLUME) - 1;
        if (mVoiceDialog != null) {
            mVoiceDialog.updateVoiceVolume(volume);
        }
        mHandler.sendEmptyMessageDelayed(WHAT_VOLUME_UPDATE, 100);
    }

    public interface VoiceRecordListener {


        void onRecordCancel();

        /**
         * Receives the recorded file's path and its length in whole seconds.
         */
        void onRecordFinish(String path, int duration);
    }


}
