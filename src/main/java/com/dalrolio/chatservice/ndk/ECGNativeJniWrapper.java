/*
 * Forwards chat SDK calls to the game's native layer by posting them onto the game's GL thread.
 * Calls that only notify the game post a Runnable. Calls that need a value wrap a Callable in a
 * FutureTask, post it the same way, and wait up to five seconds for the result. Both paths go
 * through checkGLThread, which refreshes the game activity from UIManager and caches its public
 * runOnGLThread method in static fields shared by every call. Many public methods are empty or
 * return fixed defaults. postChatEventToNative instead adds device and network facts to an event
 * map and hands it to a reflected static method.
 */
package com.dalrolio.chatservice.ndk;

import android.app.Activity;
import android.util.Log;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ntptime.TrueTime;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class ECGNativeJniWrapper {
    private static final String TAG = "ECGNativeJniAdapter";
    /**
     * Refreshed from UIManager in checkGLThread whenever it is null or finishing, so a recreated
     * game activity replaces a finished one.
     */
    private static Activity sGameActivity = null;
    /**
     * Looked up once and then kept; it is never cleared, even when sGameActivity is replaced.
     */
    private static Method sGLThreadMethod = null;
    /**
     * Seconds that runOnGLThreadForResult waits for the GL thread before giving up and returning
     * null.
     */
    private static final int TIMEOUT = 5;//5秒
    private static final String GLTHRED_METHOD = "runOnGLThread";

    /**
     * ChatUI游戏界面加载完成,游戏需要通知底层
     */
    public static void notifyGameChatInitFinish() {

    }

    public static boolean callPayment(String param1, int param2, int param3, String param4) {

        return false;
    }

    /**
     * Posts the click and returns at once; the native handler runs later on the GL thread.
     */
    public static void commonMessageClick(final String paramString) {
        try {
            runOnGLThread(new Runnable() {
                public void run() {
                    ECGNativeJniAdapter.commonMessageClick(paramString);
                }
            });
        } catch (Exception ex) {
            SDKLog.d(TAG, "commonMessageClick", ex);
        }
    }
    public static String getAllianceInfo() {
        // Returns null if the GL thread is unavailable or the native call does not finish within
        // TIMEOUT seconds.
        return runOnGLThreadForResult(new Callable<String>() {
            @Override
            public String call() {
                return ECGNativeJniAdapter.getAllianceInfo();
            }
        });
    }

    public static String getAudioUploadParamMd5(String param1, String param2, String param3, String param4) {
        return null;
    }

    public static boolean getPushSettingSwitch(int param1) {
        return false;
    }

    public static String getRedEnvelopePayData() {
        return null;
    }

    public static int getRedPackageExpireTime(final String redPackageUid) {
        int result = 0;
        try {
            // A null value means the wait failed or timed out, and the method then returns the
            // default 0. For example, with no game activity this returns 0 after about five
            // seconds.
            Integer value = runOnGLThreadForResult(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return ECGNativeJniAdapter.getRedPackageExpireTime(redPackageUid);
                }
            });
            return value != null ? value : result;
        } catch (Exception ex) {
            SDKLog.d(TAG, "getRedPackageExpireTime", ex);
        }
        return result;
    }

    // 当前玩家的注册时间
    public static double getRegTime() {
        // longValue truncates toward zero before the value is widened back to double, so a native
        // value of 1234.9 is returned as 1234.0.
        return Double.valueOf(ECGNativeJniAdapter.nativeGetRegTime()).longValue();
    }

    public static int getUserCanBuyRedEnvelopeNum() {
        return 0;
    }
    /**
     * 活动中心链接跳转是否带玩家信息
     */
    public static String getWebViewActivityCenterPlayerParam() {
        return null;
    }
    public static void h5CallGame(final String actionArgs) {
        try {
            runOnGLThread(new Runnable() {
                public void run() {
                    ECGNativeJniAdapter.h5CallGame(actionArgs);
                }
            });
        } catch (Exception ex) {
            SDKLog.d(TAG, "h5CallGame", ex);
        }
    }
    public static boolean isAllowAllianceChatPush() {
        return false;
    }
    public static boolean isChinaPlatForm() {
        return false;
    }
    public static boolean isCrossServerNow() {
        return false;
    }
    public static boolean isRealNameAuth() {
        return false;
    }
    public static boolean isVnAuditVersion() {
        return false;
    }
    public static void notifyIPPingCostTime(String hostName, int cost) {

    }

    public static void notifyKnightTeamLatestMessage(int serverTime, String groupId, String message, String uid) {
        try {
            // The lambda captures all four parameters, so they are read on the GL thread after
            // this method has returned.
            runOnGLThread(() -> ECGNativeJniAdapter.notifyKnightTeamLatestMessage(serverTime,groupId,message,uid));
        } catch (Exception ex) {
            SDKLog.d(TAG, "notifyKnightTeamLatestMessage", ex);
        }
    }

    public static void onAdMobLoadFinish(String setting) {

    }

    public static void onAdMobPlayFinish(String paramString, int reward_num,
                                         int reward_ignot_num) {

    }

    public static void pickRedPackage(String redPackageUid) {
        try {
            runOnGLThread(new Runnable() {
                public void run() {
                    ECGNativeJniAdapter.pickRedPackage(redPackageUid);
                }
            });
        } catch (Exception ex) {
            SDKLog.d(TAG, "pickRedPackage", ex);
        }
    }

    public static void playInsideRewerdVideoFinishCallBack(int type, int isAlliance) {

    }

    public static void playLaunchVideoFinish() {

    }

    /**
     * 游戏UI播放引导视频结束,通知底层
     */
    public static void playNewPlayerGuideVideoFinish(int step) {

        try {
            runOnGLThread(() -> ECGNativeJniAdapter.playNewPlayerGuideVideoFinish(step));
        } catch (Exception ex) {
            SDKLog.d(TAG, "playNewPlayerGuideVideoFinish", ex);
        }
    }

    /**
     * Adds keys to the caller's map, which must be non-null, and drops the event when the switch
     * is disabled or the device is an emulator.
     */
    public static void postChatEventToNative(String type, HashMap<String, Object> map) {
        if(SwitchManager.isDisable("log_seawar_chat_stuck")){
            SDKLog.d(TAG, "开关没有打开，postChatEventToNative不可用");
            return;
        }

        if(ChatServiceController.isEmulator){
            SDKLog.d(TAG, "模拟器上报事件丢弃");
            return;
        }

        map.put("chatServerInfo", WebSocketManager.getInstance().getCurrentServerInfo());

        // Each reflected probe has its own catch, so a missing class or method only leaves out its
        // key and does not stop the event. An exception elsewhere in this block returns before the
        // event is sent.
        try {
            map.put("isNtpTimeEnable", TrueTime.isInitialized());

            try {
                // REFLEX
                Class<?> D = Class.forName("org.dalvaria.util.DeviceUtil");
                String deviceInfo = (String) D.getMethod("getDeviceInfos").invoke(null);
                map.put("deviceInfo", deviceInfo);
            } catch (Exception e2) {
            }

            try {
                // REFLEX
                Class<?> N = Class.forName("org.dalvaria.IF.NetClientManager");
                Object isGameServerAvailable = N.getMethod("isNetWorkOK").invoke(null);
                // Only a Boolean result is stored; any other return type leaves the key absent.
                if (isGameServerAvailable instanceof Boolean) {
                    map.put("isGameServerAvailable", (Boolean) isGameServerAvailable);
                }
            } catch (Exception e2) {
            }

            try {
                // REFLEX
                Class<?> C = Class.forName("org.dalvaria.util.CommonUtil");
                Object isAppInForeground = C.getMethod("isAppInForeground").invoke(null);
                if (isAppInForeground instanceof Boolean) {
                    map.put("isAppInForeground", (Boolean) isAppInForeground);
                }
            } catch (Exception e2) {
            }

            LogUtil.printVariablesWithFuctionName(Log.INFO, "ECGNativeJniAdapter", type, map);
        } catch (Exception ex) {
            SDKLog.d(TAG, "postChatEventToNative", ex);
            return;
        }
        // The event type and the enriched map go to a static sendBiEvent(String, HashMap) found by
        // reflection. Any failure silently drops the event.
        try {
            // REFLEX
            Class.forName("org.cocos2dx.ext.CppCallJava").getMethod("sendBiEvent", String.class, HashMap.class).invoke(null, type, map);
        } catch (Exception ex) {
            return;
        }
    }
    /**
     * The null check runs inside the posted task, so a null event still costs a post to the GL
     * thread. Only the three failure codes produce a payload; every other code is ignored.
     */
    public static void postPayEventToNative(ECGNdkConstant event, String errorMsg) {
        try {
            runOnGLThread(() -> {

                if (event == null) {
                    return;
                }

                if (event.getCode() == ECGNdkConstant.PAY_FAILED.getCode()
                        || event.getCode() == ECGNdkConstant.PAY_EXCEPTION.getCode()
                        || event.getCode() == ECGNdkConstant.PAY_UNKNOW.getCode()) {

                    String data = null;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("errorCode", event.getCode());
                        obj.put("actionName", event.getAction());
                        obj.put("errorMessage", errorMsg);
                        data = obj.toString();
                    } catch (JSONException e) {
                        // If building the JSON throws, a hand-formatted string is used instead. It
                        // carries PAY_EXCEPTION's code and action, not the event's own.
                        data = String.format(Locale.US, "{\"errorCode\":%d,\"actionName\":%s,\"errorMessage\":%s}",
                                ECGNdkConstant.PAY_EXCEPTION.getCode(), ECGNdkConstant.PAY_EXCEPTION.getAction(), errorMsg);
                    } finally {
                        // Running in finally means the native side is always called. It gets an
                        // empty string when no payload was built.
                        Log.i("PAYResult", data == null ? "" : data);
                        ECGNativeJniAdapter.nativePostPayEvent(data == null ? "" : data);
                    }

                }
            });
        } catch (Exception ex) {
            SDKLog.d(TAG, "postPayEventToNative", ex);
        }
    }

    public static void rewardUserAfterPlayAdvertise() {

    }

    /**
     * Throws IllegalStateException when no live game activity exists or it has no runOnGLThread
     * method. runOnGLThread catches these exceptions.
     */
    private static void checkGLThread() {
        if (null == sGameActivity || sGameActivity.isFinishing()) {
            sGameActivity = UIManager.getGameActivity();
        }

        if (null == sGameActivity || sGameActivity.isFinishing()) {
            throw new IllegalStateException("GameActivity is null or finish!");
        }

        if (null == sGLThreadMethod) {
            // getMethods lists public methods, inherited ones included. The first one with a
            // matching name is taken, and its parameter types are not checked.
            Method[] methods = sGameActivity.getClass().getMethods();
            for (Method method : methods) {
                if (null != method && GLTHRED_METHOD.equals(method.getName())) {
                    sGLThreadMethod = method;
                    break;
                }
            }
        }

        if (null == sGLThreadMethod) {
            throw new IllegalStateException("Game GLThread not found!");
        }

    }

    /**
     * Logs and swallows every failure, so when the activity or method is missing the runnable
     * never runs and the caller is not told.
     */
    private static void runOnGLThread(Runnable runnable) {
        try {
            checkGLThread();
            // Both fields are set only if checkGLThread returned without throwing. This check is
            // reached only in that case.
            if (null != sGLThreadMethod && null != sGameActivity) {
                sGLThreadMethod.invoke(sGameActivity, runnable);
            }
        } catch (Exception ex) {
            SDKLog.d(TAG, "runOnGLThread", ex);
        }
    }

    /**
     * The FutureTask is itself a Runnable, so it goes through the same posting path. If posting
     * fails silently, the task never runs and get blocks for the full TIMEOUT before the
     * TimeoutException is logged and null is returned.
     */
    private static <T> T runOnGLThreadForResult(Callable<T> callable) {
        try {
            FutureTask<T> futureTask = new FutureTask<>(callable);
            runOnGLThread(futureTask);
            // Exceptions thrown by the callable come back as ExecutionException and are caught
            // below, so the caller gets null.
            return futureTask.get(TIMEOUT, TimeUnit.SECONDS);
        } catch (Exception ex) {
            SDKLog.d(TAG, "runOnGLThreadForResult", ex);
        }
        return null;
    }

    public static void saveImageToPhotoAlbumResult(final boolean result) {
        try {
            // The boolean result is captured and passed to the native side asynchronously on the
            // GL thread.
            runOnGLThread(new Runnable() {
                public void run() {
                    ECGNativeJniAdapter.saveImageToPhotoAlbumResult(result);
                }
            });
        } catch (Exception ex) {
            SDKLog.d(TAG, "saveImageToPhotoAlbumResult", ex);
        }
    }
    public static void setInvitationCodeAndPlatform(String paramString1, String paramString2) {

    }
    public static void setParamStrFromShareUrl(String shareUrl) {

    }

    public static void setPushSettingSwitch(int param1, boolean param2) {

    }

    /**
     * 跨服设置界面
     */
    public static void showCrossServiceSetting(String tabName) {

    }

    public static void startPlayLaunchVideo() {

    }

    public static void viewRedPackage(String redPackageUid) {
        try {
            // Like pickRedPackage, this only queues the native call; the caller cannot see whether
            // it succeeded.
            runOnGLThread(new Runnable() {
                public void run() {
                    ECGNativeJniAdapter.viewRedPackage(redPackageUid);
                }
            });
        } catch (Exception ex) {
            SDKLog.d(TAG, "viewRedPackage", ex);
        }
    }
    public static void webViewCloseNotificationGame() {

    }
    public static void authNameAndIdCard(String realName, String idCard, int authType) {

    }

}
