/*
 * Static helpers that turn chat events into JSON and hand them to native code through
 * JniController. Most build one object and pass it with an event name to postEventlog, while the
 * mod reports build a JSON array for setModdatatoserverfornew. Most reports first check a named
 * SwitchManager switch and return when it is disabled, and the report builders catch and log their
 * own exceptions, so a bad argument loses the report instead of reaching the caller. Two pieces of
 * static state link calls: sTime, set by dotGroupChatStart and read by dotGroupChat, and sHashMap,
 * filled by dotMethodCostTime, sent by initTimeDot and emptied only by clearTime.
 */
package com.dalrolio.chatservice.controller;

import android.text.TextUtils;
import android.util.Base64;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.RoomResponseCommand;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.model.db.ChatTable;
import com.dalrolio.chatservice.net.WebSocketManager;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatDot {
    /**
     * Wall-clock start of a group-chat launch, in ms; it stays 0 until dotGroupChatStart runs.
     */
    private static long sTime = 0L;
    // global error event
    public static final String MESSAGE_SEND_FAIL = "ECGSendMessageFail";

    // chat net performance event
    public static final String CHAT_DNS = "ECGDNSRequestFail";
    public static final String CHAT_SEND_MESSAGE = "ECGLogSendFirstMessageTime";
    public static final String CHAT_WEBSOCKET_CONNET = "ECGLogFirstSocketConnectTime";
    private static final String LOG_COST_TIME = "ECGLogCostTime";


    // other
    public static final String CHAT_CRASH_LOG = "ECGAndroidAnayCrashLog";

    // group chat log
    public static final String CHAT_LAUNCH_GROUP = "ECGLaunchGroupChat";
    public static final String METHOD_GLOBAL_CONFIG = "globalConfig";
    public static final String METHOD_SWITCH = "switch";
    private static String TAG = "ChatDot";


    /**
     * Values for the type field in mod reports, chosen by getType and sent as strings, so
     * TYPE_READED goes out as "2".
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_RECEIVE = 1;
    private static final int TYPE_READED = 2;
    private static final int TYPE_REPLAY = 3;


    /**
     * Init durations in ms, one entry per tag; a later measurement for the same tag replaces the
     * earlier one.
     */
    private static Map<String, Long> sHashMap = new HashMap<>();

    /**
     * extDic is optional. A null item fails at item.post, and only the catch's log line remains.
     */
    public static void sendMessageError(MsgItem item, int channelType, String channelID, String roomID, JSONObject extDic, String errorCode) {
        try {
            if (SwitchManager.isDisable("log_send_message_fail")) {
                return;
            }
            JSONObject msg = new JSONObject();
            msg.put("roomId", roomID);
            if (extDic != null) {
                msg.put("ExtraDic", extDic);
            }
            msg.put("post", item.post);
            msg.put("sendLocalTime", item.sendLocalTime);
            msg.put("msgContent", item.msg);
            msg.put("uid", item.uid);
            msg.put("channelId", channelID);
            msg.put("channelType", channelType);

            JSONObject log = new JSONObject();
            log.put("msg", msg);
            log.put("socketStatus", WebSocketManager.getInstance().getState());
            log.put("error", errorCode);
            String info = log.toString();
            JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{MESSAGE_SEND_FAIL, info});
        } catch (Exception e) {
            SDKLog.e(TAG, "Message send dot error:", e);
        }

    }

    /**
     * No switch gates this. It shares the CHAT_DNS event with chatDotGlobalConfig, and only the
     * type field (switch or globalConfig) tells the two apart.
     */
    public static void chatDotSwitch(int errorCode) {
        try {
            JSONObject postInfo = new JSONObject();
            postInfo.put("event", CHAT_DNS);
            postInfo.put("type", METHOD_SWITCH);
            postInfo.put("code", errorCode);
            String info = postInfo.toString();
            JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{CHAT_DNS, info});
        } catch (Exception e) {
            SDKLog.e(TAG, "chatDotSwitch err:", e);
        }
    }

    /**
     * ConfigV3Impl calls this on a first-round failure of its first URL; see chatDotSwitch for how
     * the two events differ.
     */
    public static void chatDotGlobalConfig(int errorCode) {
        try {
            JSONObject postInfo = new JSONObject();
            postInfo.put("event", CHAT_DNS);
            postInfo.put("type", METHOD_GLOBAL_CONFIG);
            postInfo.put("code", errorCode);
            String info = postInfo.toString();
            JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{CHAT_DNS, info});
        } catch (Exception e) {
            SDKLog.e(TAG, "chatDotGlobalConfig err:", e);
        }
    }

    /**
     * errorCode is left out when null. costTime is sent as given, so its unit is whatever the
     * caller measured.
     */
    public static void chatDotSendMessage(long costTime, String roomId, String errorCode) {
        try {
            if (SwitchManager.isDisable("logSendFirstMessageTime")) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("event", CHAT_SEND_MESSAGE);
            json.put("costTime", costTime);
            json.put("roomId", roomId);
            if (errorCode != null) {
                json.put("errorCode", errorCode);
            }
            String info = json.toString();
            SDKLog.d(TAG, "chatDotSendMessage:" + info);
            JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{CHAT_SEND_MESSAGE, info});
        } catch (Exception e) {
            SDKLog.e(TAG, "chatDotSendMessage err:", e);
        }
    }

    /**
     * The log text is Base64-encoded from UTF-8 with Base64.DEFAULT, which wraps lines and adds a
     * trailing newline, before it goes into the error field. A null url throws in toString and is
     * only logged.
     */
    public static void chatDotWebsocket(URI url, long costTime, String log) {
        try {
            if (SwitchManager.isDisable("logFirstSocketConnectTime")) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("event", CHAT_WEBSOCKET_CONNET);
            json.put("socketUrl", url.toString());
            json.put("costTime", costTime);
            if (log != null) {
                byte[] encode = Base64.encode(log.getBytes("utf-8"), Base64.DEFAULT);
                json.put("error", new String(encode, "utf-8"));
            }
            String info = json.toString();
            SDKLog.d(TAG, "chatDotWebsocket:" + info);
            JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{CHAT_WEBSOCKET_CONNET, info});
        } catch (Exception e) {
            SDKLog.e(TAG, "chatDotWebsocket err:", e);
        }
    }

    /**
     * message and error are optional. Because org.json removes a key that is put with a null
     * value, an exception without a message leaves no error field.
     */
    public static void dotCrashLog(String tag, String msg, Throwable e) {
        try {
            if (SwitchManager.isDisable("analysis_click_new_chat_crash_android")) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("event", CHAT_CRASH_LOG);
            json.put("logTag", tag);
            if (msg != null) {
                json.put("message", msg);
            }
            if (e != null) {
                json.put("error", e.getMessage());
            }
            String info = json.toString();
            SDKLog.d(TAG, "dotCrash:" + info);
            JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{CHAT_CRASH_LOG, info});
        } catch (Exception e1) {
            SDKLog.e(TAG, "chatDotSendMessage err:", e1);
        }
    }

    /**
     * Must run before dotGroupChat, which measures from this moment.
     */
    public static void dotGroupChatStart() {
        sTime = System.currentTimeMillis();
    }

    /**
     * 发起群聊打点
     * 上报群聊id，founder，群聊名称，发起群聊的入口，群聊成员列表及耗时。
     */
    public static void dotGroupChat(RoomResponseCommand roomResponseCommand) {
        try {
            if (SwitchManager.isDisable("log_launch_group_chat")) {
                return;
            }
            // Nothing is sent without room info, and sTime is kept, so a later response still
            // measures from the old start.
            if (roomResponseCommand == null || roomResponseCommand.roomInfo == null) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("event", CHAT_LAUNCH_GROUP);
            json.put("id", roomResponseCommand.roomInfo.id);
            json.put("founder", roomResponseCommand.roomInfo.founder);
            json.put("name", roomResponseCommand.roomInfo.name);
            json.put("createScenes", roomResponseCommand.roomInfo.createScenes);
            json.put("members", roomResponseCommand.roomInfo.members);
            // Elapsed ms since dotGroupChatStart: a start at 1000 and a response at 1450 give 450.
            // If no start was recorded, sTime is 0 and the value equals the whole current time in
            // ms.
            json.put("costTime", System.currentTimeMillis() - sTime);
            String info = json.toString();
            SDKLog.d(TAG, "dotGroupChat:" + info);
            JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{CHAT_LAUNCH_GROUP, info});
        } catch (Exception e) {
            SDKLog.e(TAG, "dotGroupChat err:", e);
        }
    }

    /**
     * start must come from System.currentTimeMillis, the same clock used here; start 500 and now
     * 620 store 120 under tag.
     */
    public static void dotMethodCostTime(String tag, long start) {
        long end = System.currentTimeMillis();
        long costTime = end - start;
        sHashMap.put(tag, costTime);
    }

    /**
     * Sends every collected duration as one object keyed by tag, skipping empty tags and null or
     * negative values. The map is not cleared here, so the entries are sent again on a later call
     * unless clearTime runs first.
     */
    public static void initTimeDot() {
        try {
            if (SwitchManager.isDisable("logInitCostTime")) {
                return;
            }
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Long> entry : sHashMap.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null || entry.getValue() < 0) {
                    SDKLog.e(TAG, "Init time key or value is null, ignore!");
                    continue;
                }
                json.put(entry.getKey(), entry.getValue());
            }
            String info = json.toString();
            SDKLog.d(TAG, "Init time dot result:" + info);
            JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{LOG_COST_TIME, info});
        } catch (Exception e) {
            SDKLog.e(TAG, "Init time dot error:", e);
        }
    }

    public static void clearTime() {
        sHashMap.clear();
    }

    /**
     * Reports that the current user has read the channel as a single entry: from the channel's
     * actual uid to the current uid, type TYPE_READED, empty content. A null channel becomes an
     * exception that the catch logs.
     */
    public static void modMessageDot(ChatChannel chatChannel) {
        try {
            if (chatChannel == null) {
                throw new NullPointerException("ChatChannel is null!!!");
            }

            if (!isSupportModDot(chatChannel.channelID)) {
                return;
            }

            String targetUid = ChannelManager.getInstance().getActualUidFromChannelId(chatChannel.channelID);
            String currentUid = UserManager.getInstance().getCurrentUserId();

            JSONArray jsonArray = new JSONArray();
            JSONObject itemJson = new JSONObject();
            itemJson.put("fromUid", targetUid);
            itemJson.put("toUid", currentUid);
            itemJson.put("type", String.valueOf(TYPE_READED));
            itemJson.put("time", TimeManager.getInstance().getCurrentTime());
            itemJson.put("content", "");
            jsonArray.put(itemJson);

            String json = jsonArray.toString();
            if (!TextUtils.isEmpty(json)) {
                SDKLog.d(TAG, "Message dot json:" + json);
                JniController.getInstance().excuteJNIVoidMethod("setModdatatoserverfornew", new Object[]{json});
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "Message dot error:", e);
        }
    }

    /**
     * Only passes on the table's channelID; a null table returns without a log line.
     */
    public static void modMessageDot(MsgItem[] msgItems, ChatTable chatTable) {
        if (chatTable == null) {
            return;
        }

        modMessageDot(msgItems, chatTable.channelID);
    }

    /**
     * 聊天中心mod接口上报
     * @param msgItems 待上报消息列表
     */
    public static void modMessageDot(MsgItem[] msgItems, String channelID) {
        try {
            // The support check runs before the argument check, so an empty channelID returns here
            // silently, while a null array with a supported channel reaches the throw and is
            // logged.
            if (!isSupportModDot(channelID)) {
                return;
            }

            if (msgItems == null || TextUtils.isEmpty(channelID)) {
                throw new NullPointerException("Msg item or channelID is null!!!");
            }

            JSONArray jsonArray = new JSONArray();
            for (MsgItem msgItem : msgItems) {
                if (!isModMessage(msgItem)) {
                    continue;
                }

                String fromUid = msgItem.uid;
                String toUid = getToUid(channelID, fromUid);
                String content = msgItem.msg;
                // createTime is used when positive, otherwise the local send time; createTime 0
                // and sendLocalTime 1700 give "1700".
                int time = msgItem.createTime > 0 ? msgItem.createTime : msgItem.sendLocalTime;
                int type = getType(msgItem);

                JSONObject itemJson = new JSONObject();
                itemJson.put("fromUid", fromUid);
                itemJson.put("toUid", toUid);
                itemJson.put("type", String.valueOf(type));
                itemJson.put("time", String.valueOf(time));
                itemJson.put("content", content);

                jsonArray.put(itemJson);
            }

            // When no item is a mod message, nothing is sent to native code.
            if (jsonArray.length() == 0) {
                SDKLog.d(TAG, "Message dot jsonArray is null!!!");
                return;
            }

            String json = jsonArray.toString();
            if (!TextUtils.isEmpty(json)) {
                SDKLog.d(TAG, "Message dot msg json:" + json);
                JniController.getInstance().excuteJNIVoidMethod("setModdatatoserverfornew", new Object[]{json});
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "Message dot msg error:", e);
        }
    }

    /**
     * True only while SwitchUtils.modDataToServiceEnable is off and the channel id contains both
     * standalone and mod.
     */
    private static boolean isSupportModDot(String channelID) {
        return !SwitchUtils.modDataToServiceEnable
                && !TextUtils.isEmpty(channelID)
                && channelID.contains("standalone")
                && channelID.contains("mod");
    }

    /**
     * Own message with readStatus 0 gives TYPE_REPLAY, otherwise TYPE_DEFAULT. Another sender's
     * message with readStatus 0 gives TYPE_RECEIVE, otherwise TYPE_READED. An item without uid, or
     * an empty current uid, gives TYPE_DEFAULT. There is no try here, so a failure in
     * getCurrentUser reaches modMessageDot's catch and drops the whole batch.
     */
    private static int getType(MsgItem msgItem) {
        int type = TYPE_DEFAULT;
        if (msgItem == null || TextUtils.isEmpty(msgItem.uid)) {
            return type;
        }

        String fromUid = UserManager.getInstance().getCurrentUser().uid;
        if (TextUtils.isEmpty(fromUid)) {
            return type;
        }

        if (fromUid.equals(msgItem.uid)) {
            if (msgItem.readStatus == 0) {
                type = TYPE_REPLAY;
            } else {
                type = TYPE_DEFAULT;
            }
        } else {
            if (msgItem.readStatus == 0) {
                type = TYPE_RECEIVE;
            } else {
                type = TYPE_READED;
            }
        }

        return type;
    }

    /**
     * For another sender's message the receiver is the current user; for the user's own message it
     * is the other party, taken from the channel id. Empty input gives null, and an exception
     * returns whatever toUid held at that point.
     */
    private static String getToUid(String channelId, String fromUid) {
        String toUid = null;
        try {
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(fromUid)) {
                return toUid;
            }

            toUid = UserManager.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(toUid)) {
                return toUid;
            }

            if (!fromUid.equals(toUid)) {
                return toUid;
            }

            toUid = ChannelManager.getInstance().getActualUidFromChannelId(channelId);
        } catch (Exception e) {

        }

        return toUid;
    }

    /**
     * 只有post=200||post=201的消息才需要回调给客服中心
     */
    private static boolean isModMessage(MsgItem msgItem) {
        return msgItem != null && (msgItem.post == MsgItem.POST_MOD || msgItem.post == MsgItem.POST_MOD_REPLY);
    }

    /**
     * 用户默认Language为空的日志
     */
    public static void userLanguageEmpty(JSONObject log) {
        // No switch gates this; the caller's object is sent as its string form under
        // ECGGameLanguageEmpty.
        if (log == null) {
            return;
        }
        try {
            String info = log.toString();
            JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{"ECGGameLanguageEmpty", info});
        } catch (Exception e) {
            SDKLog.e(TAG, "Message dot error:", e);
        }
    }

}
