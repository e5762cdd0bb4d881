/*
 * Holds one chat channel's state and the messages loaded for it, and keeps three flows in step.
 * loadMoreMsg pages older rows from the database to the front of msgList. addDummyMsg shows an
 * outgoing message at once and parks it in sendingMsgList. addReceivedMsg either confirms that
 * parked message when the server echoes it, or appends a new one and counts it unread. Mail
 * channels (type 4) derive their time, list texts, counts and multi-choice checks from
 * mailDataList instead. Both message lists are copy-on-write, so the loops here run over a
 * snapshot and do not throw on concurrent changes.
 */
package com.dalrolio.chatservice.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalrolio.chatservice.chat.knight.KnightTeamChannelHelper;
import com.dalrolio.chatservice.model.db.ChatTable;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.model.mail.MailData;
import com.dalrolio.chatservice.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One chat channel (country, alliance, a single chat, a group, a room) with the messages loaded
 * so far. Types: 0 country, 1 alliance, 2 single chat, 3 group, 4 mail, 7 battle, 11 cross-server
 * group, 12/13 random chat, 14 knight team.
 */
public class ChatChannel extends ChannelListItem {

	/**
	 * Page size of loadMoreMsg; a page shorter than this marks the database as exhausted.
	 */
	public static final int LOAD_COUNT = 20;

	public String channelID = "";
	public int channelType;
	public boolean isMember = true;
	public String customName = "";
	public String roomOwner = "";
	public ArrayList<String> memberUidArray = new ArrayList<>();
	public String draft = "";
	public long draftTime;
	public String latestId = "";
	public int latestTime;
	public int unreadCount;
	public int createScenes;
	/**
	 * Oldest first: older pages are inserted at index 0 and new messages are appended, so the last
	 * element is the newest.
	 */
	public final List<MsgItem> msgList = new CopyOnWriteArrayList<>();
	/**
	 * Own messages still waiting for the server's echo; each is also in msgList, so confirming one
	 * only removes it here.
	 */
	public final List<MsgItem> sendingMsgList = new CopyOnWriteArrayList<>();
	/** the mails of a mail channel (type 4), newest last */
	public final List<MailData> mailDataList = new CopyOnWriteArrayList<>();
	/** how many mails the channel holds, as last counted */
	public int sysMailCount;
	/** shown in lists: the partner of a single chat, the sender of showItem otherwise */
	public UserInfo channelShowUserInfo;
	public MsgItem showItem;
	public String nameText = "";
	public String contentText = "";
	public String timeText = "";
	public String channelIcon = "";
	public Bitmap chatRoomBitmap;
	/**
	 * Set by the first loadMoreMsg call before its query runs, so it stays true even when that
	 * query throws.
	 */
	private boolean initLoaded;
	/**
	 * Set once a page returns fewer than LOAD_COUNT rows and never cleared here; hasMsgItemInDB
	 * reports its inverse.
	 */
	private boolean noMoreInDB;
	private KnightTeamChannelHelper knightTeamHelper;

	public ChatChannel() {
	}

	public ChatChannel(int channelType, String channelID) {
		this.channelType = channelType;
		this.channelID = channelID;
	}

	public ChatTable getChatTable() {
		return new ChatTable(channelID, channelType);
	}

	@Override
	public long getChannelTime() {
		// A mail channel takes its time from its newest mail; with no mail, or for any other type,
		// the newest message decides.
		MailData mail = channelType == 4 ? getLatestMailData() : null;
		if (mail != null) {
			return mail.getChannelTime();
		}
		MsgItem last = getLatestMsg();
		// An unconfirmed own message has createTime 0, so its local send time is used instead;
		// TimeManager turns the seconds into milliseconds, and an empty channel sorts by its draft
		// time.
		return last == null ? draftTime : TimeManager.getTimeInMS(last.createTime > 0 ? last.createTime : last.sendLocalTime);
	}

	@Override
	public boolean isUnread() {
		return unreadCount > 0;
	}

	public MsgItem getLatestMsg() {
		MsgItem latest = null;
		for (MsgItem item : msgList) {
			latest = item;
		}
		return latest;
	}

	public boolean hasMessage() {
		return !msgList.isEmpty() || !sendingMsgList.isEmpty();
	}

	public boolean hasInitLoaded() {
		return initLoaded;
	}

	public boolean hasMsgItemInDB() {
		return !noMoreInDB;
	}

	/** Loads the next older page of messages from the database into msgList. */
	public void loadMoreMsg() {
		try {
			initLoaded = true;
			// Asks for rows older than the oldest loaded createTime; a channel with nothing loaded
			// passes 0.
			List<MsgItem> older = DBManager.getInstance().getMessages(getChatTable(), getMinCreateTime(), LOAD_COUNT);
			// With 20 requested and 13 returned, the database holds no more, and hasMsgItemInDB
			// turns false.
			if (older.size() < LOAD_COUNT) {
				noMoreInDB = true;
			}
			List<MsgItem> add = new ArrayList<>();
			for (MsgItem item : older) {
				// Rows already held (same uid, createTime, send time and text) are dropped, so an
				// overlapping page adds no duplicates.
				if (!contains(item)) {
					item.chatChannel = this;
					add.add(item);
				}
			}
			// Inserted as one block at the front to keep oldest-first order; any exception is only
			// logged.
			msgList.addAll(0, add);
		} catch (Exception e) {
			LogUtil.printException(e);
		}
	}

	/** createTime of the oldest loaded message, 0 when none is loaded. */
	public int getMinCreateTime() {
		int min = 0;
		for (MsgItem item : msgList) {
			// Messages with createTime 0 are ignored, so the times 0, 500 and 300 give 300.
			if (item.createTime > 0 && (min == 0 || item.createTime < min)) {
				min = item.createTime;
			}
		}
		return min;
	}

	private boolean contains(MsgItem item) {
		for (MsgItem m : msgList) {
			// All four fields must match, so the same text sent by one user at two different times
			// stays two messages.
			if (TextUtils.equals(m.uid, item.uid) && m.createTime == item.createTime && m.sendLocalTime == item.sendLocalTime
					&& TextUtils.equals(m.msg, item.msg)) {
				return true;
			}
		}
		return false;
	}

	/** A message this client is sending: shown at once, confirmed when the server echoes it. */
	public void addDummyMsg(MsgItem item) {
		item.chatChannel = this;
		if (!msgList.contains(item)) {
			msgList.add(item);
		}
		if (!sendingMsgList.contains(item)) {
			sendingMsgList.add(item);
		}
	}

	/**
	 * Adds a message that came from the server. When it is the echo of one being sent, that one is
	 * confirmed and returned instead. Returns null for a message already held.
	 */
	public MsgItem addReceivedMsg(MsgItem item) {
		item.chatChannel = this;
		// An echo of an own message is paired with a pending one by local send time and text. The
		// pending item takes the server's createTime and sequenceId and is returned, so msgList
		// keeps the object already shown.
		if (item.isSelfMsg()) {
			for (MsgItem sending : sendingMsgList) {
				if (sending.sendLocalTime == item.sendLocalTime && TextUtils.equals(sending.msg, item.msg)) {
					sendingMsgList.remove(sending);
					sending.createTime = item.createTime;
					sending.sequenceId = item.sequenceId;
					sending.sendState = MsgItem.SEND_STATE_SENT;
					return sending;
				}
			}
		}
		// A duplicate returns null and leaves the unread count and showItem untouched.
		if (contains(item)) {
			return null;
		}
		msgList.add(item);
		// Only other users' messages raise the unread count; an own message that matched no
		// pending one is added without it.
		if (!item.isSelfMsg()) {
			unreadCount++;
		}
		latestTime = Math.max(latestTime, item.createTime);
		showItem = item;
		return item;
	}

	/** Index of the first message that shows a time line above it (a gap of five minutes). */
	public int getTimeNeedShowMsgIndex() {
		int previous = 0;
		int first = -1;
		for (int i = 0; i < msgList.size(); i++) {
			int t = msgList.get(i).createTime;
			// previous starts at 0, so any non-empty list yields index 0, and later gaps over 300
			// seconds do not change it; an empty list gives -1.
			if (first < 0 && (previous == 0 || t - previous > 300)) {
				first = i;
			}
			previous = t;
		}
		return first;
	}

	public void markAsRead() {
		unreadCount = 0;
		for (MsgItem item : msgList) {
			item.readStatus = 1;
		}
	}

	public String getCustomName() {
		return TextUtils.isEmpty(customName) ? channelID : customName;
	}

	/** Refreshes the texts that lists show for this channel. */
	public void refreshRenderData() {
		nameText = getCustomName();
		if (channelType == 2) {
			// A single chat's id is mapped to the partner's uid, whose user info and name replace
			// the custom name.
			String uid = ChannelManager.getInstance().getActualUidFromChannelId(channelID);
			channelShowUserInfo = UserManager.getInstance().getUser(uid);
			nameText = UserManager.getInstance().getNameStr(uid);
		}
		MsgItem last = getLatestMsg();
		contentText = last == null ? "" : last.msg;
		timeText = last == null ? "" : TimeManager.getTimeFormat(last.createTime);
		MailData mail = getLatestMailData();
		// For mail channels, the newest mail's parsed text and time override what the message list
		// gave.
		if (channelType == 4 && mail != null) {
			mail.parseContents();
			contentText = mail.getContentText();
			timeText = TimeManager.getTimeFormat(mail.getCreateTime());
		}
	}

	/**
	 * A mail channel (type 4) that holds a mail which may not be deleted (operateType 1), or no
	 * reward still to take (operateType 2), cannot be handled as a whole in a multiple choice.
	 */
	public boolean cannotOperatedForMuti(int operateType) {
		if (channelType != 4) {
			return false;
		}
		// For operateType 1, five mails of which four may be deleted give true; any other
		// operateType checks only that no reward remains.
		return operateType == 1 ? getChannelDeleteUidArray().size() < mailDataList.size() : getChannelRewardUidArray().isEmpty();
	}

	/** The newest mail of the channel, null when it holds none. */
	private MailData getLatestMailData() {
		MailData latest = null;
		for (MailData mail : mailDataList) {
			// With >=, the later one in the list wins among mails with the same createTime; the
			// result is null for an empty list.
			if (latest == null || mail.getCreateTime() >= latest.getCreateTime()) {
				latest = mail;
			}
		}
		return latest;
	}

	/** The channels that gather one kind of mail ("monster", "resource", ...) show their newest. */
	public MailData getMonsterMailData() {
		return getLatestMailData();
	}

	public MailData getResourceMailData() {
		return getLatestMailData();
	}

	public MailData getKnightMailData() {
		return getLatestMailData();
	}

	public MailData getResourceHelpMailData() {
		return getLatestMailData();
	}

	public MailData getNewWorldBossMailData() {
		return getLatestMailData();
	}

	/** The uids of the channel's mails of that type, joined with ",". */
	public String getMailUidsByConfigType(int configType) {
		List<String> uids = new ArrayList<>();
		for (MailData mail : mailDataList) {
			if (mail.getType() == configType) {
				uids.add(mail.getUid());
			}
		}
		return TextUtils.join(",", uids);
	}

	/** The uids of the mails whose reward is still to take. */
	public List<String> getChannelRewardUidArray() {
		List<String> uids = new ArrayList<>();
		for (MailData mail : mailDataList) {
			if (mail.hasReward() && mail.getRewardStatus() != 1) {
				uids.add(mail.getUid());
			}
		}
		return uids;
	}

	/** The uids of the mails that may be deleted. */
	public List<String> getChannelDeleteUidArray() {
		List<String> uids = new ArrayList<>();
		for (MailData mail : mailDataList) {
			if (mail.canDelete()) {
				uids.add(mail.getUid());
			}
		}
		return uids;
	}

	/** Mails are held with the channel (this chat database keeps no mail table): they are counted. */
	public void querySysMailCountFromDB() {
		sysMailCount = mailDataList.size();
	}

	public void queryUnreadSysMailCountFromDB() {
		int unread = 0;
		for (MailData mail : mailDataList) {
			if (mail.isUnread()) {
				unread++;
			}
		}
		// Overwrites unreadCount, including any count built up by addReceivedMsg.
		unreadCount = unread;
	}

	public boolean isCountryChannel() {
		return channelType == 0;
	}

	public boolean isAllianceChannel() {
		return channelType == 1;
	}

	public boolean isUserChatChannel() {
		return channelType == 2;
	}

	public boolean isModChannel() {
		// Mod, drifting-bottle and nearby chats are single chats told apart by the suffix of their
		// channel id.
		return channelType == 2 && channelID != null && channelID.endsWith(ChannelManager.POSTFIX_MOD);
	}

	public boolean isDriftingBottleChannel() {
		return channelType == 2 && channelID != null && channelID.endsWith(ChannelManager.POSTFIX_DRIFTING_BOTTLE);
	}

	public boolean isNearbyChannel() {
		return channelType == 2 && channelID != null && channelID.endsWith(ChannelManager.POSTFIX_NEARBY);
	}

	public boolean isMainMsgChannel() {
		return ChannelManager.isMainMsgChannel(channelID);
	}

	public boolean isNotMainMsgChannel() {
		return !isMainMsgChannel();
	}

	/**
	 * Synchronized so concurrent callers share one lazily created helper per channel.
	 */
	public synchronized KnightTeamChannelHelper getKnightTeamHelper() {
		if (knightTeamHelper == null) {
			knightTeamHelper = new KnightTeamChannelHelper(this);
		}
		return knightTeamHelper;
	}

	public String[] getTeamReceiveUserArray() {
		return getKnightTeamHelper().getTeamReceiveUserArray();
	}
}
