/*
 * Tracks one pending "wait for game" click at a time and decides what to show when its result or
 * timeout arrives. handlerGameWaitClick records the click's param, arms a timeout on the
 * main-thread handler and forwards the click to native code. onHandlerGameWaitClickResult may be
 * called from any thread and posts the result to the main thread. There, a result is acted on only
 * if its param matches the pending one: it opens the game screen or shows an alert, then clears
 * the pending param. A timeout is handled the same way, with no open and no alert. getWebViewParam
 * separately caches a value fetched from native code.
 */
package com.dalrolio.chatservice.chatui.message;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;
import com.dalrolio.chatservice.ndk.ECGNativeJniWrapper;
import com.dalrolio.chatservice.view.dialog.DialogHelper;

public class MessageClickManager {
    private static final String TAG = "MessageClickManager";

    /**
     * Message code for the per-click timeout; removeMessages uses it to cancel a pending wait
     * before a new one is scheduled.
     */
    private static final int WHAT_MESSAGE_WAIT_TIMEOUT = 200000;

    public static MessageClickManager getInstance() {
        return Instance.instance;
    }


    /**
     * Param of the click now awaiting a result; results for any other param are ignored, and it is
     * reset to null once a matching result or timeout is handled.
     */
    private String mCurrentParam;

    /**
     * Lazily filled from native code, and fetched again on each call while it is still null or
     * empty.
     */
    private String mWebParamCache;

    /**
     * Bound to the main looper, so timeout handling and posted results both run on the UI thread,
     * where activities and dialogs may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_MESSAGE_WAIT_TIMEOUT) {
                onHandlerGameWaitClickTimeout((String) msg.obj);
            }
        }
    };

    private MessageClickManager() {

    }

    private void onHandlerGameWaitClickResultOnMainThread(String clickParam, boolean isOpen, String alertStr) {
        SDKLog.d(TAG, "onHandlerGameWaitClickResultOnMainThread clickParam: " + clickParam
                + ", shouldCloseChat: " + isOpen + ", alertStr: " + alertStr);
        // Late results are dropped. After clicks on A then B, a result for A finds mCurrentParam
        // equal to B and does nothing.
        if (mCurrentParam != null && mCurrentParam.equals(clickParam)) {
            try {
                Activity activity = ChatServiceController.getCurrentActivity();
                if (activity == null || activity.isFinishing()) return;
                // isOpen opens the game activity. Otherwise a non-empty alert is shown as a tip
                // dialog with 2000 ms, and with neither nothing is shown.
                if (isOpen) {
                    ChatServiceController.showGameActivity(activity, false);
                } else if (!TextUtils.isEmpty(alertStr)) {
                    DialogHelper.showTipDialog(activity, alertStr, 2000L);
                }
            } catch (Exception e) {
                SDKLog.e(TAG, "onHandlerGameWaitClickResultOnMainThread err:", e);
            }

            // Reached after the try block, even when it threw; the early return for a missing or
            // finishing activity skips it and leaves the param pending.
            mCurrentParam = null;
        }
    }

    /**
     * Treated as a result that neither opens nor alerts, so its only effect is clearing a param
     * that still matches.
     */
    private void onHandlerGameWaitClickTimeout(String param) {
        SDKLog.d(TAG, "onHandlerGameWaitClickTimeout param:" + param);
        onHandlerGameWaitClickResultOnMainThread(param, false, null);
    }

    public String getWebViewParam() {
        if (TextUtils.isEmpty(mWebParamCache)) {
            mWebParamCache = ECGNativeJniAdapter.getWebViewActivityCenterPlayerParam();
        }
        return mWebParamCache;
    }

    public void handlerGameWaitClick(String param) {
        try {
            SDKLog.d(TAG, "onHandlerGameWaitClick param:" + param);
            // Cancels any earlier timeout before recording the new param, so only the latest click
            // can time out.
            mHandler.removeMessages(WHAT_MESSAGE_WAIT_TIMEOUT);
            mCurrentParam = param;

            // The setting is in seconds: a value of 5 schedules the timeout 5000 ms later. The
            // message carries the param so the timeout matches this click.
            int waitTime = ConfigManager.getInstance().getChatSetting().getMessageWaitGameTime();
            Message msg = mHandler.obtainMessage(WHAT_MESSAGE_WAIT_TIMEOUT);
            msg.obj = param;
            mHandler.sendMessageDelayed(msg, waitTime * 1000);
            // The native call comes after the timeout is armed and mCurrentParam is set, so any
            // result posted back for this param can be matched.
            ECGNativeJniWrapper.commonMessageClick(param);
        } catch (Exception e) {
            SDKLog.e(TAG, "onHandlerGameWaitClick");
        }
    }

    /**
     * The work is posted to the main-thread handler and runs after messages already queued there.
     */
    public void onHandlerGameWaitClickResult(final String clickParam, final boolean isOpen,
                                             final String alertStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onHandlerGameWaitClickResultOnMainThread(clickParam, isOpen, alertStr);
            }
        });
    }

    /**
     * Holder class whose static field is created when getInstance first reads it, giving a single
     * shared instance.
     */
    public static class Instance {
        private static final MessageClickManager instance = new MessageClickManager();
    }
}
