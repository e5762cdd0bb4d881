/*
 * Holds the chat's per-user state in one shared instance. The current player is fetched from the
 * game on first demand. A uid-keyed cache keeps every user met; putUser fills it from JSON, and
 * the name and list helpers read it. Friends, blocked uids, restriction flags, report flags and
 * the open mail are kept alongside. Restriction and report flags live only in memory, keyed by
 * composed strings, and are lost when the process ends.
 */
package com.dalrolio.chatservice.model;

import android.text.TextUtils;

import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.util.LogUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The current player, the users the chat has met, friends, alliance members, blocked users and
 * local restrictions.
 */
public class UserManager {

	/** Mail (conversation) the player has open. */
	public static class MailInfo {
		public String mailUid = "";
		public String opponentUid = "";
		public String opponentName = "";
		public boolean isCurChannelFirstVisit;
		/** the mail type of the chat: 1 a player, 23 a mod, 44 a drifting bottle, 3 nearby */
		public int mailType;
	}

	/**
	 * A concurrent map, so lookups from several threads can run alongside putUser.
	 */
	private final Map<String, UserInfo> userMap = new ConcurrentHashMap<>();
	/**
	 * Returned as is by getFriendMember, so anyone holding the reference sees and makes changes to
	 * this same map.
	 */
	private final HashMap<String, UserInfo> friendMember = new HashMap<>();
	private final List<String> blockList = new ArrayList<>();
	private final Map<String, Integer> restrictMap = new ConcurrentHashMap<>();
	private final Map<String, Integer> reportContentMap = new ConcurrentHashMap<>();
	/** alliance members by uid; null until the game sends the alliance */
	public Map<String, UserInfo> allianceMemberInfoMap;
	private volatile UserInfo currentUser;
	private MailInfo currentMail = new MailInfo();

	/**
	 * The player. Until it is set, the game is asked for it: getUserInfoArray(0) answers
	 * {uid, userName, serverId, lang, allianceId, allianceShortName}.
	 */
	public UserInfo getCurrentUser() {
		// The game is asked on every call while no player is set; a failure is logged and null is
		// returned, so the next call tries again.
		if (currentUser == null) {
			try {
				Object result = JniController.getInstance().excuteJNIMethod("getUserInfoArray", new Object[]{0});
				// Needs a non-empty array whose first entry, the uid, is present; later entries
				// are optional and default to empty or 0.
				if (result instanceof Object[] && ((Object[]) result).length > 0 && ((Object[]) result)[0] != null) {
					Object[] arr = (Object[]) result;
					UserInfo user = new UserInfo(String.valueOf(arr[0]));
					user.userName = arr.length > 1 && arr[1] != null ? String.valueOf(arr[1]) : "";
					// A non-numeric server id throws here and is caught below, which leaves the
					// player unset.
					user.serverId = arr.length > 2 && arr[2] != null ? Integer.parseInt(String.valueOf(arr[2])) : 0;
					user.lang = arr.length > 3 && arr[3] != null ? String.valueOf(arr[3]) : "";
					user.allianceId = arr.length > 4 && arr[4] != null ? String.valueOf(arr[4]) : "";
					user.asn = arr.length > 5 && arr[5] != null ? String.valueOf(arr[5]) : "";
					setCurrentUser(user);
				}
			} catch (Exception e) {
				LogUtil.printException(e);
			}
		}
		return currentUser;
	}

	public void setCurrentUser(UserInfo user) {
		currentUser = user;
		// The player is also cached by uid, so getUser and getNameStr find it.
		if (user != null && !TextUtils.isEmpty(user.uid)) {
			userMap.put(user.uid, user);
		}
		// The player's language is copied only when no game language is set yet, so an existing
		// setting wins.
		if (user != null && TextUtils.isEmpty(ConfigManager.getInstance().gameLang)) {
			ConfigManager.getInstance().gameLang = user.lang;
		}
	}

	public String getCurrentUserId() {
		UserInfo user = getCurrentUser();
		return user == null ? "" : user.uid;
	}

	public boolean isCurrentUser(String uid) {
		return !TextUtils.isEmpty(uid) && uid.equals(getCurrentUserId());
	}

	public UserInfo getUser(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		return userMap.get(uid);
	}

	/** Adds the user or refreshes the one known under its uid. */
	public UserInfo putUser(JSONObject json) {
		// A JSON object without a uid is ignored and null is returned.
		String uid = json == null ? null : json.optString("uid");
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		// A known user is updated in place, so references held elsewhere see the new fields.
		UserInfo user = userMap.get(uid);
		if (user == null) {
			user = new UserInfo(uid);
			userMap.put(uid, user);
		}
		user.update(json);
		return user;
	}

	public String getNameStr(String uid) {
		UserInfo user = getUser(uid);
		if (user == null || TextUtils.isEmpty(user.userName)) {
			return uid;
		}
		// Example: asn "ABC" and name "Bob" give "(ABC)Bob"; an unknown user or an empty name
		// falls back to the uid.
		return TextUtils.isEmpty(user.asn) ? user.userName : "(" + user.asn + ")" + user.userName;
	}

	/** Asks the game for users the chat does not know yet. */
	public static void checkUser(String uid, String name, int updateTime) {
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		UserInfo user = getInstance().getUser(uid);
		// The game is asked again when the cached copy is older; a stored 100 against an
		// updateTime of 150 asks, equal times do not.
		if (user == null || user.lastUpdateTime < updateTime) {
			JniController.getInstance().excuteJNIVoidMethod("getMultiUserInfo", new Object[]{uid});
		}
	}

	public MailInfo getCurrentMail() {
		return currentMail;
	}

	public HashMap<String, UserInfo> getFriendMember() {
		return friendMember;
	}

	public boolean containFriendMemberInMap(String uid) {
		return !TextUtils.isEmpty(uid) && friendMember.containsKey(uid);
	}

	public List<String> getBlockList() {
		return blockList;
	}

	/** Alliance members other than the player, for the @ list. */
	public List<UserInfo> getAllianceAtMemberList() {
		List<UserInfo> list = new ArrayList<>();
		if (allianceMemberInfoMap != null) {
			for (UserInfo user : allianceMemberInfoMap.values()) {
				// The map is null until the game sends the alliance, and then the list stays
				// empty.
				if (user != null && !isCurrentUser(user.uid)) {
					list.add(user);
				}
			}
		}
		return list;
	}

	/** Users met in the country channel, other than the player. */
	public List<UserInfo> getCurrentCountryLoadUser() {
		List<UserInfo> list = new ArrayList<>();
		ChatChannel channel = ChannelManager.getInstance().getCountryChannel();
		if (channel != null) {
			// Iterates a copy of the message list, so messages added meanwhile do not break the
			// loop; list.contains keeps each user once, in first-seen order.
			for (MsgItem item : new ArrayList<>(channel.msgList)) {
				UserInfo user = getUser(item.uid);
				if (user != null && !isCurrentUser(user.uid) && !list.contains(user)) {
					list.add(user);
				}
			}
		}
		return list;
	}

	public String createNameStr(List<String> uids) {
		StringBuilder sb = new StringBuilder();
		if (uids != null) {
			for (String uid : uids) {
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(getNameStr(uid));
			}
		}
		return sb.toString();
	}

	public String createUidStr(List<String> uids) {
		// Example: [a, b] gives "a|b", and null gives an empty string.
		return uids == null ? "" : TextUtils.join("|", uids);
	}

	/** type: 1 shield, 2 ban, 3 head report, 6 notice ban ... kept until removed */
	public void addRestrictUser(String uid, int type) {
		if (!TextUtils.isEmpty(uid)) {
			// The key combines uid and type, so one uid can hold several restrictions at once; uid
			// 9 with type 2 is stored as "9_2".
			restrictMap.put(uid + "_" + type, type);
		}
	}

	public void removeRestrictUser(String uid, int type) {
		if (!TextUtils.isEmpty(uid)) {
			restrictMap.remove(uid + "_" + type);
		}
	}

	public boolean isInRestrictList(String uid, int type) {
		return !TextUtils.isEmpty(uid) && restrictMap.containsKey(uid + "_" + type);
	}

	public void addReportContent(MsgItem item, int type) {
		if (item != null) {
			reportContentMap.put(reportKey(item, type), type);
		}
	}

	public boolean isInReportContentList(MsgItem item, int type) {
		return item != null && reportContentMap.containsKey(reportKey(item, type));
	}

	private static String reportKey(MsgItem item, int type) {
		// A report is tied to one message, by uid, createTime and sequenceId, and to the report
		// type, so each type is flagged separately.
		return item.uid + "_" + item.createTime + "_" + item.sequenceId + "_" + type;
	}

	private static UserManager instance;

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}
}
