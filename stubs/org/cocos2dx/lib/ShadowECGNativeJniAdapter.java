package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game's side of ECGNativeJniAdapter (the game's C++ code behind JNI, not rebuilt):
 * a Robolectric shadow, registered in robolectric.properties, that hands each native call to
 * NativeGame, which records it and answers from its settings.
 */
@Implements(className = "com.dalrolio.chatservice.ndk.ECGNativeJniAdapter", isInAndroidSdk = false)
public class ShadowECGNativeJniAdapter {

    @Implementation
    protected static String getAllianceInfo() {
        return (String) NativeGame.answer("getAllianceInfo", String.class);
    }

    @Implementation
    protected static boolean isVnAuditVersion() {
        return (Boolean) NativeGame.answer("isVnAuditVersion", boolean.class);
    }

    @Implementation
    protected static boolean isChinaPlatForm() {
        return (Boolean) NativeGame.answer("isChinaPlatForm", boolean.class);
    }

    @Implementation
    protected static boolean isCrossServerNow() {
        return (Boolean) NativeGame.answer("isCrossServerNow", boolean.class);
    }

    @Implementation
    protected static void notifyGameChatInitFinish() {
        NativeGame.answer("notifyGameChatInitFinish", void.class);
    }

    @Implementation
    protected static void commonMessageClick(String messageJson) {
        NativeGame.answer("commonMessageClick", void.class, messageJson);
    }

    @Implementation
    protected static boolean isTestServer() {
        return (Boolean) NativeGame.answer("isTestServer", boolean.class);
    }

    @Implementation
    protected static void h5CallGame(String param) {
        NativeGame.answer("h5CallGame", void.class, param);
    }

    @Implementation
    protected static String getChatConfigUrls() {
        return (String) NativeGame.answer("getChatConfigUrls", String.class);
    }

    @Implementation
    protected static String getAudioUploadParamMd5(String _audioFilePath, String _audioId, String _serverId, String _userId) {
        return (String) NativeGame.answer("getAudioUploadParamMd5", String.class, _audioFilePath, _audioId, _serverId, _userId);
    }

    @Implementation
    protected static void showCrossServiceSetting(String infoJson) {
        NativeGame.answer("showCrossServiceSetting", void.class, infoJson);
    }

    @Implementation
    protected static void pushOBBattleData(String message) {
        NativeGame.answer("pushOBBattleData", void.class, message);
    }

    @Implementation
    protected static void rewardUserAfterPlayAdvertise() {
        NativeGame.answer("rewardUserAfterPlayAdvertise", void.class);
    }

    @Implementation
    protected static int getUserCanBuyRedEnvelopeNum() {
        return (Integer) NativeGame.answer("getUserCanBuyRedEnvelopeNum", int.class);
    }

    @Implementation
    protected static int getRedPackageExpireTime(String redEnvelopeKey) {
        return (Integer) NativeGame.answer("getRedPackageExpireTime", int.class, redEnvelopeKey);
    }

    @Implementation
    protected static String getRedEnvelopePayData() {
        return (String) NativeGame.answer("getRedEnvelopePayData", String.class);
    }

    @Implementation
    protected static boolean callPayment(String orderId, int goodsCount, int price, String goodsName) {
        return (Boolean) NativeGame.answer("callPayment", boolean.class, orderId, goodsCount, price, goodsName);
    }

    @Implementation
    protected static void nativePostPayEvent(String orderId) {
        NativeGame.answer("nativePostPayEvent", void.class, orderId);
    }

    @Implementation
    protected static void pickRedPackage(String redEnvelopeKey) {
        NativeGame.answer("pickRedPackage", void.class, redEnvelopeKey);
    }

    @Implementation
    protected static void viewRedPackage(String redEnvelopeKey) {
        NativeGame.answer("viewRedPackage", void.class, redEnvelopeKey);
    }

    @Implementation
    protected static void saveImageToPhotoAlbumResult(boolean success) {
        NativeGame.answer("saveImageToPhotoAlbumResult", void.class, success);
    }

    @Implementation
    protected static String getWebViewActivityCenterPlayerParam() {
        return (String) NativeGame.answer("getWebViewActivityCenterPlayerParam", String.class);
    }

    @Implementation
    protected static void startPlayLaunchVideo() {
        NativeGame.answer("startPlayLaunchVideo", void.class);
    }

    @Implementation
    protected static void playLaunchVideoFinish() {
        NativeGame.answer("playLaunchVideoFinish", void.class);
    }

    @Implementation
    protected static boolean isRealNameAuth() {
        return (Boolean) NativeGame.answer("isRealNameAuth", boolean.class);
    }

    @Implementation
    protected static void authNameAndIdCard(String authName, String authCardNo, int authType) {
        NativeGame.answer("authNameAndIdCard", void.class, authName, authCardNo, authType);
    }

    @Implementation
    protected static void onAdMobPlayFinish(String watchResultCode, int zoneID, int positionID) {
        NativeGame.answer("onAdMobPlayFinish", void.class, watchResultCode, zoneID, positionID);
    }

    @Implementation
    protected static void onAdMobLoadFinish(String loadResult) {
        NativeGame.answer("onAdMobLoadFinish", void.class, loadResult);
    }

    @Implementation
    protected static void playInsideRewerdVideoFinishCallBack(int videoId, int result) {
        NativeGame.answer("playInsideRewerdVideoFinishCallBack", void.class, videoId, result);
    }

    @Implementation
    protected static void playNewPlayerGuideVideoFinish(int guideType) {
        NativeGame.answer("playNewPlayerGuideVideoFinish", void.class, guideType);
    }

    @Implementation
    protected static double nativeGetRegTime() {
        return (Double) NativeGame.answer("nativeGetRegTime", double.class);
    }

    @Implementation
    protected static boolean getPushSettingSwitch(int pushType) {
        return (Boolean) NativeGame.answer("getPushSettingSwitch", boolean.class, pushType);
    }

    @Implementation
    protected static void setPushSettingSwitch(int pushType, boolean isOpen) {
        NativeGame.answer("setPushSettingSwitch", void.class, pushType, isOpen);
    }

    @Implementation
    protected static void webViewCloseNotificationGame() {
        NativeGame.answer("webViewCloseNotificationGame", void.class);
    }

    @Implementation
    protected static void setParamStrFromShareUrl(String paramStr) {
        NativeGame.answer("setParamStrFromShareUrl", void.class, paramStr);
    }

    @Implementation
    protected static boolean isAllowAllianceChatPush() {
        return (Boolean) NativeGame.answer("isAllowAllianceChatPush", boolean.class);
    }

    @Implementation
    protected static void notifyKnightTeamLatestMessage(int unReadMsgNumber, String msgFrom, String msgContent, String msgSendTime) {
        NativeGame.answer("notifyKnightTeamLatestMessage", void.class, unReadMsgNumber, msgFrom, msgContent, msgSendTime);
    }

    @Implementation
    protected static void setInvitationCodeAndPlatform(String nativeCode, String platformType) {
        NativeGame.answer("setInvitationCodeAndPlatform", void.class, nativeCode, platformType);
    }

    @Implementation
    protected static void notifyIPPingCostTime(String strAreaId, int pingCostTime) {
        NativeGame.answer("notifyIPPingCostTime", void.class, strAreaId, pingCostTime);
    }
}
