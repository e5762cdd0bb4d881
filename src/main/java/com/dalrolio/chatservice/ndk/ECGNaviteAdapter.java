/*
 * Static entry points for native code: each method logs or forwards its arguments to a chat SDK
 * manager such as ServiceInterface, AdMobManager, VideoManager or RedPackageManager. Results go
 * back to native code through ECGNativeJniWrapper, or through ECGNativeJniAdapter after a hop onto
 * the GL thread with runOnGLThread. Several setters only write static flags on ECGNativeSwitch,
 * which ECGUtils reads later. The guide video path copies an asset into the cache directory with
 * Deposit, builds a FileProvider URI for the copy and then starts playback on the UI thread.
 */
package com.dalrolio.chatservice.ndk;

import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dalrolio.chatservice.admob.AdMobApi;
import com.dalrolio.chatservice.admob.AdMobDot;
import com.dalrolio.chatservice.admob.AdMobManager;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.chatui.chatfloat.ChatFloatManager;
import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.helper.ImageHelper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.ChatServiceManager;
import com.dalrolio.chatservice.chatui.mamager.RedPackageManager;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.chatui.message.MessageClickManager;
import com.dalrolio.chatservice.chatui.video.IVideoInfo;
import com.dalrolio.chatservice.chatui.video.SplashVideoManager;
import com.dalrolio.chatservice.chatui.video.VideoManager;
import com.dalrolio.chatservice.chatui.video.impl.PlayerGuideVideoInfo;
import com.dalrolio.chatservice.chatui.video.impl.PlayerGuideVideoPlayer;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.CrossServiceChatManager;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.net.PingManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.translate.TranslateHelper;
import com.dalrolio.chatservice.util.ChannelUtils;
import com.dalrolio.chatservice.util.GooglePlayStore;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.util.VibratorHelper;
import com.dalrolio.chatservice.util.VideoPlayer;
import com.dalrolio.chatservice.verify.VerifiedManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Cpp反射调用JAVA
 */
public class ECGNaviteAdapter {

    private static final String TAG = "ECGNaviteAdapter";
    private ECGNaviteAdapter() {
    }

    /**
     * C++调用 初始化聊天服务
     */
    public static void initSwitch(Object listener) {
        ChatServiceManager.initChatService(listener);
    }

    /**
     * Forwards a log line to CrashReportManager.buglyLog through reflection, so there is no
     * compile-time reference to that class here. The lookup runs on every call, and any exception,
     * including the class being absent, is swallowed after the debug line has been written.
     */
    public static void buglyLog(int level, String tag, String log) {
        try {
            SDKLog.d(TAG,"buglyLog level:" + level + ", tag:" + tag + ", log:" + log);
            Class clazz = Class.forName("org.dalvaria.IF.crash.CrashReportManager");
            Method method = clazz.getMethod("buglyLog", new Class[]{int.class, String.class, String.class});
            // The null receiver makes this a static call; the int level is autoboxed to Integer
            // for invoke.
            method.invoke(null, level, tag, log);
        } catch (Exception e) {
        }
    }

    public static void handleCampIdChange(final String id) {
        ServiceInterface.joinSaCamp(id);
    }

    /**
     * Holder class: the JVM creates instance only when getInstance first touches Instance, and
     * class initialization makes that creation happen once, even across threads.
     */
    private static class Instance{
        public static final ECGNaviteAdapter instance = new ECGNaviteAdapter();
    }

    public static ECGNaviteAdapter getInstance() {
        return Instance.instance;
    }


    /**
     * C++调用 显示视频
     */
    public static void playVideo(String url, float x, float y, float w, float h) {
        // url becomes an empty string only in the log text; VideoPlayer receives it unchanged.
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "playVideo url:" + (url == null ? "" : url) + ", x:" + x + ", y:" + y + ", w:" + w + ", h:" + h);
        VideoPlayer.playVideo(url, x, y, w, h);
    }
    public static boolean isCanOpenChat() {

        boolean canInitChatService = ChatServiceManager.hasInitChatService();
        // The result is true only when the chat service and chat UI are both initialized and the
        // controller reports being in the sky or holy land battle room. Each part is logged before
        // the combined value is returned.
        boolean result = canInitChatService && ChatUIManager.getInstance().hasInitChatUI();
        SDKLog.d(TAG, "isCanOpenChat result:" + result);
        boolean isInSkyOrHolyLandBattleRoom = ChatServiceController.getInstance().isInSkyOrHolyLandBattleRoom();
        SDKLog.d(TAG, "isInSkyOrHolyLandBattleRoom result:" + isInSkyOrHolyLandBattleRoom);
        return result && isInSkyOrHolyLandBattleRoom;
    }

    /**
     * C++调用  关闭视频播放
     */
    public static void stopVideo() {
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug");
        VideoPlayer.stopVideo();
    }

    /**
     * C++调用  播放新手引导视频
     */
    public static void playNewPlayerGuideVideo(String url, float x, float y, float w, float h) {
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "playVideo url:" + (url == null ? "" : url) + ", x:" + x + ", y:" + y + ", w:" + w + ", h:" + h);
        Log.i("ECGNaviteAdapter", "play Guide Video");
        // When the play_guide_switch_android switch is enabled, the video is skipped and native
        // code is told at once with the SWITCHOFF code. Both early returns report a code through
        // playNewPlayerGuideVideoFinish.
        if (SwitchManager.isEnable("play_guide_switch_android")) {
            ECGNativeJniWrapper.playNewPlayerGuideVideoFinish(PlayerGuideVideoPlayer.PGVideoCode.SWITCHOFF.code);
            return;
        }
        if (ChatServiceController.hostActivity == null) {
            SDKLog.e(TAG, "playNewPlayerGuideVideo:Activity is null");
            ECGNativeJniWrapper.playNewPlayerGuideVideoFinish(PlayerGuideVideoPlayer.PGVideoCode.UNKNOW.code);
            return;
        }
        // The video lives under cacheDir/player_guide_video, which is created if absent. For
        // example, url assets/guide/intro.mp4 gives cacheDir/player_guide_video/intro.mp4.
        File videoFileDir = ChatServiceController.hostActivity.getCacheDir();
        File videoPlayerGuideFile = new File(videoFileDir, "player_guide_video");
        if (!videoPlayerGuideFile.exists()) {
            videoPlayerGuideFile.mkdirs();
        }
        String videoName = new File(url).getName();
        String videoPath = videoPlayerGuideFile.getAbsolutePath() + "/" + videoName;
        File videoFile = new File(videoPath);
        // Deposit copies the asset into the same folder under the same last path segment, so
        // videoPath names the file that the player is given.
        Deposit(videoPlayerGuideFile.getAbsolutePath(), url);
        // The authority is the host package name plus .fileprovider; FileProvider.getUriForFile
        // throws IllegalArgumentException if no provider with that authority covers the path.
        Uri uri = FileProvider.getUriForFile(ChatServiceController.hostActivity, ChatServiceController.hostActivity.getPackageName() + ".fileprovider", videoFile);
        // The floats are cast to int, truncating toward zero (12.9 becomes 12), and passed in
        // Rect's left, top, right, bottom order.
        Rect rect = new Rect((int) x, (int) y, (int) w, (int) h);
        final IVideoInfo info = new PlayerGuideVideoInfo(uri,rect, videoPath);
        if (ChatServiceController.hostActivity != null) {
            // Player creation, registration with VideoManager and playback all run on the UI
            // thread in that order, so VideoManager holds the player before it starts.
            ChatServiceController.hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PlayerGuideVideoPlayer player = new PlayerGuideVideoPlayer();
                    VideoManager.getInstance().setPlayerGuideVideoPlayer(player);
                    player.showVideo(ChatServiceController.hostActivity, info);
                    player.playVideo();
                }
            });
        } else {
            // This branch is reached only if hostActivity was cleared after the check above; it
            // reports UNKNOW just as that check does.
            SDKLog.e(TAG, "playNewPlayerGuideVideo:Activity is null");
            ECGNativeJniWrapper.playNewPlayerGuideVideoFinish(PlayerGuideVideoPlayer.PGVideoCode.UNKNOW.code);
        }
    }

    /**
     * 是否不播放启动视频
     */
    public static boolean doNotPlaylaunchVideoSwitch() {
        final VideoManager videoManager = VideoManager.getInstance();
        // The splash manager's flag is inverted, so true means the launch video is off.
        return !videoManager.getSplashManager().isSplashEnable();
    }

    /**
     * C++调用
     * 推送开关
     *
     * @param pushType 推送类型，8 为联盟消息
     * @param isOn     非0为开启
     */
    public static void changePushStatus(final int pushType, int isOn) {
        // Any nonzero isOn counts as on, so 2 enables it. Only pushType 8 changes a setting; other
        // types are ignored.
        boolean isConditionOn = isOn != 0;
        if (pushType == 8) {
            ConfigManager.getInstance().getUserSetting().setAlliancePush(isConditionOn);
        }

    }


    /**
     * C++调用
     * 开关变化通知
     *
     * @param switchKey    开关名
     * @param switchStatus true 开启
     *                     false 关闭
     */
    public static void notifyUserSettingSwitchChange(String switchKey, boolean switchStatus) {
        SDKLog.d(TAG, "switchKey:" + switchKey + "switchStatus:" + switchStatus);
        // Every key is stored in SwitchManager first; only the two chat-setting keys below also
        // toggle the chat UI.
        SwitchManager.setNativeSwitch(switchKey, switchStatus);

        if ("new_chat_setting".equals(switchKey) || "new_chat_setting_android".equals(switchKey)) {//频道开关
            ChatUIManager.getInstance().setChatUI(switchStatus);
        }
    }

    public static void feedbackWithType(final int type) {
        VibratorHelper.feedbackWithType(type);
    }

    public static void showAdMob(final String unitId) {
        AdMobDot.adMobPlay(unitId);
        // The result callback hops to the GL thread before calling onAdMobPlayFinish, passing 1 or
        // 0 for the result and a fixed 1. The analytics dot is written on the callback's own
        // thread, so it may run before the native call.
        AdMobManager.getInstance().showAdMob(UIManager.getGameActivity(), unitId, new AdMobApi.OnPlayListener() {
            @Override
            public void onPlayResult(final String unitId, final boolean result, final int errorCode) {
                ECGNativeJniAdapter.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        ECGNativeJniAdapter.onAdMobPlayFinish(unitId, result ? 1 : 0, 1);
                    }
                });
                AdMobDot.adMobPlayResult(unitId, result, errorCode);
            }
        });
    }

    /**
     * 打开小窗口
     */
    public static void openSmallWindowChatView(final String teamId, float x, float y, float w, float h) {
        SDKLog.d(TAG, "openSmallWindowChatView teamId:" + (teamId == null ? "" : teamId) + ", x:" + x + ", y:" + y + ", w:" + w + ", h:" + h);
        // The team join is requested even when the activity is missing or finishing; only the
        // float view is skipped then.
        ServiceInterface.joinKnightTeam(teamId);
        if (ChatServiceController.hostActivity != null && !ChatServiceController.hostActivity.isFinishing()) {
            ChatFloatManager.getInstance().showChatFloat(ChatServiceController.hostActivity, teamId, x, y, w, h);
        }
    }

    /**
     * 关闭小窗口
     */
    public static void closeSmallWindowChatView() {
        SDKLog.d(TAG, "closeSmallWindowChatView");
        // Hiding is skipped when the activity is missing or finishing, and nothing else changes in
        // that case.
        if (ChatServiceController.hostActivity != null && !ChatServiceController.hostActivity.isFinishing()) {
            ChatFloatManager.getInstance().hideChatFloat(ChatServiceController.hostActivity);
        }
    }

    public static void joinApplyJoinServiceGroupChat(String cid, String cgid) {
        // CrossServiceChatManager.joinGroup takes cgid before cid.
        CrossServiceChatManager.getInstance().joinGroup(cgid, cid);
    }

    /**
     * 创建跨服群
     */
    public static void createJoinServiceGroupChat(String chid, String cgid, String cgname) {
        // createGroup takes cgid first, then chid and the group name.
        CrossServiceChatManager.getInstance().createGroup(cgid, chid, cgname);
    }

    public static void initConfigGoogleMobileAds(final String adMobAppId) {
        SDKLog.d(TAG, "initConfigGoogleMobileAds");
        AdMobManager.getInstance().initAdMob(adMobAppId);
    }

    public static void initIPPingResponse(String ipListJson) {
        // The JSON string is handed over unparsed; stopPing on the same PingManager singleton is
        // the matching stop call.
        PingManager.getInstance().queryPingList(ipListJson);
    }

    public static void stopIPPingResponse() {
        PingManager.getInstance().stopPing();
    }

    public static void translate(String rchid, String rtext, String rchatType) {
        TranslateHelper.translate(rchid, rtext, rchatType);
    }

    public static boolean isCanPlayGoogleAds() {
        boolean canShowAdMob = AdMobManager.getInstance().isCanShowAdMob();
        SDKLog.d(TAG, "isCanShowAdMob:" + canShowAdMob);
        return canShowAdMob;

    }

    public static void playGoogleAdvertise() {
        // This uses the showAdMob overload without a unit id. On the GL thread, a successful play
        // rewards the user before playInsideRewerdVideoFinishCallBack reports 1 (or 0 on failure),
        // so native code sees the reward first.
        AdMobManager.getInstance().showAdMob(UIManager.getGameActivity(), new AdMobApi.OnPlayListener() {
            @Override
            public void onPlayResult(final String unitId, final boolean result, final int errorCode) {
                ECGNativeJniAdapter.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result){//如果播放成功后给个人奖励
                            ECGNativeJniAdapter.rewardUserAfterPlayAdvertise();
                        }
                        ECGNativeJniAdapter.playInsideRewerdVideoFinishCallBack(result?1:0,1);
                    }
                });

            }
        });
    }

    public static void notifyClickGameShareMessageResult(String message, boolean success, String failedMsg) {
        MessageClickManager.getInstance().onHandlerGameWaitClickResult(message, success, failedMsg);
    }

    public static boolean isCanShowAdMob(String unitId) {
        // This is a check for one unit id, unlike isCanPlayGoogleAds, which asks without one.
        boolean canShowAdMob = AdMobManager.getInstance().isCanShowAdMob(unitId);
        SDKLog.d(TAG, "isCanShowAdMob:" + canShowAdMob + ", unitId:" + unitId);
        return canShowAdMob;

    }

    /**
     * 联盟邮件频道打开表情开关
     */
    public static void setFormatMessageDisable(boolean enable) {
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "enable", enable);
        // The argument is stored as the disable flag; ECGUtils.formatMessageEnable returns its
        // negation.
        ECGNativeSwitch.sFormatMessageDisable = enable;
    }

    /**
     * 设置是否开启截屏功能
     */
    public static void setScreenShotEnable(boolean enable) {
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "enable", enable);
        // ECGUtils.screenShotEnable reads this flag back unchanged.
        ECGNativeSwitch.sScreenShotEnable = enable;
    }

    /**
     * C++调用
     * 被拒绝加入联盟
     */
    public static void beRejectedAlliance() {
        SDKLog.d(TAG, "beRejectedAlliance");
        ServiceInterface.resetPlayerIsInAlliance(true);
    }

    /**
     * 设置时间轴功能是否开启
     */
    public static void setTimeLineDisable(boolean cropDisable, boolean translateDisable) {
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "cropDisable", cropDisable, "translateDisable", translateDisable);
        // Both are disable flags; ECGUtils negates each one in timeLineCropEnable and
        // timeLineTranslateEnable.
        ECGNativeSwitch.sTimeLineCropDisable = cropDisable;
        ECGNativeSwitch.sTimeLineTranslateDisable = translateDisable;
    }

    /**
     * 设置时间轴评论赞功能
     */
    public static void setCommentOptDisable(boolean disable) {
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "disable", disable);
        // ECGUtils.timeLineCommentOptEnable returns the negation of this flag.
        ECGNativeSwitch.sTimeLineCommentOptDisable = disable;
    }

    /**
     * 设置是否开启红包信息
     */
    public static void setEnvelopeMessageEnable(boolean enable) {
        LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "enable", enable);
        // ECGUtils.envelopeMessageEnable reads this flag unchanged.
        ECGNativeSwitch.sEnvelopeMessageEnable = enable;
    }

    /**
     * C++调用
     * 关闭实名认证窗口
     */
    public static void closeRealNameAuthView() {
        VerifiedManager.closeVerifiedDialog();
    }

    public static void showComplaintView() {
        GooglePlayStore.showComplaintDialog();
    }

    public static boolean jumpAppStoreToComment() {
        return GooglePlayStore.jumpAppStoreToComment();
    }

    /**
     * C++调用
     * 显示原生禁言警告页面
     */
    public static void notifNativeShowPrompt(String textContent, boolean bShowUI) {
        NativeDialogHelper.showDialog(textContent, bShowUI);
    }

    /**
     * C++调用
     * 设置阵营ID
     */
    public static void setSectForceInfo(String sectId, long forceId) {
        ServiceInterface.joinSectForce(sectId, forceId);
    }

    /**
     * C++调用
     * 是否补发战场聊天频道相关的信息
     */
    public static void accessBattlefieldChatServer(int accessType, int battleType, int campId, String chatChannel) {
        // The log labels chatChannel as battleId; the values reach setBattleInfo in the same
        // order.
        SDKLog.d(TAG, "accessBattlefieldChatServer:accessType:" + accessType + " battleType:" + battleType + " campId:" + campId + " battleId:" + chatChannel);
        ServiceInterface.setBattleInfo(accessType, battleType, campId, chatChannel);
    }

    /**
     * C++调用
     * 显示强制消息
     */
    public static void showForceNoticeMessage(String message) {
        // Queued with type 1001, and shown now if a chat screen is in front.
        ServiceInterface.pendIngShowFloatNotice(1001, message);
        NativeDialogHelper.showPendingNotices();
    }

    /**
     * C++调用
     * 保存图片到相册
     */
    public static void saveImageToPhotoAlbum(final String imagePath) {
        // The boolean from ImageHelper's listener is forwarded unchanged to native code through
        // saveImageToPhotoAlbumResult.
        ImageHelper.insertImage(ChatServiceController.hostActivity, imagePath, new ImageHelper.Listener() {
            @Override
            public void onResult(boolean sucess) {
                ECGNativeJniWrapper.saveImageToPhotoAlbumResult(sucess);
            }
        });
    }

    /**
     * 显示实名认证窗口
     */
    public static void showRealNameAuthView(final boolean cancelAble) {

        // When isSplashPlayed reports true, the dialog waits for the splash-finish listener;
        // otherwise it opens at once. Either way cancelAble reaches showVerifiedDialog unchanged.
        if (VideoManager.getInstance().getSplashManager().isSplashPlayed()) {
            //闪屏播放完监听
            VideoManager.getInstance().getSplashManager().addSplashFinishListener(new SplashVideoManager.Listener() {
                @Override
                public void onSplashFinish() {
                    VerifiedManager.showVerifiedDialog(cancelAble);
                }
            });
        } else {
            VerifiedManager.showVerifiedDialog(cancelAble);

        }


    }

    /**
     * 通过新接口推送跨服聊天消息给用户
     * @param data 消息内容
     */
    public static void singleChatSendMessageToUser(String origin, String destination, String data) {
        WebSocketManager.getInstance().singleChatSendMessageToUser(origin, destination, data);
    }

    /**
     * 获取guid_ok发出的聊天红包信息
     * guid_ok 聊天服事件号
     * messageBody json内容
     */
    public static void notifRedPacketReceiveDetailData(int guid_ok, String messageBody) {
        SDKLog.d(TAG, "REDPACKAGE notifRedPacketReceiveDetailData");
        RedPackageManager.getInstance().notifyRedPackageDetail(guid_ok, messageBody);
    }

    /**
     * 红包状态（回应 getRedPackageStatus）
     */
    public static void notifyRedPackageStatus(String redPackageId, int status) {
        SDKLog.d(TAG, "REDPACKAGE notifyRedPackageStatus id: " + redPackageId + ", status: " + status);
        RedPackageManager.getInstance().notifyRedPackageStatus(redPackageId, status);
    }

    /**
     * 通知支付结果
     * result json内容
     */
    public static void notifyPayResult(String result) {
        SDKLog.d(TAG, "notifyPayResult resultJson: " + result);
        RedPackageManager.getInstance().notifyPayResult(result);
    }

    /**
     * c++调用，进入、退出OB战场观察
     *
     * @param roomID 房间号
     * @param isAdd  true: 退出房间 false: 进入房间
     */
    public static void joinOrLeaveOBWatchBattleChatChannel(String roomID, boolean isTestEnv, boolean isAdd) {
        Log.d(TAG, String.format("call joinOrLeaveOBWatchBattleChatChannel from cpp,params:roomId:%s", roomID));
        Log.d(TAG, "isTestEnv:" + isTestEnv + "\n" + " isLeave:" + isAdd);
        // Test-environment rooms get a prefix before the join or leave, so room 42 becomes
        // test_42.
        if (isTestEnv) {
            roomID = "test_" + roomID;
        }
        if (isAdd)
            ServiceInterface.leaveOBChannel(roomID);
        else
            ServiceInterface.joinOBChannel(roomID);
    }

    public static void setNotifyKnightTeamLatestMessage(boolean enable) {
        SDKLog.d(TAG, "setNotifyKnightTeamLatestMessage:" + enable);
        ChatFloatManager.getInstance().setNotifyKnightTeamLatestMessage(enable);
    }

    public static void sendMessageCommonMethod(final String messageJson) {
        CommonMessageHelper.sendCommonMessage(messageJson);
    }

    public static void initAdMob(final String unitId) {
        // The start time is taken before init, so the dot logs the load latency; a callback 850 ms
        // later reports 850.
        final long startTimeMills = System.currentTimeMillis();
        AdMobDot.adMobInit(unitId);
        AdMobManager.getInstance().initAdMob(unitId, new AdMobApi.OnLoadListener() {
            @Override
            public void onLoadResult(final String unitId, final boolean result, final int errorCode) {
                SDKLog.d(TAG, "onLoadResult unitId:" + unitId + ", result:" + result + ", errorCode:" + errorCode);
                // Only a successful load notifies native code, on the GL thread. A failure is
                // reported to AdMobDot only, together with its error code.
                if (result) {
                    ECGNativeJniAdapter.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            ECGNativeJniAdapter.onAdMobLoadFinish(unitId);
                        }
                    });
                }
                AdMobDot.adMobIniResult(unitId, result, System.currentTimeMillis() - startTimeMills, errorCode);
            }
        });
    }

    public static String getRecentContactListData(int count) {
        // The returned string is logged in full before it goes back to native code.
        String result = ChannelUtils.getRecentContactListData(count);
        SDKLog.d(TAG, "getRecentContactListData count: " + count + ", result: " + result);
        return result;
    }

    /**
     * 将assets中的文件复制到指定目录
     *
     */
    private static Boolean Deposit(String videoPath,String fileName) {
        // Copies the asset named by fileName into videoPath unless a file with that last path
        // segment already exists there. It returns true after a copy or when the file is already
        // present.
        try {
            //目标文件
            File targetFile = new File(videoPath + "/" + fileName.substring(fileName.lastIndexOf("/") + 1));
            // The assets prefix is stripped because AssetManager.open takes paths relative to the
            // assets root. /assets/guide/intro.mp4 drops 8 characters to give guide/intro.mp4,
            // assets/guide/intro.mp4 drops 7, and any other name is used as is.
            String filtFileName = fileName;
            if (filtFileName.startsWith("/assets")) {
                filtFileName = filtFileName.substring(8);
            } else if (filtFileName.startsWith("assets")){
                filtFileName = filtFileName.substring(7);
            }
            Log.d(TAG,"playNewPlayerGuideVideo：Assets file name:" + filtFileName);
            // An existing target is reused as is, with no copy.
            if (!targetFile.exists()) {//目标文件不存在时从assets复制
                InputStream is = ChatServiceController.hostActivity.getApplication().getAssets().open(filtFileName);//读取assets里面的文件
                File appDir = new File(videoPath);

                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(targetFile);
                // The copy runs in 1 KB chunks; read returns -1 at end of stream, which ends the
                // loop.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } else {
                Log.i(TAG, "file already exits");
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "playNewPlayerGuideVideo:Video is not found\n" + e.getMessage());
            // Only FileNotFoundException, such as a missing asset, reports VIDEO_NOT_FOUND to
            // native code; other IOExceptions are logged and fall through to false.
            if (e instanceof FileNotFoundException) {
                SDKLog.e(TAG, "playNewPlayerGuideVideo:Video is not found");
                ECGNativeJniWrapper.playNewPlayerGuideVideoFinish(PlayerGuideVideoPlayer.PGVideoCode.VIDEO_NOT_FOUND.code);
            }
        }
        // This is reached only after an IOException.
        return false;
    }
}
