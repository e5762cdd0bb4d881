/*
 * Implements the chat listener with an empty command handler, so any command given to an instance
 * is ignored.
 */
package com.dalrolio.chatservice.chatui.listener;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.RoomGroupCmd;
import com.dalrolio.chatservice.net.IChatListener;

public class ChatWrapper implements IChatListener {
    @Override
    public void onReceiveChatCmd(RoomGroupCmd msgType, ChatChannel channel, MsgItem data) {

    }
}
