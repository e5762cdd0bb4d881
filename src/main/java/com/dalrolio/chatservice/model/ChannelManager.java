/*
 * Keeps one in-memory registry of chat channels keyed by type and id, backed by the database.
 * Channels come from loadChannelsFromDB or are created on demand by getChannel(type, id), which
 * stores new ones through the DBManager executor. Deleted channels leave the map at once and the
 * database later. The list getters filter the map by channel type and by whether a channel has
 * loaded or holds messages. The map is concurrent, while creation and the first load share the
 * instance's lock, and the country and alliance channels are remembered as getChannel hands them
 * out.
 */
package com.dalrolio.chatservice.model;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.listener.MessageWrapper;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.model.mail.MailData;
import com.dalrolio.chatservice.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All chat channels by type and id, the channels loaded so far, and the unhandled red packages.
 */
public class ChannelManager {

	public static final String POSTFIX_MOD = "@mod";
	public static final String POSTFIX_DRIFTING_BOTTLE = "@driftingbottle";
	public static final String POSTFIX_NEARBY = "@nearby";
	/** ids of the root entries of the old mail list */
	public static final String CHANNEL_ID_MESSAGE = "message";
	public static final String CHANNEL_ID_MOD = "mod";

	/**
	 * Keyed by key(type, id): type 2 and id "123@mod" give "2|123@mod". The map is concurrent, so
	 * the list getters can iterate while channels are added.
	 */
	private final Map<String, ChatChannel> channelMap = new ConcurrentHashMap<>();
	private final Map<String, MsgItem> unHandleRedPackageMap = new ConcurrentHashMap<>();
	/** set when the player returns to the root of the channel list */
	public boolean isInRootChannelList;
	public ChatChannel countryChannel;
	public ChatChannel allianceChannel;
	/**
	 * True after the first loadChannelsFromDB call, even when that call failed, so a failed read
	 * is not tried again.
	 */
	private boolean dbLoaded;

	private static String key(int channelType, String channelId) {
		return channelType + "|" + channelId;
	}

	public static boolean isMainMsgChannel(String channelId) {
		return CHANNEL_ID_MESSAGE.equals(channelId) || CHANNEL_ID_MOD.equals(channelId);
	}

	/** Joins two lists of uids, joined with "," as getUidsByArray joins them. */
	public static String appendStr(String a, String b) {
		// Example: "1,2" and "3" give "1,2,3". An empty first part gives the second part, or ""
		// when that is null.
		if (TextUtils.isEmpty(a)) {
			return b == null ? "" : b;
		}
		if (TextUtils.isEmpty(b)) {
			return a;
		}
		return a + "," + b;
	}

	/** The uid of a single-chat channel: its id without a "@..." postfix. */
	public String getActualUidFromChannelId(String channelId) {
		if (channelId == null) {
			return "";
		}
		// Cuts at the first '@', so "123@mod" gives "123"; an id without '@' comes back whole.
		int index = channelId.indexOf('@');
		return index >= 0 ? channelId.substring(0, index) : channelId;
	}

	/** Loads the stored channels once. */
	public synchronized void loadChannelsFromDB() {
		if (dbLoaded) {
			return;
		}
		dbLoaded = true;
		try {
			for (ChatChannel channel : DBManager.getInstance().getAllChannels()) {
				// putIfAbsent keeps a channel that getChannel already made in memory over its
				// stored copy.
				channelMap.putIfAbsent(key(channel.channelType, channel.channelID), channel);
			}
		} catch (Exception e) {
			LogUtil.printException(e);
		}
	}

	/** The channel of that type and id, made (and stored) when it does not exist yet. */
	public ChatChannel getChannel(int channelType, String channelId) {
		if (channelId == null) {
			channelId = "";
		}
		String key = key(channelType, channelId);
		ChatChannel channel = channelMap.get(key);
		if (channel == null) {
			// Checked again under the lock, so two threads asking for a new key at the same time
			// create and store only one channel.
			synchronized (this) {
				channel = channelMap.get(key);
				if (channel == null) {
					channel = new ChatChannel(channelType, channelId);
					channelMap.put(key, channel);
					final ChatChannel created = channel;
					// The insert runs later on the database thread. The channel can be used at
					// once, and a failed insert is only logged.
					DBManager.getInstance().getExecutorService().execute(() -> {
						try {
							DBManager.getInstance().insertOrUpdateChannel(created);
						} catch (Exception e) {
							LogUtil.printException(e);
						}
					});
				}
			}
		}
		// Every lookup of type 0 or 1 replaces the remembered country or alliance channel, which
		// getCountryChannel and getAllianceChannel return first.
		if (channelType == 0) {
			countryChannel = channel;
		} else if (channelType == 1) {
			allianceChannel = channel;
		}
		return channel;
	}

	/** The channel of a type that has one channel at a time (country, alliance, battle ...). */
	public ChatChannel getChannel(int channelType) {
		ChatChannel found = null;
		for (ChatChannel channel : channelMap.values()) {
			// The strict > keeps the first of equal times, and the map's iteration order is
			// unspecified. Returns null when no channel has the type.
			if (channel.channelType == channelType && (found == null || channel.latestTime > found.latestTime)) {
				found = channel;
			}
		}
		return found;
	}

	public ChatChannel findChannel(int channelType, String channelId) {
		return channelMap.get(key(channelType, channelId == null ? "" : channelId));
	}

	public ChatChannel getCountryChannel() {
		// Falls back to the newest type-0 channel in the map, and is still null when there is
		// none.
		return countryChannel != null ? countryChannel : getChannel(0);
	}

	public ChatChannel getAllianceChannel() {
		return allianceChannel != null ? allianceChannel : getChannel(1);
	}

	public ChatChannel getCountrySysChannel() {
		return getChannel(10, "country_sys");
	}

	public ChatChannel getAllianceSysChannel() {
		return getChannel(8, "alliance_sys");
	}

	public ChatChannel getBattleChannel() {
		return getChannel(1000);
	}

	public ChatChannel getBattleFieldChannel() {
		return getChannel(1000);
	}

	public ChatChannel getBattleCampChannel() {
		return getChannel(1001);
	}

	public ChatChannel getSaCampChannel() {
		return getChannel(1002);
	}

	public ChatChannel getSectForceChannel() {
		return getChannel(1003);
	}

	/**
	 * "message": single chats other than mod chats; "mod": mod chats; any other id: the channels
	 * with that id.
	 */
	public List<ChatChannel> getAllMsgChannelById(String id) {
		List<ChatChannel> list = new ArrayList<>();
		for (ChatChannel channel : channelMap.values()) {
			// "message" takes type-2 channels that are not mod channels, while "mod" takes mod
			// channels of any type.
			if (CHANNEL_ID_MESSAGE.equals(id)) {
				if (channel.channelType == 2 && !channel.isModChannel()) {
					list.add(channel);
				}
			} else if (CHANNEL_ID_MOD.equals(id)) {
				if (channel.isModChannel()) {
					list.add(channel);
				}
			} else if (TextUtils.equals(channel.channelID, id)) {
				list.add(channel);
			}
		}
		return list;
	}

	public List<ChatChannel> getLoadedChannelListById(String id) {
		List<ChatChannel> list = new ArrayList<>();
		for (ChatChannel channel : getAllMsgChannelById(id)) {
			// A channel counts as loaded when its first load has run or when it holds messages.
			if (channel.hasInitLoaded() || channel.hasMessage()) {
				list.add(channel);
			}
		}
		return list;
	}

	/** Single chats and groups. */
	public List<ChatChannel> getAllMessageChannel() {
		List<ChatChannel> list = new ArrayList<>();
		for (ChatChannel channel : channelMap.values()) {
			if (channel.channelType == 2 || channel.channelType == 3 || channel.channelType == 11 || channel.channelType == 14) {
				list.add(channel);
			}
		}
		return list;
	}

	public List<ChatChannel> getLoadedMessageChannel() {
		List<ChatChannel> list = new ArrayList<>();
		for (ChatChannel channel : getAllMessageChannel()) {
			if (channel.hasInitLoaded() || channel.hasMessage()) {
				list.add(channel);
			}
		}
		return list;
	}

	public List<ChatChannel> getAllModChannel() {
		return getAllMsgChannelById(CHANNEL_ID_MOD);
	}

	public List<ChatChannel> getLoadedModChannel() {
		return getLoadedChannelListById(CHANNEL_ID_MOD);
	}

	/** The mail channels, newest first. */
	public List<ChatChannel> getAllMailChannel() {
		List<ChatChannel> list = new ArrayList<>();
		for (ChatChannel channel : channelMap.values()) {
			if (channel.channelType == 4) {
				list.add(channel);
			}
		}
		// Long.compare with b before a sorts by descending getChannelTime without the overflow
		// that subtracting longs could cause.
		Collections.sort(list, (a, b) -> Long.compare(b.getChannelTime(), a.getChannelTime()));
		return list;
	}

	/**
	 * Takes the mail out of its channel; the channel's unread count follows unless the mail is one
	 * of several deleted together (the caller counts again after them).
	 */
	public void deleteSysMailFromChannel(ChatChannel channel, MailData mail, boolean isMulti) {
		if (channel == null || mail == null) {
			return;
		}
		// remove uses the mail's equals. The counts are then read again from the database rather
		// than adjusted in memory.
		channel.mailDataList.remove(mail);
		if (!isMulti) {
			channel.querySysMailCountFromDB();
			channel.queryUnreadSysMailCountFromDB();
		}
	}

	public void addToLoadedChannel(ChatChannel channel) {
		if (channel != null) {
			// Replaces any channel already stored under the same type and id.
			channelMap.put(key(channel.channelType, channel.channelID), channel);
		}
	}

	public void deleteChannel(final ChatChannel channel) {
		if (channel == null) {
			return;
		}
		// Removed from memory at once; the database row is deleted later on the database thread,
		// and a failure there is only logged.
		channelMap.remove(key(channel.channelType, channel.channelID));
		DBManager.getInstance().getExecutorService().execute(() -> {
			try {
				DBManager.getInstance().deleteChannel(channel);
			} catch (Exception e) {
				LogUtil.printException(e);
			}
		});
	}

	/**
	 * Loads the next older page of the channel (older than minCreateTime, its oldest loaded
	 * message) on the database thread; notify then tells the listeners through onLoadMore.
	 */
	public void loadMoreMsgFromDB(final ChatChannel channel, int minSeqId, int maxSeqId, int minCreateTime, final boolean notify) {
		// Runs on the database executor, so onLoadMore is called on that thread, not on the main
		// thread.
		DBManager.getInstance().getExecutorService().execute(() -> {
			channel.loadMoreMsg();
			if (notify) {
				MessageWrapper.getInstance().onLoadMore(channel);
			}
		});
	}

	/** Sum of the unread counts of all channels. */
	public int calulateAllChannelUnreadNum() {
		int total = 0;
		for (ChatChannel channel : channelMap.values()) {
			// Adds each channel's unreadCount field as it stands, without reading anything again
			// from the database.
			total += channel.unreadCount;
		}
		return total;
	}

	/** Red packages not yet opened or finished, keyed by their attachment id. */
	public Map<String, MsgItem> getUnHandleRedPackageMap() {
		// Returns the live concurrent map rather than a copy, so changes made through it are seen
		// by every holder.
		return unHandleRedPackageMap;
	}

	private static ChannelManager instance;

	public static synchronized ChannelManager getInstance() {
		if (instance == null) {
			instance = new ChannelManager();
		}
		return instance;
	}
}
