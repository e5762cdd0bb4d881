/*
 * Validates a chat channel, turns typed text into a pending MsgItem and sends it either over a
 * WebSocket connection or through a JNI call to the host, chosen by channel type and controller
 * flags; it also builds the confirm and notice dialogs. A public send method funnels into the
 * six-argument sendMessage, which runs check, rebases @-mentions with getAtList, builds the item
 * and hands it to the item-level sendMessage for routing. The one shared state is
 * mPreviousSendTime: routing sets it after dispatch, and isSendIntervalValid compares the clock
 * against it on the next check. The dialog helpers are static and share a single confirm layout,
 * and initAlertDialog must show the dialog before that layout is installed.
 */
package com.dalrolio.ecg.chatui.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.listener.MessageWrapper;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.DriftingBottleContent;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGUtils;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.util.ChannelUtils;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Singleton reached through getInstance; apart from mPreviousSendTime it reads and writes state
 * held on ChatChannel, MsgItem and the controller and manager singletons.
 */
public class MessageManager {
    private static final String TAG = "MessageManager";
    /**
     * Wall-clock milliseconds of the last send that reached the end of routing. It starts at 0, so
     * the first interval check passes. A routing exception skips the assignment, so that attempt
     * does not start a new interval.
     */
    public long mPreviousSendTime;

    private MessageManager() {

    }

    /**
     * Holder class, so the singleton is created on the first getInstance call, under the JVM's
     * class-initialisation locking.
     */
    private static class Instance {
        public final static MessageManager instance = new MessageManager();
    }

    public static MessageManager getInstance() {
        return Instance.instance;
    }

    /**
     * 设置昵称
     *
     * @param msg
     */
    public static void showChatRestrictConfirm(String msg) {
        // createAlertDialog returns null when the builder throws, and then no dialog is shown at
        // all.
        AlertDialog dlg = createAlertDialog();
        if (dlg == null) {
            return;
        }
        Button okBtn = setDialogView(dlg, msg, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the host is asked to open the nickname change, so
                // the prompt is gone when the host screen takes over.
                dlg.cancel();
                ChatServiceController.doHostAction("changeNickName", "", "", "", false);
            }
        }, 0, false);
        // Replaces the confirm label that setDialogView set with the string stored under key
        // 101263.
        okBtn.setText(LanguageManager.getLangByKey("101263"));
    }

    private static AlertDialog createAlertDialog() {
        // Uses the controller's host activity as the dialog context. Any exception from building
        // the dialog is logged and turned into a null return.
        try {
            return new AlertDialog.Builder(ChatServiceController.hostActivity).create();
        } catch (Exception e) {
            LogUtil.printException(e);
            return null;
        }
    }

    private static AlertDialog createAlertDialog(Activity activity) {
        try {
            // A null activity falls back to the host activity through the no-argument overload.
            if (activity == null) {
                return createAlertDialog();
            }
            return new AlertDialog.Builder(activity).create();
        } catch (Exception e) {
            LogUtil.printException(e);
            return null;
        }
    }

    public boolean check(ChatChannel channel) {
        // The || chain stops at the first failure, so isSendIntervalValid and its toast run only
        // when the channel is non-null, has a type of 0 or more and has a non-empty id. The same
        // log line is written for every one of these four failures.
        if (channel == null || channel.channelType < 0 || TextUtils.isEmpty(channel.channelID) || !isSendIntervalValid()) {
            Log.d(TAG, "sendMessage channel is null!!!");
            return false;
        }
        // Only channel types 0 and 7 can be restricted. On failure the user gets the nickname
        // prompt instead of a send.
        if (isChatRestrict(channel.channelType)) {
            MessageManager.showChatRestrictConfirm(LanguageManager.getLangByKey("132130"));
            return false;
        }
        return true;
    }

    public void sendEmoji(ChatChannel channel, Emoji emoji) {
        // The emoji's unicode text is sent as the message body, with 303 passed as the MsgItem
        // param value and both horn and point flags off.
        sendMessage(channel, emoji.getUnicode(), 303, false, false);
    }

    public void sendHornMessage(ChatChannel channel, String messageText, boolean usePoint) {
        // Horn messages use param 6 with the horn flag on; usePoint is carried through to routing.
        sendMessage(channel, messageText, 6, true, usePoint);
    }

    public void sendHornMessageWithAt(ChatChannel channel, String messageText, List<InputAtContent> inputAtList, boolean usePoint) {
        sendMessageWithAt(channel, messageText, 6, true, usePoint, inputAtList);
    }

    public void sendMessage(ChatChannel channel, String messageText) {
        sendMessage(channel, messageText, 0, false, false);
    }

    public void sendMessageWithAt(ChatChannel channel, String messageText, List<InputAtContent> inputAtList) {
        sendMessageWithAt(channel, messageText, 0, false, false, inputAtList);
    }

    private void sendMessage(ChatChannel channel, String messageText, int index, boolean isHornMessage, boolean usePoint) {
        // A null @-list means getAtList returns an empty list and atJson stays empty.
        sendMessage(channel, messageText, index, isHornMessage, usePoint, null);
    }

    private void sendMessage(ChatChannel channel, String messageText, int param, boolean isHornMessage, boolean usePoint, List<InputAtContent> inputAtList) {
        try {
            MsgItem item;

            // A failed check is thrown and then caught in this same method, which only logs it.
            // Callers get no result, and nothing is added to the channel.
            if (!check(channel)) {
                throw new IllegalArgumentException("Check send message failed!!!");
            }
            // This must run before the newline collapse on the next line, because getAtList finds
            // the newline runs in the original text to shift mention positions.
            List<InputAtContent> atList = getAtList(messageText, inputAtList);
            // In the replacement string the backslash escapes the newline, so each run of two or
            // more newlines becomes one newline. For example, "a\n\n\nb" becomes "a\nb", which
            // matches the shift of n-1 that getAtList applied.
            messageText = messageText.replaceAll("(\\n){2,}", "\\\n");
            // One timestamp from TimeManager serves as both the constructor time and createTime,
            // so the two always match.
            int timestampe = TimeManager.getInstance().getCurrentTime();
            int channelType = channel.channelType;
            String userId = UserManager.getInstance().getCurrentUserId();
            item = new MsgItem(userId, true, true, channelType, param, messageText, timestampe);

            item.sendState = 0;
            item.createTime = timestampe;
            // The filtered list is attached only for channel types that MessageUtils says support
            // @ messages.
            if (MessageUtils.isSupportAtMessage(channelType)) {
                item.inputAtList = atList;
            }
            // In a type 2 channel whose actual uid is the current user's own id, a post of 0 is
            // raised to 999999. The routing code later compares post against MsgItem.POST_SELF.
            if (channelType == 2 && item.post == 0 && ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID).equals(userId)) {
                item.post = 999999;
            }
            item.initUserForSendedMsg();

            // Outside type 2, the new item takes the last listed item's sequenceId plus one. For
            // example, a last sequenceId of 41 gives 42. With an empty list, or in type 2, the
            // constructor's value stays.
            if (channel.msgList != null && channel.msgList.size() > 0 && channelType != 2) {
                MsgItem lastItem = channel.msgList.get(channel.msgList.size() - 1);
                if (lastItem != null) {
                    item.sequenceId = lastItem.sequenceId + 1;
                }
            }
            // The item enters sendingMsgList before any network call, so it is tracked as pending
            // even if routing later fails.
            channel.sendingMsgList.add(item);
            String atJson = "";
            // atJson is serialised from inputAtList, whose start positions getAtList already
            // shifted in place. It is built whether or not the channel type supports @ messages.
            if (inputAtList != null && !inputAtList.isEmpty()) {
                atJson = JSON.toJSONString(inputAtList);
            }
            sendMessage(channel, item, isHornMessage, usePoint, atJson);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    /**
     * 获取@列表，按连续换行修正@位置并去掉空项
     *
     * @param messageText
     * @return
     */
    private List<InputAtContent> getAtList(String messageText, List<InputAtContent> inputAtList) {
        // Each run of two or more newlines shifts every @ that starts after it left by the run
        // length minus one. Example: in "hi\n\n\n@x" the run of 3 sits at index 2, so an @ at 5
        // moves to 3. A run's place counts the lines that earlier runs already removed.
        Pattern r = Pattern.compile("(\\n){2,}");
        Matcher m = r.matcher(messageText);
        int removed = 0;
        while (m.find()) {
            String s = m.group();
            int n = s.length();
            // index is the run's start in the collapsed text. removed grows by n-1 after each run.
            int index = m.start() - removed;
            removed += n - 1;
            if (inputAtList != null) {
                for (InputAtContent inputAtContent : inputAtList
                ) {
                    if (inputAtContent != null) {
                        // The comparison is strict, so an @ that starts exactly where a run now
                        // starts keeps its position.
                        if (inputAtContent.getStartPos() > index) {
                            inputAtContent.setStartPos(inputAtContent.getStartPos() - n + 1);
                        }
                    }
                }
            }
        }
        // Returns a new list, never null, holding the same non-null objects that were shifted
        // above. A null or empty input gives an empty list.
        List<InputAtContent> newList = new ArrayList<>();
        if (inputAtList != null) {
            for (int i = 0; i < inputAtList.size(); i++) {
                InputAtContent inputAtContent = inputAtList.get(i);
                if (inputAtContent != null) {
                    newList.add(inputAtContent);
                }
            }
        }
        return newList;
    }

    public String getMessage(ChatChannel channel, MsgItem item) {
        // Only drifting-bottle channels of type 2 wrap the text, as JSON of a
        // DriftingBottleContent with type 0. If fastjson throws, the raw item text is sent
        // instead.
        if (channel.channelType == 2 && channel.isDriftingBottleChannel()) {
            try {
                DriftingBottleContent content = new DriftingBottleContent();
                content.setText(item.msg);
                content.setType(0);
                return JSON.toJSONString(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item.msg;
    }

    private void sendMessage(ChatChannel channel, MsgItem item, boolean isHornMessage, boolean usePoint, String jsonAt) {
        try {
            // printNearBy runs first, so its empty-msgList test sees the list as it was before
            // addDummyMsg.
            printNearBy(channel);
            channel.addDummyMsg(item);
            channel.getTimeNeedShowMsgIndex();
            // Listeners are told of the send before any network call, so the UI can show the
            // pending item at once.
            MessageWrapper.notifyMessageSend(channel, item);
            // This call always passes false for horn and resend, so a send from here never adds
            // those suffixes to the tracking name.
            trackSendAction(channel.channelType, false, false, item);
            String message = getMessage(channel, item);
            // Random-chat channels go to the standalone server only while randomChatEnable is set.
            // Otherwise nothing is transmitted, but the item stays pending and the send time is
            // still recorded.
            if (ChannelUtils.isRandomChat(channel.channelType)) {
                if (ChatServiceController.randomChatEnable) {
                    sendMsgToStandaloneServer(channel, message, isHornMessage, usePoint, item.sendLocalTime, item.post, item.media, jsonAt);
                }
            } else if (ChatServiceController.isBattleChatEnable && channel.channelType == 0) {
                if (isHornMessage) {
                    sendMsg2Server(channel, message, isHornMessage, usePoint, item.sendLocalTime, item.post, item.media, jsonAt);
                } else {
                    sendMsgToStandaloneServer(channel, message, isHornMessage, usePoint, item.sendLocalTime, item.post, item.media, jsonAt);
                }
            } else if (WebSocketManager.isSendFromWebSocket(channel.channelType) || channel.isNearbyChannel()) {
                if (isHornMessage) {
                    sendMsg2Server(channel, message, isHornMessage, usePoint, item.sendLocalTime, item.post, item.media, jsonAt);
                } else {
                    sendMsgToStandaloneServer(channel, message, false, false, item.sendLocalTime, item.post, item.media, jsonAt);
                }
            } else {
                // Every other channel uses the JNI path with the horn and point flags forced
                // false, so a horn request on these types is sent as plain text.
                sendMsg2Server(channel, message, false, false, item.sendLocalTime, item.post, item.media, jsonAt);
            }
            pintMessageSend(channel);
            // Recorded only after every routing branch returns without throwing. That value is the
            // baseline isSendIntervalValid measures from.
            mPreviousSendTime = System.currentTimeMillis();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }

    private void sendMessageWithAt(ChatChannel channel, String messageText, int param, boolean isHornMessage, boolean usePoint, List<InputAtContent> inputAtList) {
        sendMessage(channel, messageText, param, isHornMessage, usePoint, inputAtList);
    }

    /**
     * 发送信息到服务器
     *
     * @param channel       频道信息
     * @param messageText   信息内容
     * @param usePoint
     * @param sendLocalTime
     * @param media
     */
    private void sendMsg2Server(ChatChannel channel, String messageText, boolean isHornMessage, boolean usePoint, int sendLocalTime, int post, String media, String atUids) {
        LogUtil.printVariablesWithFuctionName(Log.INFO, "chatservice.msg", "channelType", channel.channelType, "messageText", messageText,
                "isHornMessage", isHornMessage, "usePoint", usePoint, "sendLocalTime", sendLocalTime, "post", post, "media", media, "atUids", atUids);
        // Dispatch is by channel type only. Types not listed here are logged and then dropped
        // without a send.
        if (channel.channelType == 6) {
            sendCustomChatMsg2Server(channel, messageText, isHornMessage, usePoint, sendLocalTime, post, media, atUids);
        } else if (channel.channelType == 3 || channel.channelType == 11 || channel.channelType == 14) {
            sendGroupMessageToServer(channel, messageText, isHornMessage, usePoint, sendLocalTime, post, media, atUids);
        } else if (channel.channelType == 2) {
            sendUserMessageToServer(channel, messageText, isHornMessage, usePoint, sendLocalTime, post, media);
        } else if (channel.channelType == 0 || channel.channelType == 7) {
            sendCountryMessageToServer(channel, messageText, isHornMessage, usePoint, sendLocalTime, post, media);
        } else if (channel.channelType == 1) {
            sendAllianceMessageToServer(channel, messageText, isHornMessage, usePoint, sendLocalTime, post, media);
        }
    }

    private void sendMsgToStandaloneServer(ChatChannel channel, String messageText, boolean isHornMessage, boolean usePoint, int sendLocalTime, int post, String media, String atUids) {
        if (channel.channelType == 0) {
            // Types 0 and group-like types use the @ variant only when atUids is non-empty. Type 7
            // always uses plain sendRoomMsg and ignores atUids.
            if (TextUtils.isEmpty(atUids)) {
                WebSocketManager.getInstance().sendRoomMsg(messageText, sendLocalTime, channel, post, media);
            } else {
                WebSocketManager.getInstance().sendRoomMsgWithAt(messageText, sendLocalTime, channel, post, media, atUids);
            }
        } else if (channel.channelType == 7) {
            WebSocketManager.getInstance().sendRoomMsg(messageText, sendLocalTime, channel, post, media);
        } else if (channel.channelType == 1
                || ChannelUtils.isRandomChat(channel.channelType)
                || channel.channelType == 11
                || channel.channelType == 14
                || channel.channelType == 15
                || channel.channelType == 1000
                || channel.channelType == 1001
                || channel.channelType == 1002
                || channel.channelType == 1003) {
            if (TextUtils.isEmpty(atUids)) {
                WebSocketManager.getInstance().sendRoomMsg(messageText, sendLocalTime, channel, post, media);
            } else {
                WebSocketManager.getInstance().sendRoomMsgWithAt(messageText, sendLocalTime, channel, post, media, atUids);
            }
        } else if (channel.channelType == 2) {
            // Type 2 is a direct user message. The recipient uid comes from the channel id, and
            // the mode from flags or the current mail.
            String userId = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
            int channelMode;
            // POST_SELF is sent as 0 on the WebSocket path.
            if (post == MsgItem.POST_SELF) {
                post = 0;
            }
            // When this switch is on, the mode comes from the channel's own flags, and a mod
            // channel wins over drifting-bottle and nearby.
            if (SwitchManager.isEnable("ecg_chat_mod_msg_op_android")) {
                if (!channel.isModChannel()) {
                    //漂流瓶模式
                    if (channel.isDriftingBottleChannel()) {
                        channelMode = 2;
                    } else if (channel.isNearbyChannel()) {
                        //附近模式
                        channelMode = 3;
                    } else {
                        //用户普通模式
                        channelMode = 0;
                    }
                } else {
                    channelMode = 1;
                }
            } else {
                LogUtil.printVariablesWithFuctionName(Log.DEBUG, "chatservice.debug", "UserManager.getInstance().getCurrentMail().opponentUid",
                        UserManager.getInstance().getCurrentMail() != null ? UserManager.getInstance().getCurrentMail().opponentUid : null,
                        "UserManager.getInstance().getCurrentMail() != null", UserManager.getInstance().getCurrentMail() != null);
                // With the switch off, the mode comes from the current mail's opponentUid suffix.
                // If there is no mail or the uid is empty, it falls back to the controller's
                // contact mode, checked in the order mod, drifting bottle, nearby.
                if (UserManager.getInstance().getCurrentMail() == null || StringUtils.isEmpty(UserManager.getInstance().getCurrentMail().opponentUid)) {
                    Log.d("ChatServiceController", "onCreate: ++else+++++CHANNEL_ID_POSTFIX_MOD0");
                    if (ChatServiceController.isModContactMode()) {
                        Log.d("ChatServiceController", "onCreate: ++else+++++CHANNEL_ID_POSTFIX_MOD1");
                        channelMode = 1;
                    } else if (ChatServiceController.isDriftingBottleContactMode()) {
                        channelMode = 2;
                    } else if (ChatServiceController.isNearbyContactMode()) {
                        channelMode = 3;
                    } else {
                        channelMode = 0;
                    }
                } else {
                    Log.d("ChatServiceController", "onCreate: 0");
                    LogUtil.printVariablesWithFuctionName(Log.DEBUG, "chatservice.debug", "opponentUid", UserManager.getInstance().getCurrentMail().opponentUid);
                    // Suffix matching: for example, an opponentUid ending in "@nearby" gives mode
                    // 3, and a uid with none of the three suffixes gives 0.
                    if (UserManager.getInstance().getCurrentMail().opponentUid.endsWith("@mod")) {
                        channelMode = 1;
                        Log.d("ChatServiceController", "onCreate: +" + "CHANNEL_ID_POSTFIX_MOD" + channelMode);
                    } else if (UserManager.getInstance().getCurrentMail().opponentUid.endsWith("@driftingbottle")) {
                        //漂流瓶模式
                        channelMode = 2;
                    } else if (UserManager.getInstance().getCurrentMail().opponentUid.endsWith("@nearby")) {
                        //附近模式
                        channelMode = 3;
                    } else {
                        //用户普通模式
                        channelMode = 0;
                    }
                }
            }
            LogUtil.printVariablesWithFuctionName(Log.DEBUG, "chatservice.debug", "sendmsg", channelMode);
            WebSocketManager.getInstance().sendUserMsg(userId, sendLocalTime, messageText, channelMode, post);
        }
    }

    public void trackSendAction(int channelType, boolean isHornMessage, boolean isResend, MsgItem msgItem) {
        // A message with mentions records only the at_send event, and no page-view name is built
        // for it.
        if (msgItem.inputAtList != null && msgItem.inputAtList.size() > 0) {
            LogUtil.trackATplayers("at_send");
        } else {
            // POST_NORMAL, POST_ANGEL and POST_HORN items count as user messages.
            boolean isUserMsg = (msgItem.post == MsgItem.POST_NORMAL
                    || msgItem.post == MsgItem.POST_ANGEL
                    || msgItem.post == MsgItem.POST_HORN);
            boolean isWebSocket = WebSocketManager.isSendFromWebSocket(channelType);
            StringBuilder builder = new StringBuilder();
            // The name is built from the flags in a fixed order. For example, a type 3 POST_NORMAL
            // item on a WebSocket type, not horn, resend or audio, gives SendMessage-3-by_user-ws.
            builder.append("SendMessage-").
                    append(channelType).
                    append(isUserMsg ? "-by_user" : "").
                    append(isHornMessage ? "-horn" : "").
                    append(isWebSocket ? "-ws" : "").
                    append(isResend ? "-resend" : "").
                    append(msgItem.isAudioMessage() ? "-audio" : "");
            LogUtil.trackPageView(builder.toString());
        }
    }

    private void sendAllianceMessageToServer(ChatChannel channel, String messageText, boolean isHornMessage, boolean usePoint, int sendLocalTime, int post, String media) {
        if (channel != null && channel.channelType == 1) {
            // Alliance text goes to the host's sendChatMessage with 1 as the second argument, the
            // local time as a string, and the room and extra room ids from WebSocketManager.
            JniController.getInstance().excuteJNIVoidMethod("sendChatMessage", new Object[]{messageText, 1, Integer.toString(sendLocalTime), post, media, WebSocketManager.getInstance().getRoomId(channel.channelType), WebSocketManager.getInstance().getExtraRoomId(channel.channelType)});
        }
    }

    private void sendCountryMessageToServer(ChatChannel channel, String messageText, boolean isHornMessage, boolean usePoint, int sendLocalTime, int post, String media) {
        if (channel != null && (channel.channelType == 0 || channel.channelType == 7)) {
            // Plain country text uses the same JNI method as alliance text, with 0 in place of 1.
            if (!isHornMessage) {
                JniController.getInstance().excuteJNIVoidMethod("sendChatMessage", new Object[]{messageText, 0, Integer.toString(sendLocalTime), post, media,
                        WebSocketManager.getInstance().getRoomId(channel.channelType), WebSocketManager.getInstance().getExtraRoomId(channel.channelType)});
            } else {
                // Battle chat sends horns with room ids to the original server. Otherwise the
                // plain horn call gets only the text, the point flag and the time.
                if (ChatServiceController.isBattleChatEnable) {
                    JniController.getInstance().excuteJNIVoidMethod("sendOriginalServerHornMessage", new Object[]{messageText, usePoint, WebSocketManager.getInstance().getRoomId(channel.channelType),
                            WebSocketManager.getInstance().getExtraRoomId(channel.channelType), Integer.toString(sendLocalTime)});
                } else {
                    JniController.getInstance().excuteJNIVoidMethod("sendHornMessage", new Object[]{messageText, usePoint, Integer.toString(sendLocalTime)});
                }
                // After a horn is sent, the ConfigManager first-use flag for the payment kind
                // used, points or a plain horn, is cleared.
                if (usePoint) {
                    com.dalrolio.chatservice.model.ConfigManager.isFirstUserCornForHorn = false;
                } else {
                    com.dalrolio.chatservice.model.ConfigManager.isFirstUserHorn = false;
                }
            }
        }
    }

    private void sendCustomChatMsg2Server(ChatChannel channel, String messageText, boolean isHornMessage, boolean usePoint, int sendLocalTime, int post, String media, String atUids) {
        // Returns without sending when the channel or its id is missing.
        if (channel == null || TextUtils.isEmpty(channel.channelID)) {
            return;
        }
        if (channel.channelType == 2) {
            sendUserMessageToServer(channel, messageText, isHornMessage, usePoint, sendLocalTime, post, media);
        } else if (channel.channelType == 3 || channel.channelType == 11) {
            sendGroupMessageToServer(channel, messageText, isHornMessage, usePoint, sendLocalTime, post, media, atUids);
        }
    }

    private void sendGroupMessageToServer(ChatChannel channel, String messageText, boolean isHornMessage, boolean usePoint, int sendLocalTime, int post, String media, String atUids) {
        if (channel != null && (channel.channelType == 3 || channel.channelType == 11 || channel.channelType == 14)) {
            // The angel and bad-habit flags are used only on the JNI path. The WebSocket path
            // passes the raw post value.
            boolean isAngel = post == MsgItem.POST_ANGEL;
            boolean isBadHabit = post == MsgItem.POST_BAD_HABIT;
            if (ECGUtils.customWebSocketEnable()) {
                if (TextUtils.isEmpty(atUids)) {
                    String[] teamArray = null;
                    // Only type 14 passes a team receiver array. Other group types send with a
                    // null array.
                    if (14 == channel.channelType) {
                        teamArray = channel.getTeamReceiveUserArray();
                    }
                    WebSocketManager.getInstance().roomGroupSendMsg(channel.channelID, messageText, post, media, sendLocalTime, teamArray);
                } else {
                    WebSocketManager.getInstance().sendRoomMsgWithAt(messageText, sendLocalTime, channel, post, media, atUids);
                }
            } else {
                JniController.getInstance().excuteJNIVoidMethod("sendChatRoomMsg", new Object[]{channel.channelID, messageText, Integer.toString(sendLocalTime), isAngel, isBadHabit});
            }
        }
    }

    private void sendUserMessageToServer(ChatChannel channel, String messageText, boolean isHornMessage, boolean usePoint, int sendLocalTime, int post, String media) {
        if (channel != null && channel.channelType == 2) {
            // The recipient comes from the current mail, not the channel, so the current mail must
            // be set when this runs.
            String toUserId = ChannelManager.getInstance().getActualUidFromChannelId(UserManager.getInstance().getCurrentMail().opponentUid);
            String toUserName = UserManager.getInstance().getCurrentMail().opponentName;
            String allianceId = "";
            // When messaging oneself, the name becomes the string stored under key 105564 and the
            // user's own alliance id is sent.
            if (toUserId.equals(UserManager.getInstance().getCurrentUserId())) {
                toUserName = LanguageManager.getLangByKey("105564");
                allianceId = UserManager.getInstance().getCurrentUser().allianceId;
            }
            boolean isMod = false;
            boolean isDriftingBottle = false;
            if (UserManager.getInstance().getCurrentMail() != null && StringUtils.isNotEmpty(UserManager.getInstance().getCurrentMail().opponentUid)) {
                if (UserManager.getInstance().getCurrentMail().opponentUid.endsWith("@mod")) {
                    isMod = true;
                } else if (UserManager.getInstance().getCurrentMail().opponentUid.endsWith("@driftingbottle")) {
                    isDriftingBottle = true;
                }
            }
            int msgType;
            // Contact mode or the uid suffix picks the type. For example, an angel post in a mod
            // chat gives 39, any post in a drifting-bottle chat gives 43, and a bad-habit post in
            // a normal chat gives 45.
            if (ChatServiceController.isModContactMode() || isMod) {
                msgType = post == MsgItem.POST_ANGEL ? 39 : 23;
            } else if (ChatServiceController.isDriftingBottleContactMode() || isDriftingBottle) {
                msgType = 43;
            } else {
                msgType = post == MsgItem.POST_ANGEL ? 37 : (post == MsgItem.POST_BAD_HABIT ? 45 : 0);
            }
            JniController.getInstance().excuteJNIVoidMethod("sendMailMsg", new Object[]{toUserName, "", messageText, allianceId, UserManager.getInstance().getCurrentMail().mailUid, UserManager.getInstance().getCurrentMail().isCurChannelFirstVisit,
                    msgType, Integer.toString(sendLocalTime), toUserId});
        }
    }

    public String getSendHint() {
        // Returns an empty string when sending is enabled.
        String hint = "";
        if (!isSendEnable()) {
            // The switch message wins. Otherwise the hint is the level-restriction text filled
            // with the required level.
            if (SwitchManager.isDisable("ecg_chat_send_enable")) {
                return LanguageManager.getLangByKey("9711104");
            } else {
                hint = LanguageManager.getLangByKey("132135", ChatServiceController.getChatRestrictLevel() + "");
            }
        }
        return hint;
    }

    public boolean isSendEnable() {
        // Both the feature switch and the level restriction must allow sending.
        return SwitchManager.isEnable("ecg_chat_send_enable") && !ChatServiceController.isChatRestrictForLevel();
    }

    private void showToast(String text) {
        Toast.makeText(ChatManager.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    private boolean isChatRestrict(int channelType) {
        boolean restrict = false;
        // Restriction applies only when name checking is on, the type is 0 or 7, and no nickname
        // has been set.
        if (ChatServiceController.name_check_enable && (channelType == 7 | channelType == 0)) {
            restrict = !ChatServiceController.nameNicked;
        }
        return restrict;
    }

    private boolean isSendIntervalValid() {
        // Strictly greater. For example, with sendInterval 2000, a last send at 10000 and the
        // clock at 11500, the gap is 1500, so the method shows the toast and returns false.
        if (System.currentTimeMillis() - mPreviousSendTime > com.dalrolio.chatservice.model.ConfigManager.sendInterval) {
            return true;
        }
        showToast(LanguageManager.getLangByKey("105307"));
        return false;
    }

    public void pintMessageSend(ChatChannel channelType) {
        // Adds a tracking event for type 2, for types 3 and 11, and for random chat; any other
        // type records nothing.
        if (channelType.channelType == 2) {
            LogUtil.trackAction("send_user_mail_text");
        } else if (channelType.channelType == 3 || channelType.channelType == 11) {
            LogUtil.trackAction("send_chatroom_text");
        } else if (ChannelUtils.isRandomChat(channelType.channelType)) {
            LogUtil.trackAction("send_random_text");
        }
    }

    public void printNearBy(ChatChannel item) {
        // The nearby event fires for nearby channels or for contact mode 3. The extra group event
        // fires when the channel has no messages yet.
        if (item.isNearbyChannel() || ChatServiceController.contactMode == 3) {
            LogUtil.trackNearby("nearby_send");
            if (item.msgList == null || item.msgList.size() == 0) {
                LogUtil.trackNearby("nearby_group");
            }
        }
    }

    /**
     * 显示提示对话框
     *
     * @param activity
     * @param message
     * @param okListener
     */
    public static void showChatNotice(Activity activity, String message, final OnMessageDialogClickListener okListener) {
        // A null activity falls back to the host activity. If building the dialog fails, nothing
        // is shown and no callback fires.
        final AlertDialog dlg = createAlertDialog(activity);
        if (dlg == null) {
            return;
        }
        // Outside touches do nothing here, and the true doNotCancelIfTouchedOutside argument below
        // also stops the frame-layout dismiss, so the dialog closes only through the listener or
        // the back key.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != okListener) {
                    okListener.onDialogDismiss(dialog);
                }
            }
        });
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (null != okListener) {
                    okListener.onDialogShowed(dialog);
                }
            }
        });
        Button okBtn = setDialogView(dlg, message, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK does not close the dialog itself. Closing is left to onOkClick, which
                // receives the dialog.
                if (null != dlg) {
                    okListener.onOkClick(dlg);
                }
            }
        }, "", false, null, "", false, false, true, false, 0, 0);
        okBtn.setText(LanguageManager.getLangByKey("101189"));
    }

    private static Window initAlertDialog(AlertDialog dlg, int resId) {
        // show() must run first, so the AlertDialog's own content is set up before the custom
        // layout replaces it.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(resId);
        // A default ColorDrawable is fully transparent, and -1 is MATCH_PARENT for both sides, so
        // the layout's frame covers the whole window.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setLayout(-1, -1);
        return window;
    }

    private static Button setDialogView(final AlertDialog dlg, String msg, final View.OnClickListener okListener, int param, boolean cancellable) {
        // The short form keeps touch-outside dismissal on and hides the close button.
        return setDialogView(dlg, msg, param, okListener, "", cancellable, null, "", false, false, false, false, 0, 0);
    }

    private static Button setDialogView(final AlertDialog dlg, String msg, int param, final View.OnClickListener okListener,
                                        String confirmBtnLabel, boolean needCloseBtn, final View.OnClickListener closeListener,
                                        String closeBtnLabel, boolean isMultiChooseDialog, boolean cancellable,
                                        boolean doNotCancelIfTouchedOutside, boolean setting, long countdownSectionId,
                                        long countdownInEndTime) {
        try {
            Window window = initAlertDialog(dlg, R.layout.cs__confirm_dialog);
            // Without the doNotCancelIfTouchedOutside flag, touching the full-screen frame
            // dismisses the dialog. The multi-choose form runs okListener first.
            if (!doNotCancelIfTouchedOutside) {
                if (!isMultiChooseDialog) {
                    setDismissListener((FrameLayout) window.findViewById(R.id.confirmFrameLayout), dlg);
                } else {
                    setDismissListener((FrameLayout) window.findViewById(R.id.confirmFrameLayout), dlg, okListener);
                }
            }
            // A true cancellable turns off back-key cancelling.
            if (cancellable) {
                dlg.setCancelable(false);
            }
            TextView dialogTextView = (TextView) window.findViewById(R.id.alertTextView);
            Button confirmBtn = (Button) window.findViewById(R.id.exitBtn0);
            Button cancelBtn = (Button) window.findViewById(R.id.exitBtn1);
            // The close button is shown only when needCloseBtn is set. Otherwise its label and
            // listener are set but never seen.
            cancelBtn.setVisibility(needCloseBtn ? View.VISIBLE : View.GONE);
            dialogTextView.setText(msg);
            // Empty labels fall back to the localised "confirm" and "cancel_btn_label" strings.
            confirmBtn.setText(StringUtils.isEmpty(confirmBtnLabel) ? LanguageManager.getLangByKey("confirm") : confirmBtnLabel);
            confirmBtn.setOnClickListener(okListener);
            cancelBtn.setText(StringUtils.isEmpty(closeBtnLabel) ? LanguageManager.getLangByKey("cancel_btn_label") : closeBtnLabel);
            // Close runs the caller's listener first and then cancels the dialog, so the cancel
            // happens even without a listener.
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dlg.cancel();
                }
            });
            // Returns the confirm button so callers can relabel it. Any failure while building the
            // view returns null.
            return confirmBtn;
        } catch (Exception e) {
            LogUtil.printException(e);
            return null;
        }
    }

    private static void setDismissListener(View v, final Dialog dlg) {
        // The listener returns true on the first touch event of any kind, consuming it and
        // dismissing at once.
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dlg.dismiss();
                return true;
            }
        });
    }

    private static void setDismissListener(View v, final Dialog dlg, final View.OnClickListener okListener) {
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // okListener runs before the dismiss, with the touched frame as its view.
                okListener.onClick(v);
                dlg.dismiss();
                return true;
            }
        });
    }

    /**
     * Callbacks used by showChatNotice for show, dismiss and OK; the dialog is passed so the
     * receiver can close it.
     */
    public interface OnMessageDialogClickListener {

        void onDialogDismiss(DialogInterface dialog);

        void onDialogShowed(DialogInterface dialog);

        void onOkClick(Dialog dlg);

        void onCancelClick(Dialog dlg);
    }
}
