/*
 * Small rules for sending chat messages: the socket message type of a post, the room a channel
 * maps to, and which channel types allow @-mentions.
 */
package com.dalrolio.chatservice.util;

import android.text.TextUtils;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.net.WebSocketManager;

public class MessageUtils {

	/** The socket's message type of a post: format messages (39/40) go as themselves, others as 0. */
	public static int getMessageType(int post) {
		// For example, post 39 gives 39, while post 5 gives 0.
		return post == 39 || post == 40 ? post : 0;
	}

	/** The room a channel's messages go to. */
	public static String getMessageRoomId(ChatChannel channel) {
		if (channel == null) {
			return "";
		}
		String roomId = WebSocketManager.getInstance().getRoomId(channel.channelType);
		// The socket's room for the channel type wins. The channel's own ID is used only when that
		// room is null or empty.
		return TextUtils.isEmpty(roomId) ? channel.channelID : roomId;
	}

	/** @-mentions are offered in country, alliance, group and cross-server group chats. */
	public static boolean isSupportAtMessage(int channelType) {
		return channelType == 0 || channelType == 1 || channelType == 3 || channelType == 11;
	}
}
