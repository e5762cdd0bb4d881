/*
 * Bridges the chat code and the game's native layer. Most members are static native declarations
 * that the JVM binds to native functions, passing strings, ints and booleans across unchanged.
 * runOnGLThread goes the other way: it finds the current game Activity through UIManager and hands
 * a Runnable to that Activity's runOnGLThread method by reflection. If no game Activity is
 * available, the Runnable is dropped.
 */
package com.dalrolio.chatservice.ndk;

import android.app.Activity;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;

import java.lang.reflect.Method;

/**
 * 与ECG Native代码进行交互的类，方法名需要和Native代码中的方法一一对应
 * **/
public class ECGNativeJniAdapter {

    private final static String TAG = "ECGNativeJniAdapter";


    /**
     * 通过反射调用游戏Activity的runOnGLThread，在渲染线程执行
     */
    public static void runOnGLThread(Runnable runnable) {
        try {
            // A missing or finishing Activity only logs and returns, so the Runnable never runs
            // and the caller is not told.
            Activity activity = UIManager.getGameActivity();
            if (activity == null || activity.isFinishing()) {
                SDKLog.d(TAG, "Game activity is null or finish!");
                return;
            }
            // getMethods returns public methods only, inherited ones included. The name is matched
            // without looking at parameters, so every public overload named runOnGLThread is
            // invoked with the same Runnable.
            Method[] methods = activity.getClass().getMethods();
            for (Method method : methods) {
                if(method.getName().equals("runOnGLThread")) {
                    SDKLog.d(TAG, "runOnGLThread");
                    method.invoke(activity, runnable);
                }
            }
        } catch (Exception pE) {
            SDKLog.d(TAG, "runOnGLThread", pE);
        }
    }

    /**
     * None of these methods has a Java body. Each is linked to a native function when first
     * called, and throws UnsatisfiedLinkError if no loaded library provides it.
     */
    public static native String getAllianceInfo();
    public static native boolean isVnAuditVersion();
    public static native boolean isChinaPlatForm();
    public static native boolean isCrossServerNow();
    public static native void notifyGameChatInitFinish();
    public static native void commonMessageClick(String messageJson);
    public static native boolean isTestServer();
    public static native void h5CallGame(String param);
    public static native String getChatConfigUrls();
    /**
     * All four parameters are Strings, so passing them in the wrong order still compiles; the
     * native side receives them exactly in the declared order.
     */
    public static native String getAudioUploadParamMd5(String _audioFilePath,   String _audioId,  String _serverId , String _userId);
    public static native void showCrossServiceSetting(String infoJson);
    public static native void pushOBBattleData(String message);
    public static native void rewardUserAfterPlayAdvertise();
    public static native int getUserCanBuyRedEnvelopeNum();
    public static native int getRedPackageExpireTime(String redEnvelopeKey);
    public static native String getRedEnvelopePayData();
    /**
     * The boolean result comes straight from native code; the Java side adds no checks on orderId,
     * goodsCount or price.
     */
    public static native boolean callPayment(String orderId, int goodsCount, int price, String goodsName);
    public static native void nativePostPayEvent(String orderId);
    public static native void pickRedPackage(String redEnvelopeKey);
    public static native void viewRedPackage(String redEnvelopeKey);
    public static native void saveImageToPhotoAlbumResult(boolean success);
    public static native String getWebViewActivityCenterPlayerParam();
    public static native void startPlayLaunchVideo();
    public static native void playLaunchVideoFinish();
    public static native boolean isRealNameAuth();
    public static native void authNameAndIdCard(String authName, String authCardNo, int authType);
    public static native void onAdMobPlayFinish(String watchResultCode, int zoneID, int positionID);
    public static native void onAdMobLoadFinish(String loadResult);
    public static native void playInsideRewerdVideoFinishCallBack(int videoId, int result);
    public static native void playNewPlayerGuideVideoFinish(int guideType);
    /**
     * Returns a double produced natively; no Java conversion or range check is applied.
     */
    public static native double nativeGetRegTime();
    public static native boolean getPushSettingSwitch(int pushType);
    public static native void setPushSettingSwitch(int pushType, boolean isOpen);
    public static native void webViewCloseNotificationGame();
    public static native void setParamStrFromShareUrl(String paramStr);
    public static native boolean isAllowAllianceChatPush();
    public static native void notifyKnightTeamLatestMessage(int unReadMsgNumber, String msgFrom, String msgContent, String msgSendTime);
    public static native void setInvitationCodeAndPlatform(String nativeCode,String platformType);
    /**
     * The area id and ping time are forwarded unchanged.
     */
    public static native void notifyIPPingCostTime(String strAreaId, int pingCostTime);

}
