/*
 * WebSocketManager calls this on every registered listener: with a null command for pushed
 * messages, and with a null message for group-command results.
 */
package com.dalrolio.chatservice.net;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.RoomGroupCmd;

/**
 * Told of what the chat socket receives: a message (msgType null) or a group command's result.
 */
public interface IChatListener {
	void onReceiveChatCmd(RoomGroupCmd msgType, ChatChannel channel, MsgItem data);
}
