/*
 * Builds user voice messages as JSON commands and sends them over the shared WebSocket. sendVoice
 * nests language, type, media URL, MD5 and duration in a UserChatExtra, wraps it with uid,
 * content, type and status in UserChatParams, then adds the timestamp in a UserChatCmd named
 * "chat.user".
 */
package com.dalrolio.ecg.chatui.chat.impl;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.util.JsonUtils;
import com.dalrolio.ecg.chatui.chat.model.user.UserChatCmd;
import com.dalrolio.ecg.chatui.chat.model.user.UserChatExtra;
import com.dalrolio.ecg.chatui.chat.model.user.UserChatParams;

public class UserMessageSender extends BaseMessageSender {
    private static final String TAG = "UserMessageSender";
// ------------------------------------------------------------------------------------- Override
    @Override
    public void sendMessage(String uid, String content, long timestamp, int type, int status, String curLang) {

    }

    @Override
    public void sendEmoji(String emoji) {

    }

    @Override
    public void sendVoice(String uid, String content, long timestamp, int type, int status, String curLang, String mediaUrl, String fileMd5, int voiceTime) {
        try {
            UserChatExtra extra = new UserChatExtra(curLang, type, mediaUrl, fileMd5, voiceTime);
            UserChatParams params = new UserChatParams(uid, content, type, status, extra);
            UserChatCmd userChatCmd = new UserChatCmd(timestamp, params);
            String msg = JsonUtils.toJson(userChatCmd);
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
