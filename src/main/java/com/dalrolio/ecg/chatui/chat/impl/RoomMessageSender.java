/*
 * Builds room voice messages as JSON commands and sends them over the shared WebSocket. sendVoice
 * nests language, type, media URL, MD5 and duration in a RoomChatExtra, wraps it with room id,
 * content, type and status in RoomChatParams, then adds the timestamp in a RoomChatCmd named
 * "chat.room".
 */
package com.dalrolio.ecg.chatui.chat.impl;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.util.JsonUtils;
import com.dalrolio.ecg.chatui.chat.model.room.RoomChatCmd;
import com.dalrolio.ecg.chatui.chat.model.room.RoomChatExtra;
import com.dalrolio.ecg.chatui.chat.model.room.RoomChatParams;

public class RoomMessageSender extends BaseMessageSender {
    private static final String TAG = "RoomMessageSender";
// ------------------------------------------------------------------------------------- Override
    @Override
    public void sendMessage(String roomId, String content, long timestamp, int type, int status, String curLang) {

    }

    @Override
    public void sendEmoji(String emoji) {

    }

    @Override
    public void sendVoice(String roomId, String content, long timestamp, int type, int status, String curLang, String mediaUrl, String fileMd5, int voiceTime) {
        try {
            RoomChatExtra extra = new RoomChatExtra(curLang, type, mediaUrl, fileMd5, voiceTime);
            RoomChatParams params = new RoomChatParams(roomId, content, type, status, extra);
            RoomChatCmd roomChatCmd = new RoomChatCmd(timestamp, params);
            String msg = JsonUtils.toJson(roomChatCmd);
            // With one argument this resolves to the protected base helper, not the six-argument
            // override above.
            sendMessage(msg);
        } catch (Exception e) {
            // Any exception while building, serializing or sending is logged and swallowed, so the
            // caller gets no failure signal.
            SDKLog.e(TAG, "sendVoice err:", e);
        }
    }
// ----------------------------------------------------------------------------------- Override
}
