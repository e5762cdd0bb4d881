/*
 * Room flavour of ChatExtra that adds no fields; both constructors forward their arguments
 * unchanged to the matching superclass constructor.
 */
package com.dalrolio.ecg.chatui.chat.model.room;

import com.dalrolio.ecg.chatui.chat.model.ChatExtra;

public class RoomChatExtra extends ChatExtra {
    public RoomChatExtra(String userLang, int post) {
        super(userLang, post);
    }

    public RoomChatExtra(String userLang, int post, String mediaUrl, String fileMd5, int duration) {
        super(userLang, post, mediaUrl, fileMd5, duration);
    }
}
