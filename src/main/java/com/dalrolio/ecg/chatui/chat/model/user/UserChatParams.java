/*
 * User message parameters: ChatParams fields plus target uid; the post argument fills the slot
 * RoomChatParams fills with type.
 */
package com.dalrolio.ecg.chatui.chat.model.user;

import com.dalrolio.ecg.chatui.chat.model.ChatParams;

public class UserChatParams extends ChatParams {
    private String uid;

    public UserChatParams(String uid, String content, int post, int status, UserChatExtra extra) {
        super(content, post, status, extra);
        this.uid = uid;
    }
}
