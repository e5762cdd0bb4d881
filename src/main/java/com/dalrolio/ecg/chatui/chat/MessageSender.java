/*
 * Declares the send calls for text, emoji and voice. A voice message adds the media URL, file MD5
 * and length in voiceTime to the text message's fields.
 */
package com.dalrolio.ecg.chatui.chat;

/**
 * Sends one kind of chat message (to a room or to a user) over the chat socket.
 */
public interface MessageSender {
    void sendMessage(String id, String content, long timestamp, int type, int status, String curLang);

    void sendEmoji(String emoji);

    void sendVoice(String id, String content, long timestamp, int type, int status, String curLang, String mediaUrl, String fileMd5, int voiceTime);
}
