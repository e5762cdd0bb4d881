/*
 * Room message parameters: the ChatParams fields plus the target room id, with the extra typed as
 * RoomChatExtra.
 */
package com.dalrolio.ecg.chatui.chat.model.room;

import com.dalrolio.ecg.chatui.chat.model.ChatParams;

public class RoomChatParams extends ChatParams {
    private String roomId;

    public RoomChatParams(String roomId, String content, int type, int status, RoomChatExtra extra) {
        super(content, type, status, extra);
        this.roomId = roomId;
    }
}
