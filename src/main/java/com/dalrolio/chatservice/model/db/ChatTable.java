/*
 * Identifies one channel's message table; getTableName builds its name from the channel type plus
 * MathUtil.md5 of "type_id", so an equal type and id always give the same table.
 */
package com.dalrolio.chatservice.model.db;

import com.dalrolio.chatservice.util.MathUtil;

/**
 * The message table of one channel.
 */
public class ChatTable {
	public String channelID;
	public int channelType;

	public ChatTable(String channelID, int channelType) {
		this.channelID = channelID;
		this.channelType = channelType;
	}

	/** Built from the channel key's hash, so no channel id text reaches the SQL. */
	public String getTableName() {
		return "Chat_" + channelType + "_" + MathUtil.md5(channelType + "_" + channelID);
	}
}
