/*
 * User flavour of ChatExtra that adds no fields; both constructors forward their arguments
 * unchanged to the matching superclass constructor.
 */
package com.dalrolio.ecg.chatui.chat.model.user;

import com.dalrolio.ecg.chatui.chat.model.ChatExtra;

public class UserChatExtra extends ChatExtra {
    public UserChatExtra(String userLang, int post) {
        super(userLang, post);
    }

    public UserChatExtra(String userLang, int post, String mediaUrl, String fileMd5, int duration) {
        super(userLang, post, mediaUrl, fileMd5, duration);
    }
}
