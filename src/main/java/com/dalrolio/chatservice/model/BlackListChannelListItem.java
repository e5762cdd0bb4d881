/*
 * Channel list entry for a blacklisted channel, built from an id and a type, whose time is the
 * largest possible value.
 */
package com.dalrolio.chatservice.model;

import com.dalrolio.chatservice.util.ChannelUtils;

import java.util.List;

public class BlackListChannelListItem extends ChannelListItem {
	private String channelId;
	private int channelType;

	public BlackListChannelListItem(String id, int type){
		channelId = id;
		channelType = type;
	}
	
	public String getChannelId() {
		return channelId;
	}
	
	public int getChannelType() {
		return channelType;
	}

	@Override
	public long getChannelTime() {
		// Long.MAX_VALUE ranks this entry later than any real channel time.
		return Long.MAX_VALUE;
	}

	@Override
	public boolean isUnread() {		
		// Unread only when ChannelUtils returns a non-null, non-empty list for this id.
		List<ChatChannel> channels = ChannelUtils.getAllUnreadMsgChannels(channelId, true);
		return channels != null && !channels.isEmpty();
	}

}
