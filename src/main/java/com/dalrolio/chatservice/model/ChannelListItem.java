/*
 * Base of list entries; ChannelManager sorts mail channels by getChannelTime, newest first.
 */
package com.dalrolio.chatservice.model;

/**
 * An entry of a channel list: a chat channel or a mail.
 */
public abstract class ChannelListItem {
	/** ticked in the list's multi-select mode */
	public boolean checked;

	public abstract long getChannelTime();

	public abstract boolean isUnread();
}
