/*
 * Drives one chat socket through CLOSED, CONNECTING (connect), CONNECTED (onOpen) and LOGGED_IN
 * (the login reply). Frames sent before login wait in pending, and onLogin rejoins rooms and then
 * flushes them. joinedRooms remembers joins across a failed socket so they are replayed after the
 * next login; only disconnect clears it. Incoming frames go to onFrame, which dispatches on "cmd".
 * Socket callbacks compare the socket they belong to with the current one, so a replaced socket
 * changes nothing. The room ids in static fields are shared by every caller and read by getRoomId.
 */
package com.dalrolio.chatservice.net;

import android.text.TextUtils;

import com.dalrolio.chatservice.chat.knight.model.KnightRooms;
import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.http.HttpManager;
import com.dalrolio.chatservice.chatui.listener.MessageWrapper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.CrossServiceChatManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.RoomGroupCmd;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.util.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The chat socket client. Frames are JSON text: the client sends {"cmd","ts","params"}, the
 * server answers {"cmd","result"} and pushes {"cmd":"push.*","data"}. It connects to the URLs
 * that {@link WebSocketUrlManager} hands out, logs in, joins the country and alliance rooms,
 * and puts every pushed message into its channel, the database and the listeners.
 */
public class WebSocketManager {

	private static final String TAG = "WebSocketManager";
	/**
	 * The states only move forward to STATE_LOGGED_IN and fall back to STATE_CLOSED.
	 */
	public static final int STATE_CLOSED = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_LOGGED_IN = 3;

	/** the app's id on the chat servers */
	public static String appId = "100001";
	/**
	 * The random rooms are filled from "room.random" replies in onFrame, and getRoomId reads them
	 * for types 12 and 13.
	 */
	public static String globalRandomGroup = "";
	public static String globalRandomRoomId = "";
	public static String localRandomGroup = "";
	public static String localRandomRoomId = "";
	/**
	 * Each setter turns null into "", so getRoomId returns "" rather than null for an unset room.
	 */
	private static String battleRoomId = "";
	private static String battleCampRoomId = "";
	private static String saCampId = "";
	private static String sectForceId = "";
	private static String gameTeamRoomId = "";

	/**
	 * Volatile because sendMessage and onMessage read it without taking the lock.
	 */
	private volatile WebSocket socket;
	private volatile int state = STATE_CLOSED;
	private volatile String currentUrl = "";
	/**
	 * A copy-on-write list, so onLogin can remove entries while iterating its snapshot.
	 */
	private final List<String> pending = new CopyOnWriteArrayList<>();
	/**
	 * Copy-on-write, so a listener may add or remove listeners while a dispatch loop is running.
	 */
	private final List<IChatListener> listeners = new CopyOnWriteArrayList<>();
	/** The rooms joined, in the order joined, each with the channel type it was joined with. */
	private final Map<String, Integer> joinedRooms = Collections.synchronizedMap(new LinkedHashMap<>());

	public static String getAppId() {
		return appId;
	}

	public static String getBattleRoomId() { return battleRoomId; }
	public static String getBattleCampRoomId() { return battleCampRoomId; }
	public static String getSaCampId() { return saCampId; }
	public static String getSectForceId() { return sectForceId; }
	public static String getGameTeamRoomId() { return gameTeamRoomId; }
	public static void setBattleRoomId(String id) { battleRoomId = id == null ? "" : id; }
	public static void setBattleCampRoomId(String id) { battleCampRoomId = id == null ? "" : id; }
	public static void setSaCampId(String id) { saCampId = id == null ? "" : id; }
	public static void setSectForceId(String id) { sectForceId = id == null ? "" : id; }
	public static void setGameTeamRoomId(String id) { gameTeamRoomId = id == null ? "" : id; }

	/** Channels whose messages go through this socket rather than through the game. */
	public static boolean isSendFromWebSocket(int channelType) {
		// Type 3 or 1005 gives true; type 2 gives false.
		return channelType == 0 || channelType == 1 || channelType == 3 || channelType == 7 || channelType == 11
				|| channelType == 12 || channelType == 13 || channelType == 14 || channelType == 15 || channelType >= 1000;
	}

	public int getState() {
		return state;
	}

	public String getCurrentServerInfo() {
		return currentUrl + " state:" + state;
	}

	public void addChatListener(IChatListener listener) {
		// Null is ignored, and a listener already registered is not added twice.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeChatListener(IChatListener listener) {
		listeners.remove(listener);
	}

	/** Connects to the next URL of the server config; does nothing while connected. */
	public synchronized void connect() {
		// Any state but CLOSED returns at once. onFailure sets CLOSED before calling this, so its
		// retry gets through.
		if (state != STATE_CLOSED) {
			return;
		}
		// the channels stored by earlier runs come back before new messages arrive
		ChannelManager.getInstance().loadChannelsFromDB();
		// Each call takes whatever URL select() returns now. An empty one leaves the state CLOSED,
		// and nothing here tries again.
		String url = WebSocketUrlManager.getInstance().select();
		if (TextUtils.isEmpty(url)) {
			SDKLog.e(TAG, "connect: no websocket url");
			return;
		}
		currentUrl = url;
		state = STATE_CONNECTING;
		Request request = new Request.Builder().url(url).build();
		// socket and state are set under the lock, so onOpen, which takes the same lock, sees this
		// socket as current.
		socket = HttpManager.getInstance().getHttpClient().newWebSocket(request, new Listener());
	}

	public synchronized void disconnect() {
		if (socket != null) {
			// 1000 is the normal-closure code.
			socket.close(1000, "bye");
		}
		// With the socket cleared, late callbacks from the old socket fail the webSocket == socket
		// checks and are ignored.
		socket = null;
		state = STATE_CLOSED;
		// Cleared so the next login joins only the country and alliance rooms.
		joinedRooms.clear();
	}

	/** Sends a raw frame; frames sent before login wait until it. */
	public void sendMessage(String frame) {
		WebSocket ws = socket;
		// A frame goes out only when there is a socket and the login has been answered.
		if (ws != null && state == STATE_LOGGED_IN) {
			ws.send(frame);
		} else {
			// Queued frames keep the order they were sent in and wait for onLogin. Without a login
			// they stay queued.
			pending.add(frame);
		}
	}

	/** Sends a command whose params are the name/value pairs given. */
	public void sendCommand(String cmd, String... keyValues) {
		JSONObject params = new JSONObject();
		try {
			// Arguments are taken in name/value pairs, and an odd last name is dropped: ("roomId",
			// "r1", "name") gives {"roomId":"r1"}.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				params.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (Exception e) {
			SDKLog.e(TAG, "sendCommand", e);
		}
		sendCommand(cmd, params);
	}

	public void sendCommand(String cmd, JSONObject params) {
		JSONObject frame = new JSONObject();
		try {
			frame.put("cmd", cmd);
			// ts is the current time in milliseconds from TimeManager.
			frame.put("ts", TimeManager.getInstance().getCurrentTimeMS());
			frame.put("params", params == null ? new JSONObject() : params);
		} catch (Exception e) {
			SDKLog.e(TAG, "sendCommand", e);
		}
		// The login frame must skip the queue: sendMessage would hold it until LOGGED_IN, which
		// only the login reply sets. Without a socket it is dropped.
		if ("login".equals(cmd)) {
			WebSocket ws = socket;
			if (ws != null) {
				ws.send(frame.toString());
			}
		} else {
			sendMessage(frame.toString());
		}
	}

	/** A room message: text under msgKey, the local send time, and extra fields. */
	public void sendRoomMessage(String roomId, String msg, int sendLocalTime, JSONObject extra) {
		// Sent with channel type -1 and no media, and the post comes from extra's "post",
		// defaulting to 0.
		sendRoomMessage(roomId, -1, msg, extra == null ? 0 : extra.optInt("post", 0), sendLocalTime, "", extra);
	}

	private void sendRoomMessage(String roomId, int channelType, String msg, int post, int sendLocalTime, String media, JSONObject extra) {
		JSONObject params = new JSONObject();
		try {
			params.put("roomId", roomId);
			params.put("channelType", channelType);
			params.put("msg", msg);
			params.put("type", post);
			params.put("sendTime", sendLocalTime);
			params.put("media", media == null ? "" : media);
			if (extra != null) {
				params.put("extra", extra);
			}
		} catch (Exception e) {
			SDKLog.e(TAG, "sendRoomMessage", e);
		}
		sendCommand("chat.room", params);
	}

	/** A format message to the room of a channel type (country, alliance). */
	public void sendMessageCommand(String cmd, int channelType, String content, int post, int sendLocalTime, JSONObject extra) {
		// getRoomId gives "" for a type without a single room, and the frame is still sent with
		// that empty roomId.
		sendRoomMessage(getRoomId(channelType), channelType, content, post, sendLocalTime, "", extra);
	}

	/** A format message to a room; scene names the room's kind ("battle", "battleCamp") or is null. */
	public void sendMessageCommand(String cmd, String roomId, String content, int type, int sendLocalTime, JSONObject extra, String atUids, String scene) {
		// at and scene are written into the caller's extra object itself, not into a copy.
		JSONObject all = extra == null ? new JSONObject() : extra;
		try {
			if (atUids != null) {
				all.put("at", atUids);
			}
			if (scene != null) {
				all.put("scene", scene);
			}
		} catch (Exception ignored) {
		}
		// The channel type comes from the join map, and is -1 for a room not joined through
		// joinRoom.
		Integer channelType = joinedRooms.get(roomId);
		sendRoomMessage(roomId, channelType == null ? -1 : channelType, content, type, sendLocalTime, "", all);
	}

	/** A format message to one user. */
	public void sendMessageCommand(String cmd, String userId, String content, int post, int type, int sendLocalTime, JSONObject extra) {
		// cmd names the command, and channelMode is always 0 here.
		JSONObject params = new JSONObject();
		try {
			params.put("uid", userId);
			params.put("msg", content);
			params.put("type", type);
			params.put("post", post);
			params.put("sendTime", sendLocalTime);
			params.put("channelMode", 0);
			if (extra != null) {
				params.put("extra", extra);
			}
		} catch (Exception e) {
			SDKLog.e(TAG, "sendMessageCommand", e);
		}
		sendCommand(cmd, params);
	}

	/** The room of a channel type that has one room at a time. */
	public String getRoomId(int channelType) {
		// 0 gives "country_" plus the user's server id, 7 and 1000 share the battle room, and any
		// unlisted type gives "".
		switch (channelType) {
			case 0:
				return countryRoomId();
			case 1:
				return allianceRoomId();
			case 7:
			case 1000:
				return battleRoomId;
			case 1001:
				return battleCampRoomId;
			case 1002:
				return saCampId;
			case 1003:
				return sectForceId;
			case 12:
				return globalRandomRoomId;
			case 13:
				return localRandomRoomId;
			default:
				return "";
		}
	}

	public String getExtraRoomId(int channelType) {
		// Only the country channel has an extra room, the battle room; every other type gives "".
		return channelType == 0 ? battleRoomId : "";
	}

	private static String channelRoomId(ChatChannel channel) {
		String roomId = WebSocketManager.getInstance().getRoomId(channel.channelType);
		// Channel types without a fixed room send to their own channelID instead.
		return TextUtils.isEmpty(roomId) ? channel.channelID : roomId;
	}

	public void sendRoomMsg(String msg, int sendLocalTime, ChatChannel channel, int post, String media) {
		sendRoomMessage(channelRoomId(channel), channel.channelType, msg, post, sendLocalTime, media, null);
	}

	public void sendRoomMsgWithAt(String msg, int sendLocalTime, ChatChannel channel, int post, String media, String atUids) {
		JSONObject extra = new JSONObject();
		try {
			extra.put("at", atUids);
		} catch (Exception ignored) {
		}
		sendRoomMessage(channelRoomId(channel), channel.channelType, msg, post, sendLocalTime, media, extra);
	}

	public void roomGroupSendMsg(String roomId, String msg, int post, String media, int sendLocalTime, String[] receivers) {
		JSONObject extra = new JSONObject();
		try {
			if (receivers != null) {
				extra.put("receivers", TextUtils.join("|", receivers));
			}
		} catch (Exception ignored) {
		}
		// The channel is looked up as type 14 with this room id; when none exists the message goes
		// out as type 3.
		ChatChannel channel = ChannelManager.getInstance().findChannel(14, roomId);
		sendRoomMessage(roomId, channel == null ? 3 : channel.channelType, msg, post, sendLocalTime, media, extra);
	}

	/** A single-chat message; channelMode 0 normal, 1 mod, 2 drifting bottle, 3 nearby. */
	public void sendUserMsg(String userId, int sendLocalTime, String msg, int channelMode, int post) {
		JSONObject params = new JSONObject();
		try {
			params.put("uid", userId);
			params.put("msg", msg);
			params.put("type", post);
			params.put("sendTime", sendLocalTime);
			params.put("channelMode", channelMode);
		} catch (Exception e) {
			SDKLog.e(TAG, "sendUserMsg", e);
		}
		sendCommand("chat.user", params);
	}

	/** Cross-server single chat: hands data from origin to destination through the server. */
	public void singleChatSendMessageToUser(String origin, String destination, String data) {
		sendCommand("chat.user.cross", "origin", origin, "destination", destination, "data", data);
	}

	public void joinRoom(String roomId, int channelType) {
		if (TextUtils.isEmpty(roomId)) {
			return;
		}
		// The join is recorded before sending, so a join made while logged out is remembered and
		// replayed by onLogin. The channel is fetched through ChannelManager.getChannel, as pushes
		// for the room are.
		joinedRooms.put(roomId, channelType);
		ChannelManager.getInstance().getChannel(channelType, roomId);
		// The channel type goes as a string because the pair helper takes only strings.
		sendCommand("room.join", "roomId", roomId, "channelType", String.valueOf(channelType));
	}

	public void leaveRoom(String roomId) {
		if (TextUtils.isEmpty(roomId)) {
			return;
		}
		// Removed at once, so onLogin will not rejoin the room even if the leave frame is still
		// queued.
		joinedRooms.remove(roomId);
		sendCommand("room.leave", "roomId", roomId);
	}

	public List<String> getJoinedRooms() {
		// A snapshot in join order, so later joins and leaves do not change the returned list.
		return Collections.unmodifiableList(new ArrayList<>(joinedRooms.keySet()));
	}

	public void getRandomChatRoomId(String lang) {
		// A null lang is sent as "", and onFrame stores the reply for an empty lang as the global
		// room.
		sendCommand("room.random", "lang", lang == null ? "" : lang);
	}

	public void roomGroupCreate(String name, String memberUids, int createScenes) {
		// These commands use RoomGroupCmd's cmd strings, so onFrame can map their replies back
		// with RoomGroupCmd.of.
		sendCommand(RoomGroupCmd.ROOMGROUP_CREATE.cmd, "name", name, "members", memberUids, "createScenes", String.valueOf(createScenes));
	}

	public void roomGroupInvite(String roomId, String memberUids) {
		sendCommand(RoomGroupCmd.ROOMGROUP_INVITE.cmd, "roomId", roomId, "members", memberUids);
	}

	public void roomGroupKick(String roomId, String memberUids) {
		sendCommand(RoomGroupCmd.ROOMGROUP_KICK.cmd, "roomId", roomId, "members", memberUids);
	}

	public void roomGroupQuit(String roomId) {
		sendCommand(RoomGroupCmd.ROOMGROUP_QUIT.cmd, "roomId", roomId);
	}

	public void roomGroupModifyName(String roomId, String name) {
		sendCommand(RoomGroupCmd.ROOMGROUP_MODIFYNAME.cmd, "roomId", roomId, "name", name);
	}

	public void deleteRoomMessage(String roomId) {
		sendCommand("history.room.delete", "roomId", roomId);
	}

	public void deleteUserMessage(String uid, int channelMode) {
		sendCommand("history.user.delete", "uid", uid, "channelMode", String.valueOf(channelMode));
	}

	public void readUserChat(int channelMode, String uid) {
		sendCommand("history.user.read", "uid", uid, "channelMode", String.valueOf(channelMode));
	}

	public void deleteUserChat(int channelMode, String uids) {
		// The uid list goes in the same "uid" field that deleteUserMessage uses for a single uid.
		sendCommand("history.user.delete", "uid", uids, "channelMode", String.valueOf(channelMode));
	}

	private static String countryRoomId() {
		UserInfo user = UserManager.getInstance().getCurrentUser();
		// A user on server 7 gets "country_7", and no current user gives "".
		return user == null ? "" : "country_" + user.serverId;
	}

	private static String allianceRoomId() {
		UserInfo user = UserManager.getInstance().getCurrentUser();
		// No alliance gives "", which joinRoom skips.
		return user == null || TextUtils.isEmpty(user.allianceId) ? "" : "alliance_" + user.allianceId;
	}

	private void login() {
		UserInfo user = UserManager.getInstance().getCurrentUser();
		// Without a current user no login is sent, and the state stays CONNECTED.
		if (user == null) {
			SDKLog.e(TAG, "login: no current user");
			return;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("appId", appId);
			params.put("user", user.toJson());
		} catch (Exception ignored) {
		}
		sendCommand("login", params);
	}

	private void onLogin(JSONObject result) {
		// The server's time in the reply sets the base time, falling back to the current time when
		// the reply has none.
		TimeManager.getInstance().setServerBaseTime(result.optLong("serverTime", TimeManager.getInstance().getCurrentTime()));
		// Set before the joins, so joinRoom's commands go straight to the socket instead of into
		// pending.
		state = STATE_LOGGED_IN;
		Map<String, Integer> rooms;
		// A synchronized map must be locked by hand while it is copied, and the copy is needed
		// because joinRoom below writes into the same map.
		synchronized (joinedRooms) {
			rooms = new LinkedHashMap<>(joinedRooms);
		}
		String countryRoom = countryRoomId();
		String allianceRoom = allianceRoomId();
		// Country and alliance are joined first, then the other remembered rooms in their earlier
		// join order, skipping these two so neither is joined twice.
		joinRoom(countryRoom, 0);
		joinRoom(allianceRoom, 1);
		for (Map.Entry<String, Integer> room : rooms.entrySet()) {
			if (!room.getKey().equals(countryRoom) && !room.getKey().equals(allianceRoom)) {
				joinRoom(room.getKey(), room.getValue());
			}
		}
		// Pending frames go out after the joins, so queued room messages follow the joins they
		// need. Iteration runs over a snapshot, which lets each frame be removed as it is sent.
		for (String frame : pending) {
			pending.remove(frame);
			socket.send(frame);
		}
	}

	/** Turns a pushed message into a MsgItem of its channel, stores and announces it. */
	void onPushMessage(String cmd, JSONObject data) {
		String currentUid = UserManager.getInstance().getCurrentUserId();
		String sender = data.optString("sender");
		// A missing sender reads as "".
		boolean self = sender.equals(currentUid);
		JSONObject senderJson = data.optJSONObject("senderInfo");
		// the game, not the chat server, tells who the player is
		if (senderJson != null && !self) {
			UserManager.getInstance().putUser(senderJson);
		}
		ChatChannel channel;
		int channelType;
		// For single chats the partner is the recipient ("to") when the message is the player's
		// own, otherwise the sender. The mode's postfix keeps each kind in its own channel: mode 2
		// from "u5" goes to "u5" plus POSTFIX_DRIFTING_BOTTLE.
		if ("push.chat.user".equals(cmd)) {
			channelType = 2;
			String partner = self ? data.optString("to") : sender;
			String postfix = "";
			int mode = data.optInt("channelMode");
			if (mode == 1) {
				postfix = ChannelManager.POSTFIX_MOD;
			} else if (mode == 2) {
				postfix = ChannelManager.POSTFIX_DRIFTING_BOTTLE;
			} else if (mode == 3) {
				postfix = ChannelManager.POSTFIX_NEARBY;
			}
			channel = ChannelManager.getInstance().getChannel(channelType, partner + postfix);
		} else {
			// Room pushes without a channel type count as type 3.
			channelType = data.optInt("channelType", 3);
			channel = ChannelManager.getInstance().getChannel(channelType, data.optString("roomId"));
		}
		MsgItem item = new MsgItem(sender, true, self, channelType, data.optInt("type"), data.optString("msg"), data.optInt("sendTime"));
		// The server time becomes createTime, which DBManager sorts and trims by.
		item.createTime = data.optInt("serverTime");
		item.sequenceId = data.optInt("seqId");
		item.media = data.optString("media");
		JSONObject extra = data.optJSONObject("extra");
		if (extra != null) {
			// the extra is the attachment unless it names one, and carries the post its sender gave
			// it (a format message's MessageExtra, a voice's ChatExtra)
			item.attachmentId = extra.optString("attachmentId", extra.toString());
			item.post = extra.optInt("post", item.post);
			// a voice's file, as the chat UI's senders put it in the extra (ChatExtra)
			item.mediaUrl = extra.optString("mediaUrl", item.mediaUrl);
			item.mediaMd5 = extra.optString("fileMd5", item.mediaMd5);
			item.mediaDuration = extra.optInt("duration", item.mediaDuration);
			// the @-mentions, as MessageManager sends them: a JSON list of InputAtContent
			String at = extra.optString("at");
			// Only list-shaped values are parsed. When parsing fails the error is logged and the
			// message is still delivered without mentions.
			if (at.startsWith("[")) {
				try {
					item.inputAtList = com.alibaba.fastjson.JSON.parseArray(at, InputAtContent.class);
				} catch (Exception e) {
					SDKLog.e(TAG, "at list " + at, e);
				}
			}
		}
		// Marked sent because the message came back from the server.
		item.sendState = MsgItem.SEND_STATE_SENT;
		final MsgItem stored = channel.addReceivedMsg(item);
		// When addReceivedMsg returns null, nothing is stored or announced.
		if (stored == null) {
			return;
		}
		final ChatChannel target = channel;
		// Storing runs on DBManager's executor, off the socket thread and in arrival order: the
		// message row first, then the channel row.
		DBManager.getInstance().getExecutorService().execute(() -> {
			try {
				DBManager.getInstance().insertMessages(target.getChatTable(), Collections.singletonList(stored));
				DBManager.getInstance().insertOrUpdateChannel(target);
			} catch (Exception e) {
				SDKLog.e(TAG, "store message", e);
			}
		});
		// Only the player's own messages are reported to CrossServiceChatManager.
		if (stored.isSelfMsg()) {
			CrossServiceChatManager.getInstance().onHandlerSendMemberAttributeSuccess(channel, stored);
		}
		for (IChatListener listener : listeners) {
			listener.onReceiveChatCmd(null, channel, stored);
		}
		MessageWrapper.getInstance().onReceive(channel);
		// another player's horn goes to the horn banner (the player's own went there when sent)
		if (!stored.isSelfMsg() && (stored.isHornMessage() || CommonMessageHelper.isCommonHorn(stored))) {
			MessageWrapper.notifyScrollText(stored);
		}
	}

	private void onFrame(String text) {
		try {
			// Any parse error, including a missing "data" or "result" read with a get method, is
			// caught at the end: the frame is logged and dropped.
			JSONObject json = new JSONObject(text);
			String cmd = json.optString("cmd");
			if ("login".equals(cmd)) {
				// A login reply without a result is handled as an empty one, so onLogin falls back
				// to the current time.
				onLogin(json.optJSONObject("result") == null ? new JSONObject() : json.optJSONObject("result"));
			} else if ("push.chat.room".equals(cmd) || "push.chat.user".equals(cmd)) {
				onPushMessage(cmd, json.getJSONObject("data"));
			} else if ("room.join".equals(cmd)) {
				// a knight team's room (type 14) answers its join with the team's roster
				KnightRooms room = JsonUtils.fromJson(json.getJSONObject("result").toString(), KnightRooms.class);
				ChannelManager.getInstance().getChannel(room.getChannelType(), room.getChannelId()).getKnightTeamHelper().setTeamMember(room);
			} else if ("room.random".equals(cmd)) {
				JSONObject result = json.optJSONObject("result");
				if (result != null) {
					// A reply with no lang is stored as the global random room, and any other as
					// the local one.
					if (TextUtils.isEmpty(result.optString("lang"))) {
						globalRandomGroup = "global";
						globalRandomRoomId = result.optString("roomId");
					} else {
						localRandomGroup = "local";
						localRandomRoomId = result.optString("roomId");
					}
				}
			} else {
				// Any other command updates a channel only when it maps to a RoomGroupCmd and
				// carries a result. Everything else is ignored.
				RoomGroupCmd groupCmd = RoomGroupCmd.of(cmd);
				JSONObject result = json.optJSONObject("result");
				if (groupCmd != null && result != null) {
					ChatChannel channel = ChannelManager.getInstance().getChannel(result.optInt("channelType", 3), result.optString("roomId"));
					// Missing name or founder fields keep the channel's current values.
					channel.customName = result.optString("name", channel.customName);
					channel.roomOwner = result.optString("founder", channel.roomOwner);
					String members = result.optString("members");
					// The member list is replaced as a whole, and only when the reply has members.
					if (!TextUtils.isEmpty(members)) {
						channel.memberUidArray.clear();
						Collections.addAll(channel.memberUidArray, members.split("\\|"));
					}
					if (groupCmd == RoomGroupCmd.ROOMGROUP_CREATE) {
						CrossServiceChatManager.getInstance().onHandlerCreateSuccess(channel);
					}
					for (IChatListener listener : listeners) {
						listener.onReceiveChatCmd(groupCmd, channel, null);
					}
				}
			}
		} catch (Exception e) {
			SDKLog.e(TAG, "onFrame " + text, e);
		}
	}

	private class Listener extends WebSocketListener {
		@Override
		public void onOpen(WebSocket webSocket, Response response) {
			// under the manager's lock: connect() may not have stored this socket yet, nor disconnect() dropped it
			synchronized (WebSocketManager.this) {
				// a socket that was closed while it connected is not the current one
				if (webSocket != socket) {
					webSocket.close(1000, "replaced");
					return;
				}
				// Login is sent right away. The state reaches LOGGED_IN only when the login reply
				// comes back through onFrame.
				state = STATE_CONNECTED;
				login();
			}
		}

		@Override
		public void onMessage(WebSocket webSocket, String text) {
			// Frames from a socket that is no longer current are dropped. No lock is taken because
			// socket is volatile.
			if (webSocket == socket) {
				onFrame(text);
			}
		}

		@Override
		public void onClosed(WebSocket webSocket, int code, String reason) {
			synchronized (WebSocketManager.this) {
				// Only the current socket's close resets the state. The socket field is left as it
				// is, and connect checks only the state.
				if (webSocket == socket) {
					state = STATE_CLOSED;
				}
			}
		}

		@Override
		public void onFailure(WebSocket webSocket, Throwable t, Response response) {
			SDKLog.e(TAG, "socket failure " + currentUrl, t);
			synchronized (WebSocketManager.this) {
				if (webSocket == socket) {
					state = STATE_CLOSED;
					// Cleared and set CLOSED before connect(), so connect's guard lets the retry
					// through.
					socket = null;
					// try the next URL of the config
					connect();
				}
			}
		}
	}

	private static WebSocketManager instance;

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized WebSocketManager getInstance() {
		if (instance == null) {
			instance = new WebSocketManager();
		}
		return instance;
	}
}
