/*
 * Turns chat UI events into requests to the host game and into restriction updates on the chat
 * side. Most navigation methods go through doHostAction, which hands an action name, two string
 * arguments, an attachment and a slide flag to native code under "setActionAfterResume", then
 * brings the host activity back to the front with showGameActivity. Ban, shield, report and group
 * methods call named native methods directly through JniController and mirror the result in
 * UserManager's restriction and block lists. Horn and corn queries return native results cast to
 * int or boolean.
 */
package com.dalrolio.ecg.chatui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.RedPackageManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniWrapper;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.manager.ChatListUIManager;
import com.dalrolio.ecg.chatui.manager.MessageManager;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * game related dailog and window logic.
 */
public class GameAction {
    private static final String TAG = "GameAction";
    /**
     * Required first '|' segment of the action strings parsed by onSingleChatCommon and
     * onGoldCoinFountain.
     */
    public static final String SHOW_GAME_LINK = "showGameLink";
    public static final String SHOW_EQUIP_URL = "ShowEquip";

    /**
     * 到战术-战斗报告页面
     *
     * @param reportId
     */
    public static void viewBattleReport(String reportId, String attachmentId) {
        // The report id goes to the host as arg1; arg2 is left empty.
        doHostAction("viewBattleReport", reportId, "", attachmentId, true);
    }

    /**
     * 到战术-侦查报告页面
     *
     * @param reportId
     */
    public static void viewDetectReport(String reportId, String attachmentId) {
        doHostAction("viewDetectReport", reportId, "", attachmentId, true);
    }

    /**
     * 到战术-集结界面
     *
     * @param attachmentId
     */
    public static void viewRallyInfo(String attachmentId) {
        doHostAction("viewRallyInfo", "", "", attachmentId, true);
    }

    /**
     * 玩家聊天框 头像上报警告
     *
     * @param _uid
     */
    public static void reportUserPhoto(String _uid) {
        JniController.getInstance().excuteJNIVoidMethod("reportCustomHeadImg", new Object[]{_uid});
        // The toast is anchored to the top edge with the controller's Y offset, the same placement
        // reportMessage and reportTranslateOptiminze use.
        Toast toast = Toast.makeText(ChatServiceController.getCurrentActivity(), LanguageManager.getLangByKey("105781"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, ChatServiceController.getInstance().getToastPosY());
        toast.show();
        // Records the uid locally with restriction code 3 after the native report call.
        UserManager.getInstance().addRestrictUser(_uid, 3);
    }

    /**
     * 到战术-集结分享界面
     */
    public static void viewAllianceTaskShare(){
        doHostAction("viewAllianceTaskShare", "", "", "", true);
    }

    /**
     * 查看联盟宝藏
     *
     * @param attachmentId
     */
    public static void viewAllianceTreasure(String attachmentId) {
        doHostAction("viewAllianceTreasure", "", "", attachmentId, true);
    }

    /**
     * The attachment is expected to be a JSON array, and only its first element is forwarded. For
     * example "[\"a\",\"b\"]" sends "a", while an empty string, an empty array or text that fails
     * to parse all send "". Unlike the report views, the host is asked to slide in from the left
     * (slideFromRight false).
     */
    public static void viewVipLottery(String attachmentId) {
        if (!TextUtils.isEmpty(attachmentId)) {
            try {
                JSONArray jsonArray = JSON.parseArray(attachmentId);
                if (jsonArray != null && jsonArray.size() > 0) {
                    attachmentId = jsonArray.getString(0);
                } else {
                    attachmentId = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                attachmentId = "";
            }
        } else {
            attachmentId = "";
        }
        doHostAction("viewVipGiftBox", "", "", attachmentId, false);
    }

    /**
     * 查看转盘分享
     */
    public static void viewLotteryShare(){
        doHostAction("viewAllianceTaskShare", "", "", "", true);
    }

    /**
     * 查看世界资源战 首杀
     *
     * @param attachmentId
     */
    public static void viewFirstKill(String attachmentId) {
        try {
            // An empty attachment throws here, so the catch below logs it and no host action runs.
            if (TextUtils.isEmpty(attachmentId)) {
                throw new IllegalArgumentException("attachmentId is null!!!");
            }
            JSONObject jsonObj = JSON.parseObject(attachmentId);
            if (null == jsonObj || !jsonObj.containsKey("dialog")) {
                return;
            }
            String dialogKey = jsonObj.getString("dialog");
            if (TextUtils.isEmpty(dialogKey)) {
                return;
            }
            // These three dialog keys go to showKnightFarm and skip the msgarr handling entirely.
            if (dialogKey.equals("170169") || dialogKey.equals("170170") || dialogKey.equals("170171")) {
                doHostAction("showKnightFarm", "", "", "", false);
                return;
            }
            if (jsonObj.containsKey("msgarr")) {
                JSONArray jsonArray = jsonObj.getJSONArray("msgarr");
                if (null == jsonArray) {
                    return;
                }
                int size = jsonArray.size();
                // Only arrays of two or three items are used, and the item at index 1 becomes the
                // attachment. For example ["x","y"] sends "y"; arrays of any other size do
                // nothing.
                if (size == 2 || size == 3) {
                    doHostAction("showMonsterFirstKill", "", "", jsonArray.getString(1), false);
                }
            }

        } catch (Exception e) {
            SDKLog.e("GameAction", "viewFirstKill", e);
        }
    }

    /**
     * 联盟求助界面
     *
     * @param attachmentId
     */
    public static void showAllianceHelp(String attachmentId) {
        doHostAction("showAllianceHelp", "", "", attachmentId, false);
    }

    //设置当前聊天频道
    public static void setCurrentConversationToGame(String conversationId, int channelType) {
        // Passes -1 as newCount to the three-argument overload.
        setCurrentConversationToGame(conversationId,channelType,-1);
    }

    /**
     * 设置游戏当前频道
     *
     * @param conversationId
     * @param channelType
     */
    public static void setCurrentConversationToGame(String conversationId, int channelType, int newCount) {
        try {
            // The conversation is mapped to the game's channel numbering first; the override below
            // may then replace that value.
            int gameChannelType = ConversationType.toChannelType(conversationId, channelType);
            SDKLog.d(TAG, "setCurrentConversationToGame conversationId: " + conversationId + ", channelType:" + gameChannelType);
            // When the switch is on and the conversation is a group created from a room, the game
            // is told channel 6 instead of the mapped value.
            if(SwitchManager.isEnable("launch_group_chat_from_room")){
                if (ChatListUIManager.isCreateSenesGroup(channelType, conversationId)) {
                    gameChannelType = 6;
                }
            }
            // Native code, the controller and the list manager are updated in this order. The list
            // manager receives the caller's original channelType, not the mapped game value. Any
            // exception stops the remaining steps and is only logged.
            JniController.getInstance().excuteJNIVoidMethod("postCurChannel", new Object[]{gameChannelType});
            ChatServiceController.setCurrentChannelType(gameChannelType);
            ChatListUIManager.getInstance().setCurrentConversation(channelType, conversationId, newCount);
        } catch (Exception e) {
            Log.e(TAG, "setCurrentConversationToGame err:" + e);
        }
    }

    /**
     * 聊天框禁言
     *
     * @param uid
     * @param name
     */
    public static void banPlayer(String uid, int useHornNum, String name, boolean unsend) {
        // The unsend variant uses the notice native method and restriction code 6, otherwise code
        // 2. unBanMessage removes the same code for the same flag, so both calls must be given
        // matching unsend values.
        if (unsend) {
            JniController.getInstance().excuteJNIVoidMethod("banPlayerNoticeByIndex", new Object[]{uid, useHornNum, name});
            UserManager.getInstance().addRestrictUser(uid, 6);
        } else {
            JniController.getInstance().excuteJNIVoidMethod("banPlayerByIndex", new Object[]{uid, useHornNum, name});
            UserManager.getInstance().addRestrictUser(uid, 2);
        }
    }

    /**
     * 获取喇叭禁用时间
     */
    public static int getHornBanedTime() {
        // The native result is unboxed straight to int.
        return (int) JniController.getInstance().excuteJNIMethod("getHornBanedTime", null);
    }


    /**
     * 是否有足够的 corn
     *
     * @param number
     */
    public static boolean isCornEnough(int number) {
        return (boolean) JniController.getInstance()
                .excuteJNIMethod("isCornEnough", new Object[]{number});
    }

    /**
     * @return 0 表示无需 corn，>0 为需要的 corn 价格
     */
    public static int isHornEnough() {
        return (int) JniController.getInstance().excuteJNIMethod("isHornEnough", null);
    }

    /**
     * 解禁解封
     *
     * @param uid
     */
    public static void unBanMessage(String uid, boolean unsend) {
        if (unsend) {
            JniController.getInstance().excuteJNIVoidMethod("unBanPlayerNotice", new Object[]{uid});
            UserManager.getInstance().removeRestrictUser(uid, 6);
        } else {
            JniController.getInstance().excuteJNIVoidMethod("unBanPlayer", new Object[]{uid});
            UserManager.getInstance().removeRestrictUser(uid, 2);
        }
    }

    /**
     * 解除屏蔽
     *
     * @param uid
     * @param message
     */
    public static void unShieldUser(String uid, String message) {
        JniController.getInstance().excuteJNIVoidMethod("unShieldPlayer", new Object[]{uid, message});
        UserManager.getInstance().removeRestrictUser(uid, 1);
        // Removes the uid from the block list that shieldUser adds it to.
        UserManager.getInstance().getBlockList().remove(uid);
    }

    /**
     * 屏蔽消息
     *
     * @param uid
     * @param message
     */
    public static void shieldUser(String uid, String message) {
        JniController.getInstance().excuteJNIVoidMethod("shieldPlayer", new Object[]{uid});
        UserManager.getInstance().addRestrictUser(uid, 1);
        // The contains check keeps the uid from being added to the block list twice.
        if (!UserManager.getInstance().getBlockList().contains(uid)) {
            UserManager.getInstance().getBlockList().add(uid);
        }
    }



    public static void joinAllianceClick() {
        doHostAction("joinAllianceBtnClick", "", "", "", true);
    }

    public static void joinAlliance(String tag, String name) {
        // The alliance tag and name travel as arg1 and arg2.
        doHostAction("joinAlliance", tag, name, "", true);
    }

    public static void inviteJoinAlliance(String tag, String name) {
        doHostAction("inviteJoinAlliance", tag, name, "", true);
    }

    public static void sendMail(String uid, String name) {
        // With the new mail list enabled, the chat activity opens directly for the uid with type 3
        // and the host is never asked to act.
        if(ChatServiceController.isNewMailListEnable){
            ChatActivity.showActivity(ChatServiceController.getCurrentActivity(),uid,3);
        }else{
            doHostAction("sendMail", uid, name, "", true);
        }
    }

    public static void buyChatBubble() {
        doHostAction("buyChatBg", "", "", "", false);
    }

    public static void gotoCoordinate(String kingdom, String cellId) {
        // In PVE the jump is refused: a notice dialog is shown on the main thread instead, and its
        // OK button only closes it.
        if (ChatMainActivity.isInPve()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                String content = LanguageManager.getLangByKey("52630031");
                MessageManager.OnMessageDialogClickListener listener = new MessageManager.OnMessageDialogClickListener() {
                    @Override
                    public void onCancelClick(Dialog dialog) {

                    }

                    @Override
                    public void onOkClick(Dialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onDialogShowed(DialogInterface dialog) {

                    }

                    @Override
                    public void onDialogDismiss(DialogInterface dialog) {

                    }
                };
                MessageManager.showChatNotice(ChatServiceController.getCurrentActivity(), content, listener);
            });

        } else {
            // Inside the holy-land battle room the request is dropped with no feedback to the
            // user.
            if (ChatServiceController.getInstance().isInHolyLandBattleRoom()) {
                SDKLog.d(TAG, "在寒霜战场，不跳转");
                return;
            }
            // Kingdom and cell id go as arg1 and arg2, and the host slides in from the left.
            doHostAction("gotoCoordinate", kingdom, cellId, "", false);
        }
    }

    public static void showGamePopupView(int type, String attachId) {
        // The popup type is turned into a string and sent as arg2.
        doHostAction("showGamePopupView", "", type + "", attachId, true);
    }

    /**
     * 领取红包或者查看红包
     *
     * @param msgItem
     */
    public static void pickRedPackage(MsgItem msgItem) {
        SDKLog.d(TAG, "REDPACKAGE pickRedPackage attachmentId:" + msgItem.attachmentId);
        // The old UI hands the attachment to the host. The new UI opens a detail view in the chat
        // process and passes the action name as its mode.
        if (!RedPackageManager.isNewUIEnable()) {
            doHostAction("pickRedPackage", "", "", msgItem.attachmentId, true);
        } else {
            RedPackageManager.showRedPackageDetail(ChatServiceController.getCurrentActivity(), msgItem, "pickRedPackage");
        }
    }

    public static void viewRedPackage(MsgItem msgItem) {
        SDKLog.d(TAG, "REDPACKAGE viewRedPackage" + msgItem.attachmentId);
        if (!RedPackageManager.isNewUIEnable()) {
            doHostAction("viewRedPackage", "", "", msgItem.attachmentId, true);
        } else {
            RedPackageManager.showRedPackageDetail(ChatServiceController.getCurrentActivity(), msgItem, "viewRedPackage");
        }
    }

    public static void getRedPackageStatus(String attachmentId) {
        SDKLog.d(TAG, "REDPACKAGE getRedPackageStatus attachmentId:" + attachmentId);
        JniController.getInstance().excuteJNIVoidMethod("getRedPackageStatus", new Object[]{attachmentId});
    }

    public static void showEquipment(String attachmentId) {
        doHostAction("showEquipment", "", "", attachmentId, true);
    }

    //点击玩家头像,展示玩家信息
    public static void showPlayer(String uid, String name) {
        // Picks the action suffix from the contact mode. The checks run in order mod, drifting
        // bottle, nearby, so the first mode that matches wins.
        String action = "showPlayerInfo";
        if (ChatServiceController.isModContactMode()) {
            action = "showPlayerInfo@mod";
        } else if (ChatServiceController.isDriftingBottleContactMode()) {
            action = "showPlayerInfo@driftingbottle";
        } else if (ChatServiceController.isNearbyContactMode()) {
            action = "showPlayerInfo@nearby";
        }
        doHostAction(action, uid, name, "", true);
    }

    public static void reportMessage(final String uid, final String message, MsgItem msgItem) {
        JniController.getInstance().excuteJNIVoidMethod("reportPlayerChatContent", new Object[]{uid, message});
        Toast toast = Toast.makeText(ChatServiceController.getCurrentActivity(), LanguageManager.getLangByKey("105394"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, ChatServiceController.getInstance().getToastPosY());
        toast.show();
        // Stores the reported message locally with report code 4; reportTranslateOptiminze uses
        // code 5.
        UserManager.getInstance().addReportContent(msgItem, 4);
    }

    public static void reportTranslateOptiminze(MsgItem msgItem) {
        // Sends a fixed "notunderstand" tag with both languages, the original text and the
        // translated text.
        JniController.getInstance().excuteJNIVoidMethod("translateOptimize", new Object[]{"notunderstand", msgItem.originalLang, msgItem.translatedLang, msgItem.msg, msgItem.translateMsg});
        Toast toast = Toast.makeText(ChatServiceController.getCurrentActivity(), LanguageManager.getLangByKey("105398"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, ChatServiceController.getInstance().getToastPosY());
        toast.show();
        UserManager.getInstance().addReportContent(msgItem, 5);
    }

    public static void kickMembers(String groupId, ArrayList<String> playerNames) {
        // The same list feeds both the name string and the uid string built by UserManager.
        JniController.getInstance().excuteJNIVoidMethod("kickChatRoomMember", new Object[]{groupId, UserManager.getInstance().createNameStr(playerNames), UserManager.getInstance().createUidStr(playerNames)});
    }

    public static void quitGroup(String groupId) {
        JniController.getInstance().excuteJNIVoidMethod("quitChatRoom", new Object[]{groupId});
    }

    public static void addMembers(String groupId, ArrayList<String> uids) {
        JniController.getInstance().excuteJNIVoidMethod("inviteChatRoomMember", new Object[]{groupId, UserManager.getInstance().createNameStr(uids), UserManager.getInstance().createUidStr(uids)});
    }

    /**
     * 修改群聊名称
     *
     * @param groupId
     * @param name
     */
    public static void renameGroup(String groupId, String name) {
        JniController.getInstance().excuteJNIVoidMethod("modifyChatRoomName", new Object[]{groupId, name});
    }

    public static void createGroup(String name, ArrayList<String> uidList) {
        // The name is passed twice, with an empty string and 0 as the trailing arguments.
        JniController.getInstance().excuteJNIVoidMethod("createChatRoom", new Object[]{name, UserManager.getInstance().createUidStr(uidList), name, "", 0});
    }

    /**
     * Defaults refresh to false, so the host activity comes back with the left-slide animation.
     */
    public static void doHostAction(final String action, final String arg1, final String arg2, final String attachmentId, final boolean slideFromRight) {
        doHostAction(action, arg1, arg2, attachmentId, slideFromRight, false);
    }

    /**
     * slideFromRight is only forwarded to native code. The refresh flag alone picks the transition
     * animation in showGameActivity.
     */
    public static void doHostAction(final String action, final String arg1, final String arg2, final String attachmentId, final boolean slideFromRight, final boolean refresh) {
        LogUtil.printVariablesWithFuctionName(Log.INFO, TAG, "action", action, "attachmentId", attachmentId, "returnToChat", slideFromRight);
        try {
            // The host is told about the action before its activity is brought forward, so the
            // action is already waiting when the host resumes. If this call throws, the UI switch
            // below is skipped.
            JniController.getInstance().excuteJNIVoidMethod("setActionAfterResume", new Object[]{action, arg1, arg2, attachmentId, slideFromRight});
            //先通知游戏，再切换UI
            GameAction.showGameActivity(ChatServiceController.getCurrentActivity(), refresh);

        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    public static void h5CallGame(final String str) {
        ECGNativeJniWrapper.h5CallGame(str);
    }

    /**
     * Marks the controller as returning to the game and clears the chat activity stack. It then
     * starts the host class with CLEAR_TOP | SINGLE_TOP, so an existing host instance is reused
     * and the activities above it are finished.
     */
    public static void showGameActivity(Activity activity, boolean refresh) {
        LogUtil.printVariablesWithFuctionName(Log.INFO, "chatservice.view");
        ChatServiceController.isReturningToGame = true;
        ServiceInterface.clearActivityStack();
        Intent intent = new Intent(activity, ChatServiceController.hostClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // refresh false slides in from the left; refresh true slides in from the right with the
        // fast exit animation.
        if (!refresh) {
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else {
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left_fast);
        }
    }

    public static void showEmojSubscribActivity() {
        try {
            // Reads the currentActivity field directly, and any exception is discarded without
            // logging.
            ServiceInterface.showEmojSubscribActivity(ChatServiceController.currentActivity);
        } catch (Exception e) {

        }
    }

    public static void showRealNameAuthView() {
        doHostAction("showRealNameAuthView", "", "", "", false);
    }

    public static void commonMessageClick(String param) {
        doHostAction("commonMessageClick", "", "", param, true);
    }

    /**
     * Expects "showGameLink|payload" and shows the payload as a game popup, with type as arg2. A
     * string that has no '|' splits into one segment, so reading args[1] throws; that exception
     * and every other failure are logged and swallowed by the catch.
     */
    public static void onSingleChatCommon(String actionArgs, int type) {
        final String errorMsg = "onSingleChatCommon click failed!";
        try {
            if (StringUtils.isEmpty(actionArgs))
                throw new IllegalArgumentException("ActionArgs is null!!!");
            SDKLog.d(TAG, "onSingleChatCommon args:" + actionArgs + "post:" + type);
            String[] args = actionArgs.split("\\|");
            if (args.length < 1) {
                throw new IllegalArgumentException("Parse args failed!");
            }
            if (StringUtils.isEmpty(args[0]) || !SHOW_GAME_LINK.equals(args[0])) {
                throw new IllegalArgumentException("First Args not game link!");
            }
            if (StringUtils.isEmpty(args[1])) {
                throw new IllegalArgumentException("ActionArgs is null!");
            }
            SDKLog.d(TAG, "onSingleChatCommon actionArgs:" + args[1]);
            GameAction.doHostAction("showGamePopupView", "", String.valueOf(type), args[1], false);
        } catch (Exception e) {
            SDKLog.e(TAG, errorMsg, e);
        }
    }

    /**
     * Parses its input exactly as onSingleChatCommon does and sends the same showGamePopupView
     * request; only the log messages differ.
     */
    public static void onGoldCoinFountain(String actionArgs, int type) {
        final String errorMsg = "onGoldCoinFountain click failed!";
        try {
            if (TextUtils.isEmpty(actionArgs))
                throw new IllegalArgumentException("ActionArgs is null!!!");
            SDKLog.d(TAG, "onGoldCoinFountain args:" + actionArgs + "post:" + type);
            String[] args = actionArgs.split("\\|");
            if (args.length < 1) {
                throw new IllegalArgumentException("Parse args failed!");
            }
            if (StringUtils.isEmpty(args[0]) || !SHOW_GAME_LINK.equals(args[0])) {
                throw new IllegalArgumentException("First Args not game link!");
            }
            if (StringUtils.isEmpty(args[1])) {
                throw new NullPointerException("ActionArgs is null!");
            }
            SDKLog.d(TAG, "onGoldCoinFountain actionArgs:" + args[1]);
            GameAction.doHostAction("showGamePopupView", "", String.valueOf(type), args[1], false);
        } catch (Exception e) {
            SDKLog.e(TAG, errorMsg, e);
        }
    }

    public static void banMessage() {
    }
}
