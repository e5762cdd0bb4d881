/*
 * Room chat command: fixes the command name to "chat.room" and passes timestamp and params to
 * ChatCmd.
 */
package com.dalrolio.ecg.chatui.chat.model.room;

import com.dalrolio.ecg.chatui.chat.model.ChatCmd;
import com.dalrolio.ecg.chatui.chat.model.ChatParams;

public class RoomChatCmd extends ChatCmd {
    public RoomChatCmd(long ts, ChatParams params) {
        super("chat.room", ts, params);
    }
}
