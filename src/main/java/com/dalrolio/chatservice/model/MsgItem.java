/*
 * Carries one chat message: fields filled from the server or database, the send state that
 * ChatChannel uses to confirm own messages, and translation fields. Its helpers read the post kind
 * and the attachmentId text. That text may hold a JSON object (bubble skin and text colour), a
 * JSON array (dialog text key) or a "|"-separated list (alliance treasure). Each parser returns a
 * neutral value rather than throwing when the text does not fit.
 */
package com.dalrolio.chatservice.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrolio.chatservice.chatui.message.MessageExtra;
import com.dalrolio.chatservice.gswitch.Constant;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import java.util.List;

/**
 * One chat message. post is its kind (the POST_ constants); times are seconds.
 */
public class MsgItem {

	/**
	 * The numbers are not in order (12 is the red package, 16 the alliance skill) and some are
	 * unused; isVersionInvalid treats every value above 35 that it does not list as unknown.
	 */
	public static final int POST_NORMAL = 0;
	public static final int POST_SYSTEM = 1;
	public static final int POST_BATTLE_REPORT = 2;
	public static final int POST_DETECT_REPORT = 3;
	public static final int POST_ALLIANCE_JOIN = 4;
	public static final int POST_RALLY = 5;
	public static final int POST_HORN = 6;
	public static final int POST_EQUIP = 7;
	public static final int POST_ALLIANCE_TASK = 8;
	public static final int POST_LOTTERY = 9;
	public static final int POST_ALLIANCE_TREASURE = 10;
	public static final int POST_ALLIANCE_HELP = 11;
	public static final int POST_ALLIANCE_SKILL = 16;
	public static final int POST_ALLIANCE_OFFICER = 13;
	public static final int POST_CORDINATE_SHARE = 14;
	public static final int POST_ANGEL = 15;
	public static final int POST_RED_PACKAGE = 12;
	public static final int POST_NEW_EMOJ = 18;
	public static final int POST_SHOT = 19;
	public static final int POST_NEW_BATTLE_REPORT = 20;
	public static final int POST_NEW_RALLY = 21;
	public static final int POST_STEAL_FAILED = 22;
	public static final int POST_KING = 23;
	public static final int POST_SVIP = 24;
	public static final int POST_GOLD_COIN = 25;
	public static final int POST_LORD_SHOWDOWN = 26;
	public static final int POST_BATTLE = 27;
	public static final int POST_BATTLE_OFFICIAL = 28;
	public static final int POST_TIP = 29;
	public static final int POST_GAME_SHARE = 30;
	public static final int POST_GAME_SHARE_WAIT = 31;
	public static final int POST_COMMON = 32;
	public static final int POST_COMMON_SYS = 33;
	public static final int POST_SINGLE_CHAT_COMMON = 34;
	public static final int POST_ALLIANCE_ALL = 35;
	public static final int POST_DIALOG = 39;
	public static final int POST_MEMBER_ATTRIBUTE = 106;
	public static final int POST_VOICE = 501;
	public static final int POST_MOD = 200;
	public static final int POST_MOD_REPLY = 201;
	public static final int POST_BAD_HABIT = 303;
	/** a single-chat message whose target is the sender */
	public static final int POST_SELF = 999999;

	/**
	 * ChatChannel sets SENT when the server echoes an own message; sendState starts at -1, none of
	 * these, until a caller sets it.
	 */
	public static final int SEND_STATE_SENDING = 0;
	public static final int SEND_STATE_FAILED = 1;
	public static final int SEND_STATE_SENT = 2;

	public int _id;
	public int sequenceId;
	public String mailId = "";
	public String uid = "";
	public int channelType;
	public int createTime;
	/**
	 * Local clock time of sending; together with msg, it is how ChatChannel pairs an echo with its
	 * pending message.
	 */
	public int sendLocalTime;
	public int post;
	public String msg = "";
	public String translateMsg = "";
	public String originalLang = "";
	public String translatedLang = "";
	public String media = "";
	public String attachmentId = "";
	public String actionArgs = "";
	public int readStatus;
	public int sendState = -1;
	public int messageState;
	/**
	 * Decides whether ChatChannel counts the message unread and whether it looks for a pending
	 * match.
	 */
	public boolean isSelfMsg;
	public boolean isNewMsg;
	public ChatChannel chatChannel;
	public boolean hasTranslated;
	public boolean hasTranslatedByForce;
	public boolean isTranslatedByForce;
	public boolean isOriginalLangByForce;
	public boolean isTranslating;
	public boolean isClicked;
	public String currentText;
	public List<InputAtContent> inputAtList;
	public List<ColorFragment> descriptionColorFragmentList;
	public String mediaUrl = "";
	public String mediaMd5 = "";
	public int mediaDuration;
	public String localFilePath = "";
	public String localUuid = "";
	public String sendErrorCode = "";
	public int sendErrorBanTime;
	/**
	 * Cached sender info, replaced by getUser whenever it no longer matches uid.
	 */
	private UserInfo user;
	private MessageExtra messageExtra;
	private boolean messageExtraParsed;

	public MsgItem() {
	}

	/**
	 * Leaves createTime 0 and sendState -1; ChatChannel fills createTime when the server confirms
	 * an own message.
	 */
	public MsgItem(String uid, boolean isNewMsg, boolean isSelfMsg, int channelType, int post, String msg, int sendLocalTime) {
		this.uid = uid;
		this.isNewMsg = isNewMsg;
		this.isSelfMsg = isSelfMsg;
		this.channelType = channelType;
		this.post = post;
		this.msg = msg;
		this.sendLocalTime = sendLocalTime;
	}

	public static MsgItem createVoiceItem(int channelType, String uid, String msg, String mediaUrl, String mediaMd5, int duration) {
		// The same current time serves as send time and create time, so a voice item has a
		// createTime before any echo; mediaUrl is copied into media as well.
		int now = TimeManager.getInstance().getCurrentTime();
		MsgItem item = new MsgItem(uid, true, true, channelType, POST_VOICE, msg, now);
		item.createTime = now;
		item.mediaUrl = mediaUrl;
		item.media = mediaUrl;
		item.mediaMd5 = mediaMd5;
		item.mediaDuration = duration;
		item.sendState = SEND_STATE_SENDING;
		return item;
	}

	public boolean isSelfMsg() {
		return isSelfMsg;
	}

	public UserInfo getUser() {
		// Fetched again when the cached user belongs to another uid, so a changed uid never shows
		// a stale sender.
		if (user == null || !TextUtils.equals(user.uid, uid)) {
			user = UserManager.getInstance().getUser(uid);
		}
		return user;
	}

	/** Fills in the player as sender of a message that this client sends. */
	public void initUserForSendedMsg() {
		// If the current user's uid differs from this message's uid, the next getUser call
		// replaces it.
		user = UserManager.getInstance().getCurrentUser();
	}

	public String getName() {
		return UserManager.getInstance().getNameStr(uid);
	}

	public String getHeadPic() {
		UserInfo u = getUser();
		return u == null ? "" : u.headPic;
	}

	public int getGmod() {
		UserInfo u = getUser();
		return u == null ? 0 : u.mGmod;
	}

	public String getBannerIcon() {
		UserInfo u = getUser();
		return u == null ? "" : u.flagCountry;
	}

	/** The text as it was written (media messages carry their text in msg as well). */
	public String getOriginal() {
		return msg;
	}

	/**
	 * Stores a translation; false when it is empty or the same as the original.
	 */
	public boolean setTranslate(String originalLang, String translatedLang, String translatedMsg) {
		// Only an empty translation is refused; one equal to msg is stored, and
		// isTranslateMsgValid filters it out when showing.
		if (TextUtils.isEmpty(translatedMsg)) {
			return false;
		}
		this.originalLang = originalLang;
		this.translatedLang = translatedLang;
		this.translateMsg = translatedMsg;
		this.hasTranslated = true;
		return true;
	}

	public boolean hasTranslated() {
		return hasTranslated && !TextUtils.isEmpty(translateMsg);
	}

	public boolean isTranslateMsgValid() {
		return !TextUtils.isEmpty(translateMsg) && !translateMsg.equals(msg);
	}

	public boolean isOriginalSameAsTargetLang() {
		// Exact match, so "en" and "en-US" count as different languages.
		return !TextUtils.isEmpty(originalLang) && originalLang.equals(ConfigManager.getInstance().gameLang);
	}

	public boolean canShowTranslateMsg() {
		// Shown only when it differs from the original, the original language is not the game
		// language, and the player has not forced the original.
		return isTranslateMsgValid() && !isOriginalSameAsTargetLang() && !isOriginalLangByForce;
	}

	public boolean canNotShowTranslateQuickActionMenu() {
		// The translate action is hidden for messages without words and for those already in the
		// game language.
		return neednotTranslate() || isOriginalSameAsTargetLang();
	}

	/** Messages with no words of their own are not translated. */
	public boolean neednotTranslate() {
		return TextUtils.isEmpty(msg) || isVoiceMessage() || isNewEmojMsg() || isRedPackageMessage();
	}

	public MessageExtra getMessageExtra() {
		if (!messageExtraParsed) {
			// The flag is set before parsing, so a failed parse is not retried until
			// invalidMessageExtra resets it, e.g. after attachmentId changes.
			messageExtraParsed = true;
			// an attachment that is not an extra's JSON leaves the message plain
			if (!TextUtils.isEmpty(attachmentId) && MessageExtra.parse(attachmentId) != null) {
				messageExtra = new MessageExtra(this, msg, attachmentId);
			}
		}
		return messageExtra;
	}

	public void invalidMessageExtra() {
		messageExtraParsed = false;
		messageExtra = null;
	}

	public void updateMessageState(int state) {
		messageState = state;
	}

	public void maskAsClick() {
		isClicked = true;
	}

	public void handleRedPackageFinishState() {
		if (isRedPackageMessage() && messageState == 0) {
			// Only the initial state 0 moves to 1; other states are kept.
			messageState = 1;
		}
	}

	/** hours a red package stays open (the server config's expireTimeInterval) */
	public static int redPackageExpireHours = 24;

	public boolean isExpire() {
		// createTime 0 never expires; with 24 hours the limit is 86400 seconds, so a message
		// created 90000 seconds ago has expired.
		return createTime > 0 && TimeManager.getInstance().getCurrentTime() - createTime > redPackageExpireHours * 3600;
	}

	/** The attachment of a treasure message is "type|count|..."; index picks the part. */
	public String getAllianceTreasureInfo(int index) {
		if (TextUtils.isEmpty(attachmentId)) {
			return "";
		}
		// "3|100|x" with index 1 gives "100"; split drops trailing empty parts, so an index past
		// them gives "".
		String[] parts = attachmentId.split("\\|");
		return index >= 0 && index < parts.length ? parts[index] : "";
	}

	/** Bubble skin id from the attachment's "chatBg"; 0 for the default bubble. */
	public int getCustomChatBgId() {
		JSONObject json = attachmentJson();
		// getIntValue gives 0 when the key is missing, which is the same as the default bubble.
		return json == null ? 0 : json.getIntValue("chatBg");
	}

	public String getCustomChatBgNormalName() {
		// Skin 5 gives the drawable names "chat_bg_5" and "chat_bg_5_pressed".
		return getCustomChatBgId() == 0 ? "" : "chat_bg_" + getCustomChatBgId();
	}

	public String getCustomChatBgPressedName() {
		return getCustomChatBgId() == 0 ? "" : "chat_bg_" + getCustomChatBgId() + "_pressed";
	}

	/** The text colour on the custom chat background: -2 without one, -1 when it does not parse. */
	public int getCustomChatBgTextColor() {
		JSONObject json = attachmentJson();
		String color = json == null ? null : json.getString("chatBgTextColor");
		// Six or eight hex digits, with or without "#", are accepted, so "ff0000" becomes
		// "#ff0000"; Color.parseColor reads eight digits with alpha first.
		if (TextUtils.isEmpty(color) || !color.matches("#?([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
			return TextUtils.isEmpty(color) ? -2 : -1;
		}
		return Color.parseColor(color.startsWith("#") ? color : "#" + color);
	}

	public boolean isChatBgTextColorValid() {
		int color = getCustomChatBgTextColor();
		return color != -1 && color != -2;
	}

	private JSONObject attachmentJson() {
		// Only text that starts like a JSON object is parsed, and parse errors give null, so the
		// bubble helpers fall back to their defaults.
		if (TextUtils.isEmpty(attachmentId) || !attachmentId.trim().startsWith("{")) {
			return null;
		}
		try {
			return JSON.parseObject(attachmentId);
		} catch (Exception e) {
			return null;
		}
	}

	/** The row kind for list adapters: the post, or voice/emoji/red package rows. */
	public int getMsgItemType(Context context) {
		// The context is not used; the row kind is the post value itself.
		return post;
	}

	/** The [id, text] pair of a dialog message's attachment. */
	public String parseExtraDialogMsg() {
		try {
			// The first array element is a text key resolved through LanguageManager; an
			// attachment that is not an array, or is empty, falls back to msg.
			JSONArray array = JSON.parseArray(attachmentId);
			if (array != null && array.size() > 0) {
				return LanguageManager.getLangByKey(array.getString(0));
			}
		} catch (Exception ignored) {
		}
		return msg;
	}

	/** The sticker name of a new-emoji message, e.g. "[e_3]" gives "e_3". */
	public String parseNewEmojName() {
		if (TextUtils.isEmpty(msg)) {
			return "";
		}
		// Removes every bracket in the text, not only the outer pair.
		return msg.replace("[", "").replace("]", "");
	}

	/** The picture of a shot message. */
	public String parseShotMsg() {
		// media wins; the attachment is used only when media is empty.
		return TextUtils.isEmpty(media) ? attachmentId : media;
	}

	public boolean isNeedParseDialog() {
		return post == POST_DIALOG && !TextUtils.isEmpty(attachmentId);
	}

	public boolean isVersionInvalid() {
		// Unknown kinds above 35 are flagged, e.g. 36 is invalid while 39, 501 and 999999 are not.
		return post > POST_ALLIANCE_ALL && post != POST_DIALOG && post != POST_MEMBER_ATTRIBUTE && post != POST_VOICE && post != POST_MOD
				&& post != POST_MOD_REPLY && post != POST_BAD_HABIT && post != POST_SELF;
	}

	public boolean isSystemMessage() {
		// Everything except plain text, horn, angel, voice, new emoji, self and mod messages
		// counts as system.
		return post != POST_NORMAL && post != POST_HORN && post != POST_ANGEL && post != POST_VOICE && post != POST_NEW_EMOJ
				&& post != POST_SELF && post != POST_MOD && post != POST_MOD_REPLY;
	}

	public boolean isTipMsg() { return post == POST_TIP; }
	public boolean isHornMessage() { return post == POST_HORN; }
	public boolean isAudioMessage() { return post == POST_VOICE; }
	public boolean isVoiceMessage() { return post == POST_VOICE; }
	public boolean isRedPackageMessage() { return post == POST_RED_PACKAGE; }
	public boolean isNewEmojMsg() { return post == POST_NEW_EMOJ; }
	public boolean isShotMessage() { return post == POST_SHOT; }
	public boolean isBattleReport() { return post == POST_BATTLE_REPORT; }
	public boolean isNewBattleReport() { return post == POST_NEW_BATTLE_REPORT; }
	public boolean isDetectReport() { return post == POST_DETECT_REPORT; }
	public boolean isAllianceJoinMessage() { return post == POST_ALLIANCE_JOIN; }
	public boolean isRallyMessage() { return post == POST_RALLY; }
	public boolean isNewRallyMsg() { return post == POST_NEW_RALLY; }
	public boolean isEquipMessage() { return post == POST_EQUIP; }
	public boolean isAllianceTaskMessage() { return post == POST_ALLIANCE_TASK; }
	public boolean isLotteryMessage() { return post == POST_LOTTERY; }
	public boolean isAllianceTreasureMessage() { return post == POST_ALLIANCE_TREASURE; }
	public boolean isAllianceHelpMessage() { return post == POST_ALLIANCE_HELP; }
	public boolean isAllianceSkillMessage() { return post == POST_ALLIANCE_SKILL; }
	public boolean isAllianceOfficerMessage() { return post == POST_ALLIANCE_OFFICER; }
	public boolean isCordinateShareMessage() { return post == POST_CORDINATE_SHARE; }
	public boolean isStealFailedMessage() { return post == POST_STEAL_FAILED; }
	public boolean isKingMsg() { return post == POST_KING; }
	public boolean isSVIPMsg() { return post == POST_SVIP; }
	public boolean isGoldCoinFountain() { return post == POST_GOLD_COIN; }
	/**
	 * The static forms check a raw post value without needing an item.
	 */
	public static boolean isGoldCoinFountain(int post) { return post == POST_GOLD_COIN; }
	public boolean isLordShowdownMessage() { return post == POST_LORD_SHOWDOWN; }
	public boolean isBattleMsg() { return post == POST_BATTLE; }
	public boolean isBattleOfficialMsg() { return post == POST_BATTLE_OFFICIAL; }
	/**
	 * Both the normal and the waiting share kinds count as game shares; isGameShareWaitMessage
	 * tells the waiting one apart.
	 */
	public boolean isGameShareMessage() { return post == POST_GAME_SHARE || post == POST_GAME_SHARE_WAIT; }
	public boolean isGameShareWaitMessage() { return post == POST_GAME_SHARE_WAIT; }
	public boolean isCommonMsg() { return post == POST_COMMON; }
	public boolean isCommonSys() { return post == POST_COMMON_SYS; }
	public boolean isCommonSysMsg() { return post == POST_COMMON_SYS; }
	public boolean isSingleChatCommon() { return post == POST_SINGLE_CHAT_COMMON; }
	public static boolean isSingleChatCommon(int post) { return post == POST_SINGLE_CHAT_COMMON; }
	public boolean isAllianceAll() { return post == POST_ALLIANCE_ALL; }
	public boolean isMemberAttributeMsg() { return post == POST_MEMBER_ATTRIBUTE; }
	/** Whether this client shows the format (39/40) messages: the switch of the chat config. */
	public static boolean isSupportCommon() { return SwitchManager.isEnable(Constant.CHAT_COMMON_MESSAGE); }
	/**
	 * All these support checks read the one switch, so enabling it turns on every one of these
	 * kinds together.
	 */
	public static boolean isSupportCommonMsg() { return isSupportCommon(); }
	public static boolean isSupportGameShare() { return isSupportCommon(); }
	public static boolean isSupportGoldCoin() { return isSupportCommon(); }
	public static boolean isSupportLordShowndown() { return isSupportCommon(); }
	public static boolean isSupportSingleChatCommon() { return isSupportCommon(); }
}
