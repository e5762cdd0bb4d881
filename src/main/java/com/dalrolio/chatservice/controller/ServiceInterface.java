/*
 * Takes commands from the game and turns them into chat-service state. It joins and leaves rooms
 * through WebSocketManager and keeps their ids there and in ChatServiceController. It resets
 * battle and alliance state, parses user lists from JSON into UserManager, queues notices for the
 * chat screens to take, and opens screens with intents. It also keeps the stack of open chat
 * screens, which ChatServiceController reads as the screen in front and clears when going back to
 * the game. The stack and the notice queue are each guarded by their own lock.
 */
package com.dalrolio.chatservice.controller;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.chatui.webview.WebViewActivity;
import com.dalrolio.chatservice.maskword.MaskWordManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.view.MsgListActivity;
import com.dalrolio.chatservice.view.allianceshare.ImageChooseActivity;
import com.dalrolio.chatservice.view.allianceshare.model.ImageItem;
import com.dalrolio.chatservice.view.allianceshare.util.AllianceShareManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Commands the game gives the chat service: rooms to join or leave, battle info, notices, and
 * the chat screens' activity stack.
 */
public class ServiceInterface {

	public static boolean isHandlingGetNewMailMsg;
	/**
	 * Open chat screens in the order they came up; the last entry is the one in front.
	 */
	private static final List<Activity> sActivityStack = new ArrayList<>();
	/**
	 * Notices waiting for the chat to show them; pendIngShowFloatNotice adds to this list and
	 * takePendingFloatNotices empties it.
	 */
	private static final List<MsgItem> sPendingNotices = new ArrayList<>();

	/** Moves the player's camp room to the given camp. */
	public static void joinSaCamp(String campId) {
		String old = WebSocketManager.getSaCampId();
		// The old room is left only when it differs from the new one, so the same id is joined
		// again without a leave; for example, old "A" with new "B" leaves A and joins B.
		if (!TextUtils.isEmpty(old) && !old.equals(campId)) {
			WebSocketManager.getInstance().leaveRoom(old);
		}
		// The controller keeps "" for a null id, while WebSocketManager gets the id exactly as
		// given.
		ChatServiceController.saCampId = campId == null ? "" : campId;
		WebSocketManager.setSaCampId(campId);
		WebSocketManager.getInstance().joinRoom(campId, 1002);
	}

	/** Moves the player's sect force room to "sectId_forceId". */
	public static void joinSectForce(String sectId, long forceId) {
		String old = WebSocketManager.getSectForceId();
		// sectId "s1" with forceId 7 gives "s1_7"; an empty sectId gives "", which makes
		// isSectForceEnable false.
		String roomId = TextUtils.isEmpty(sectId) ? "" : sectId + "_" + forceId;
		if (!TextUtils.isEmpty(old) && !old.equals(roomId)) {
			WebSocketManager.getInstance().leaveRoom(old);
		}
		WebSocketManager.setSectForceId(roomId);
		// joinRoom is called even when the id is "".
		WebSocketManager.getInstance().joinRoom(roomId, 1003);
	}

	/**
	 * accessType 1 enters the battle's chat (its room and the room of the player's camp), 0
	 * leaves them.
	 */
	public static void setBattleInfo(int accessType, int battleType, int campId, String channel) {
		// The current ids are read first so that both old rooms are left before any new ones are
		// joined, whether entering or leaving.
		String battleRoom = WebSocketManager.getBattleRoomId();
		String campRoom = WebSocketManager.getBattleCampRoomId();
		WebSocketManager.getInstance().leaveRoom(battleRoom);
		WebSocketManager.getInstance().leaveRoom(campRoom);
		// An accessType of 1 with an empty channel counts as leaving.
		if (accessType == 1 && !TextUtils.isEmpty(channel)) {
			ChatServiceController.battleType = battleType;
			ChatServiceController.isBattleChatEnable = true;
			WebSocketManager.setBattleRoomId(channel);
			// The camp room is the channel plus the camp id, so channel "bf3" with camp 2 gives
			// "bf3_2".
			WebSocketManager.setBattleCampRoomId(channel + "_" + campId);
			WebSocketManager.getInstance().joinRoom(channel, 1000);
			WebSocketManager.getInstance().joinRoom(channel + "_" + campId, 1001);
		} else {
			ChatServiceController.battleType = 0;
			ChatServiceController.isBattleChatEnable = false;
			WebSocketManager.setBattleRoomId("");
			WebSocketManager.setBattleCampRoomId("");
		}
	}

	public static void joinOBChannel(String roomId) {
		WebSocketManager.getInstance().joinRoom(roomId, 15);
	}

	/** Joins the knight team's room; the server answers with the team's roster. */
	public static void joinKnightTeam(String teamId) {
		WebSocketManager.getInstance().joinRoom(teamId, 14);
	}

	public static void leaveOBChannel(String roomId) {
		WebSocketManager.getInstance().leaveRoom(roomId);
	}

	/**
	 * The player left (or was refused by) the alliance: the alliance room is left and its channel
	 * dropped.
	 */
	public static void resetPlayerIsInAlliance(boolean reset) {
		// Only true resets anything.
		if (!reset) {
			return;
		}
		UserInfo user = UserManager.getInstance().getCurrentUser();
		if (user != null && !TextUtils.isEmpty(user.allianceId)) {
			// The room id is "alliance_" plus the alliance id; the id and asn are cleared on the
			// user object so that later checks see no alliance.
			WebSocketManager.getInstance().leaveRoom("alliance_" + user.allianceId);
			user.allianceId = "";
			user.asn = "";
		}
		// The member map is dropped, and the next setUserLists call with a members list refills
		// it.
		UserManager.getInstance().allianceMemberInfoMap = null;
		ChatChannel alliance = ChannelManager.getInstance().getAllianceChannel();
		if (alliance != null) {
			// The channel is deleted and the manager's field is cleared, so no stale alliance
			// channel stays behind.
			ChannelManager.getInstance().deleteChannel(alliance);
			ChannelManager.getInstance().allianceChannel = null;
		}
	}

	/** Queues a notice to float over the chat; type 1001 is a forced notice. */
	public static void pendIngShowFloatNotice(int type, String msg) {
		// The notice is stamped with TimeManager's current time when it is queued, not when it is
		// shown.
		MsgItem item = new MsgItem("", true, false, -1, type, msg, TimeManager.getInstance().getCurrentTime());
		synchronized (sPendingNotices) {
			sPendingNotices.add(item);
		}
		LogUtil.printVariablesWithFuctionName(4, "chatservice.notice", "type", type, "msg", msg);
	}

	/** Takes the notices waiting to be shown. */
	public static List<MsgItem> takePendingFloatNotices() {
		synchronized (sPendingNotices) {
			// Copying and clearing happen under one lock, so each notice is handed out only once,
			// even with two callers.
			List<MsgItem> list = new ArrayList<>(sPendingNotices);
			sPendingNotices.clear();
			return list;
		}
	}

	/**
	 * The pushed screen becomes the current one at once.
	 */
	public static void pushActivity(Activity activity) {
		synchronized (sActivityStack) {
			sActivityStack.add(activity);
		}
		ChatServiceController.setCurrentActivity(activity);
	}

	public static void popActivity(Activity activity) {
		synchronized (sActivityStack) {
			sActivityStack.remove(activity);
			// Only removing the screen in front moves the current one, either to the new top or to
			// null when the stack is empty.
			if (ChatServiceController.currentActivity == activity) {
				ChatServiceController.currentActivity = sActivityStack.isEmpty() ? null : sActivityStack.get(sActivityStack.size() - 1);
			}
		}
	}

	public static int getNativeActivityCount() {
		synchronized (sActivityStack) {
			return sActivityStack.size();
		}
	}

	public static void clearActivityStack() {
		List<Activity> list;
		synchronized (sActivityStack) {
			// The list is copied and cleared under the lock and then finished outside it, so a
			// screen's later popActivity finds nothing to remove.
			list = new ArrayList<>(sActivityStack);
			sActivityStack.clear();
		}
		for (Activity activity : list) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared so that getCurrentActivity falls back to the game's activity.
		ChatServiceController.currentActivity = null;
	}

	/** Opens the single chat with the user (the chat screen of the chat UI). */
	/** Shows a forum page (a new battle report's, say) at its url in the chat's web view. */
	public static void showForumActivity(int type, Activity activity, String url) {
		// Nothing opens without an activity or a url.
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra(WebViewActivity.WEB_URL, url);
		activity.startActivity(intent);
	}

	/** The sticker-pack subscription screen is the game's and not in this tree: the request is logged. */
	public static void showEmojSubscribActivity(Activity activity) {
		LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "showEmojSubscribActivity");
	}

	/** Entering the chat from the game: its chat notice, and the game's lists asked for again. */
	private static void enterChat() {
		MaskWordManager.enterChatForGame();
		// Null arguments select getAllianceMember with no parameters; the game's answer comes back
		// through setUserLists.
		JniController.getInstance().excuteJNIVoidMethod("getAllianceMember", null);
	}

	public static void showChatActivity(Activity activity, String uid, String userName) {
		enterChat();
		UserManager.MailInfo mail = UserManager.getInstance().getCurrentMail();
		// The mail info is filled in before the screen opens, so the chat screen can read its
		// opponent.
		mail.opponentUid = uid;
		mail.opponentName = userName;
		ChannelManager.getInstance().getChannel(2, uid);
		try {
			// The class is looked up by name at run time; if it is absent, the exception is logged
			// and nothing opens, although the mail info and the channel are already set.
			Class<?> cls = Class.forName("com.dalrolio.ecg.chatui.activity.ChatMainActivity");
			// Falls back to the screen in front, which in turn falls back to the game's activity.
			Activity from = activity != null ? activity : ChatServiceController.getCurrentActivity();
			if (from != null) {
				Intent intent = new Intent(from, cls);
				intent.putExtra("uid", uid);
				intent.putExtra("userName", userName);
				from.startActivity(intent);
			}
		} catch (Exception e) {
			LogUtil.printException(e);
		}
	}

	/** The chat screen of that channel type; a single chat (type 2) with the mail's opponent, set by setMailInfo. */
	public static void showChatActivity(Activity activity, int channelType, boolean rememberPosition) {
		if (channelType == 2) {
			UserManager.MailInfo mail = UserManager.getInstance().getCurrentMail();
			// The channel id stored by setMailInfo is turned into a uid before the chat opens.
			showChatActivity(activity, ChannelManager.getInstance().getActualUidFromChannelId(mail.opponentUid), mail.opponentName);
		} else {
			enterChat();
			ChatUIManager.getInstance().showChatActivity(activity, channelType);
		}
	}

	/**
	 * The game's alliance members, friends and shielded players (its answer to getAllianceMember),
	 * each a JSON array of users ({"uid", "userName", ...}); a null list stays as it was.
	 */
	public static void setUserLists(String members, String friends, String shielded) {
		UserManager users = UserManager.getInstance();
		// A null list leaves its collection as it was, while an empty or invalid string fails to
		// parse and empties it.
		if (members != null) {
			users.allianceMemberInfoMap = putUsers(members);
		}
		if (friends != null) {
			// The same map and list objects are kept and refilled, so anyone holding them sees the
			// new content.
			users.getFriendMember().clear();
			users.getFriendMember().putAll(putUsers(friends));
		}
		if (shielded != null) {
			users.getBlockList().clear();
			// Only the uids go into the block list.
			users.getBlockList().addAll(putUsers(shielded).keySet());
		}
	}

	private static Map<String, UserInfo> putUsers(String json) {
		// Insertion order follows the array; a repeated uid keeps its first position but holds the
		// later user.
		Map<String, UserInfo> map = new LinkedHashMap<>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject gives null for elements that are not objects; users that come back
				// null are skipped.
				UserInfo user = UserManager.getInstance().putUser(array.optJSONObject(i));
				if (user != null) {
					map.put(user.uid, user);
				}
			}
		} catch (JSONException e) {
			LogUtil.printException(e);
		}
		return map;
	}

	/** The chat about to open: its channel (the opponent), the mail uid, the name shown and the mail type. */
	public static void setMailInfo(String fromUid, String mailUid, String customName, int mailType) {
		UserManager.MailInfo mail = UserManager.getInstance().getCurrentMail();
		mail.opponentUid = fromUid;
		mail.mailUid = mailUid;
		mail.opponentName = customName;
		mail.mailType = mailType;
	}

	/** The same for a chat without mail uid (a nearby chat). */
	public static void setMailInfo(int mailType, String fromUid, String customName) {
		// Sets the same fields, with no mail uid and with the arguments in a different order.
		setMailInfo(fromUid, "", customName, mailType);
	}

	/**
	 * The mail list (MsgListActivity): the root list of mail channels, or (isSecondLvList) the list
	 * of one channel; isGoBack when the player comes back to it.
	 */
	public static void showRecyclerMaillListActivity(Activity activity, boolean isSecondLvList, int channelType, String channelId, boolean isGoBack) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, MsgListActivity.class);
		intent.putExtra("isSecondLvList", isSecondLvList);
		intent.putExtra("channelType", channelType);
		// A null channel id is sent as "".
		intent.putExtra("channelId", channelId == null ? "" : channelId);
		intent.putExtra("isGoBack", isGoBack);
		activity.startActivity(intent);
	}

	/** The write-mail screen is the game's and not in this tree: the request is logged. */
	public static void showWriteMailActivity(Activity activity, boolean isFromMail, String roomName, String uidStr, String nameStr) {
		LogUtil.printVariablesWithFuctionName(2, "chatservice.debug", "showWriteMailActivity", uidStr, nameStr);
	}

	public static void showChatActivity(String uid, String userName) {
		showChatActivity(ChatServiceController.getCurrentActivity(), uid, userName);
	}

	/**
	 * The album for an alliance share: the picker over the device's pictures, newest first (no
	 * screen listing the albums is in this tree, so they come as one album).
	 */
	public static void showImageBucketActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		ArrayList<ImageItem> images = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Only the file path column is read, newest first by DATE_ADDED.
			cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			// A null cursor from the provider leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.sourcePath = cursor.getString(0);
				// Pictures already picked for the share come up ticked.
				item.isSelected = AllianceShareManager.getInstance().getSelectedImages().containsKey(item.sourcePath);
				images.add(item);
			}
		} catch (Exception e) {
			LogUtil.printException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Intent intent = new Intent(activity, ImageChooseActivity.class);
		// The ArrayList goes through the Serializable overload of putExtra, so its items must be
		// Serializable too.
		intent.putExtra("image_list", images);
		// The album title comes from a language key.
		intent.putExtra("buck_name", LanguageManager.getLangByKey("115879"));
		activity.startActivity(intent);
	}

	/**
	 * The picker is done: the picked pictures stay in AllianceShareManager for the share being
	 * written, and the picker returns to the screen that opened it (the publish screen is not in
	 * this tree).
	 */
	public static void showPublishAllianceShareActivity(Activity activity, boolean fromImageChoose) {
		// RESULT_OK reaches the opener's onActivityResult once this screen finishes.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
