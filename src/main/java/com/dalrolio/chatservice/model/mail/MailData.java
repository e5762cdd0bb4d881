/*
 * Holds one mail as a list item, with private fields that fastjson reads and writes through the
 * getters and setters. parseContents derives contentText from contents, and hasReward and
 * canDelete decide from the reward and save fields. isUnread and getChannelTime give the list its
 * unread state and sort time. The linked channel is set in code and kept out of serialized JSON.
 */
package com.dalrolio.chatservice.model.mail;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalrolio.chatservice.model.ChannelListItem;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.TimeManager;

/**
 * One mail as the game sends it (read with fastjson). Subclasses read their kind's contents in
 * parseContents.
 */
public class MailData extends ChannelListItem {

	private String uid = "";
	private int type;
	private int createTime;
	/** 0 unread, 1 read */
	private int status;
	private String contents = "";
	private String rewardId = "";
	/** 1 when the reward was taken */
	private int rewardStatus;
	/** 1 when the player keeps the mail */
	private int save;
	private String channelId = "";
	/**
	 * serialize = false leaves the channel out when fastjson writes this mail.
	 */
	@JSONField(serialize = false)
	public ChatChannel channel;
	public int tabType;
	protected boolean hasMailOpend;
	protected boolean needParseByForce;
	protected String contentText = "";

	/** The text a list shows: the start of the contents. */
	public void parseContents() {
		String text = contents == null ? "" : contents;
		// Contents of 60 characters become their first 50 plus "..."; contents of 50 or fewer are
		// kept whole, and null becomes "".
		contentText = text.length() > 50 ? text.substring(0, 50) + "..." : text;
	}

	public boolean hasReward() {
		return !TextUtils.isEmpty(rewardId);
	}

	/** A kept mail, or one whose reward is still to take, may not be deleted. */
	public boolean canDelete() {
		// With save 0, rewardId "r1" and rewardStatus 0 this is false; with rewardStatus 1 it is
		// true. With an empty rewardId only save matters.
		return save != 1 && (!hasReward() || rewardStatus == 1);
	}

	@Override
	public long getChannelTime() {
		// createTime is converted by TimeManager.getTimeInMS.
		return TimeManager.getTimeInMS(createTime);
	}

	@Override
	public boolean isUnread() {
		// Only a status of 0 counts as unread.
		return status == 0;
	}

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getCreateTime() { return createTime; }
	public void setCreateTime(int createTime) { this.createTime = createTime; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getContents() { return contents; }
	public void setContents(String contents) { this.contents = contents; }
	public String getRewardId() { return rewardId; }
	public void setRewardId(String rewardId) { this.rewardId = rewardId; }
	public int getRewardStatus() { return rewardStatus; }
	public void setRewardStatus(int rewardStatus) { this.rewardStatus = rewardStatus; }
	public int getSave() { return save; }
	public void setSave(int save) { this.save = save; }
	public String getChannelId() { return channelId; }
	public void setChannelId(String channelId) { this.channelId = channelId; }
	public String getContentText() { return contentText; }
}
