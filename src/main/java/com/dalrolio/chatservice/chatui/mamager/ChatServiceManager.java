/*
 * Starts the chat service in two stages. initChatService first gives the host activity to the UI,
 * chat UI and ad managers on the calling thread, then queues the rest on a single-thread executor,
 * so the queued initialisations run one at a time in the order they were submitted. The background
 * stage loads the switches from the config; only if that succeeds does it mark the service
 * initialised, optionally start NTP time sync, notify native code and open the WebSocket. It then
 * schedules old-chat-data cleanup after 5 seconds whether or not the switches loaded. The other
 * helpers test for the main thread and keep the host activity's screen on when a switch allows it.
 */
package com.dalrolio.chatservice.chatui.mamager;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import com.dalrolio.chatservice.admob.AdMobManager;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.chatui.debug.ChatDebugManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.ChatDot;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.model.ntptime.TrueTimeRx;
import com.dalrolio.chatservice.ndk.ECGNativeJniWrapper;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.thread.ThreadFactoryUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatServiceManager {

    private static final String TAG = "ChatServiceManager";

    /**
     * A single worker thread, so repeated initChatService calls run one after another and never
     * overlap.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(ThreadFactoryUtils.threadFactory(TAG));
    /**
     * Written on the executor thread and read from other threads, hence volatile. It is set to
     * true only after the switches load, and is never reset.
     */
    private static volatile boolean sInit;

    public static boolean hasInitChatService(){
        return sInit;
    }

    public static void initChatService(final Object config){
        SDKLog.d(TAG, "initChatService");
        // When the controller has no host activity yet, the game activity from the cocos2dx Jni
        // class is used instead.
        initUI(ChatServiceController.hostActivity != null ? ChatServiceController.hostActivity : org.cocos2dx.ext.Jni.getGameActivity());
        sExecutor.execute(() -> initChatServiceInSingleThread(config));
    }

    /**
     * The game's activity is in place when the game starts its chat: the screen helpers, the chat
     * UI and the ads take it before any of them is used.
     */
    private static void initUI(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only the first non-null activity is stored on the controller. Later calls still pass
        // their own activity to the three managers below.
        if (ChatServiceController.hostActivity == null) {
            ChatServiceController.hostActivity = activity;
            ChatServiceController.hostClass = activity.getClass();
        }
        UIManager.init(activity);
        ChatUIManager.getInstance().init(activity);
        AdMobManager.getInstance().init(activity);
    }

    private static void initChatServiceInSingleThread(Object config){
        SDKLog.d(TAG, "initChatServiceInSingleThread");
        try {

            // Runs clearTime, then SwitchManager.init, then initTimeDot, in that order.
            ChatDot.clearTime();

            SwitchManager.init(config);

            ChatDot.initTimeDot();

            if (SwitchManager.isInitSuccess()) {
                // The flag is set before the WebSocket connect, so hasInitChatService already
                // returns true while the connection is still being made.
                sInit = true;

                //init true time
                initRxTrueTime();

                SDKLog.d(TAG, "initChatServiceInSingleThread finished");

                // A failure in the native event is swallowed, so it cannot stop the connect that
                // follows.
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("time",TimeManager.getInstance().getCurrentTimeMS());
                    map.put("action","init");
                    ECGNativeJniWrapper.postChatEventToNative("ECGChatConnectInvoker",map);
                } catch (Exception e) {
                }

                WebSocketManager.getInstance().connect();
            } else {
                SDKLog.d(TAG, "initChatServiceInSingleThread switch init failed.");
            }

            // The debug step and the cleanup timer below run whether or not the switches loaded.
            ChatDebugManager.debugDB();


            // Each init call creates its own Timer. After 5000 ms the cleanup runs with the
            // trigger and keep counts read from the chat settings at that moment.
            Timer timer = new Timer(ThreadFactoryUtils.timerName(TAG));
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DBManager.getInstance().deleteOldChatData(ConfigManager.getInstance().getChatSetting().getDeleteOldChatDataTriggerCount(), ConfigManager.getInstance().getChatSetting().getDeleteOldChatDataKeepCount());
                }
            },5000);

        }catch (Exception e){
            SDKLog.e(TAG,"initChatServiceInSingleThread",e);
        }
    }

    /**
     * Runs only when the switch log_seawar_chat_stuck is enabled. It asks time.google.com for the
     * time with a 31,428 ms connection timeout and up to 100 retries on the io scheduler, and
     * delivers the result on the main thread. Both outcomes are only logged, and the returned
     * Disposable is not kept.
     */
    private static void initRxTrueTime() {
        if (SwitchManager.isEnable("log_seawar_chat_stuck")) {
            SDKLog.d(TAG, "日志开关开启了，进行时间校准");

            TrueTimeRx.build()
                    .withConnectionTimeout(31_428)
                    .withRetryCount(100)
                    .withLoggingEnabled(true)
                    .initializeRx("time.google.com")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<Date>() {
                        @Override
                        public void onSuccess(Date date) {
                            SDKLog.d(TAG,"Success initialized TrueTime :"+date.toString());
                        }

                        @Override
                        public void onError(Throwable e) {
                            SDKLog.e(TAG,"something went wrong when trying to initializeRx TrueTime", e);
                        }
                    });
        } else {
            SDKLog.d(TAG, "日志开关没有开启，不进行时间校准");
        }
    }


    /**
     * Looper.myLooper is null on threads without a looper, so those threads get false; an
     * exception also gives false.
     */
    public static boolean isMainThread(){
        boolean isMain = false;
        try {
            Looper mainLooper = Looper.getMainLooper();
            Looper currentThreadLooper = Looper.myLooper();
            isMain = (currentThreadLooper == mainLooper);
        } catch (Exception e) {
            SDKLog.e(TAG, "isMainThread err:", e);
        }
        return isMain;
    }

    /**
     * Returns early when the switch ecg_game_diable_idle is reported disabled. Otherwise the
     * change is posted to the UI thread, because window flags must be set there.
     */
    public static void keepScreenOn(){
        SDKLog.d(TAG, "keepScreenOn");
        if(SwitchManager.isDisable("ecg_game_diable_idle")){
            SDKLog.d(TAG, "keepScreenOn disable!");
            return;
        }

        Activity activity = ChatServiceController.hostActivity;
        if(activity != null && !activity.isFinishing()){
            activity.runOnUiThread(() -> keepScreenOnOnUIThread(activity));
        } else {
            SDKLog.d(TAG, "activity is null or finish");
        }
    }

    /**
     * isFinishing is checked again here because the activity may finish between posting the task
     * and running it.
     */
    private static void keepScreenOnOnUIThread(Activity activity) {
        try {
            if(null != activity) {
                if (!activity.isFinishing()) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    SDKLog.d(TAG, "keepScreenOnOnUIThread finish.");
                } else {
                    SDKLog.d(TAG, "activity is null or finish");
                }
            } else {
                SDKLog.d(TAG, "activity is null or finish");
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "keepScreenOnOnUIThread err:", e);
        }
    }
}
