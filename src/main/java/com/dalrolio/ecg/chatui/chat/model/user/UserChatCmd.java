/*
 * User chat command: fixes the name to "chat.user" and accepts only UserChatParams.
 */
package com.dalrolio.ecg.chatui.chat.model.user;

import com.dalrolio.ecg.chatui.chat.model.ChatCmd;

public class UserChatCmd extends ChatCmd {
    public UserChatCmd(long ts, UserChatParams params) {
        super("chat.user", ts, params);
    }
}
