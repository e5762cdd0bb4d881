/*
 * Keeps the chat service's shared state in static fields: the game's activity and class, the chat
 * screen in front, and flags and numbers the game sets, such as battle type, contact mode and
 * restriction level. The small checks read these fields. It also reads the app's name and version
 * through a context taken from UIManager or the host activity. It passes the newest message to the
 * game through JniController. It returns to the game by clearing ServiceInterface's activity stack
 * and bringing the host class to the front. A few checks are instance methods, reached through
 * getInstance().
 */
package com.dalrolio.chatservice.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TeamInfo;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.view.MsgListActivity;
import com.dalrolio.chatservice.view.recyclerrefreshview.AbstractRecyclerActivity;

import org.json.JSONObject;

/**
 * Holds the game's activity and class, the app's identity, the current chat screen and the
 * flags the game sets for the chat; sends the player back to the game.
 */
public class ChatServiceController {

	public static final int REPORT_CONTENT_TIME_INTERVAL = 60;

	/** the game's activity and its class */
	public static Activity hostActivity;
	public static Class<?> hostClass;
	/** the chat screen in front */
	public static Activity currentActivity;
	public static boolean isEmulator;
	/**
	 * On by default; the other flags start false, 0 or null.
	 */
	public static boolean randomChatEnable = true;
	public static boolean shouldShowTipWhenEnterCountryChannel;
	public static boolean shouldShowTipWhenEnterAllianceChannel;
	public static boolean isNativeOpenning;
	public static boolean isNativeShowing;
	public static boolean isReturningToGame;
	public static boolean isBattleChatEnable;
	public static boolean isCreateChatRoom;
	public static boolean isInWorldChpTeam;
	public static boolean isNewMailListEnable;
	public static boolean isNewYearStyleMsg;
	public static boolean nameNicked;
	public static boolean name_check_enable;
	/** 0 normal, 1 mod, 2 drifting bottle, 3 nearby */
	public static int contactMode;
	/**
	 * Set by ServiceInterface.setBattleInfo and reset to 0 when the battle chat is left; the
	 * checks below compare it with fixed values.
	 */
	public static int battleType;
	public static int serverType;
	public static int currentLevel;
	public static String banTime = "";
	public static int redEnvelopesCastleLevel;
	public static int chatRestrictLevel;
	/**
	 * Stays -1 until a channel type is set.
	 */
	public static int currentChannelType = -1;
	public static long oldReportContentTime;
	/**
	 * joinSaCamp stores "" here when the camp id is null.
	 */
	public static String saCampId = "";
	public static TeamInfo teamInfo;

	public static Activity getCurrentActivity() {
		// Falls back to the game's activity when no chat screen is in front, and gives null when
		// neither is set.
		return currentActivity != null ? currentActivity : hostActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/** The list screen in front, null when the screen in front is none. */
	public static AbstractRecyclerActivity getRecyclerListActivity() {
		// instanceof is false for null, so having no screen in front also gives null.
		return currentActivity instanceof AbstractRecyclerActivity ? (AbstractRecyclerActivity) currentActivity : null;
	}

	/** The mail list screen in front, null when the screen in front is none. */
	public static MsgListActivity getRecyclerMainListActivity() {
		return currentActivity instanceof MsgListActivity ? (MsgListActivity) currentActivity : null;
	}

	public static void setCurrentChannelType(int channelType) {
		currentChannelType = channelType;
	}

	public static TeamInfo getTeamInfo() {
		return teamInfo;
	}

	public static int getChatRestrictLevel() {
		return chatRestrictLevel;
	}

	public static boolean isChatRestrictForLevel() {
		// A level of 0 or less turns the restriction off; with chatRestrictLevel 10, a player at
		// level 8 is restricted and one at level 10 is not.
		return chatRestrictLevel > 0 && currentLevel < chatRestrictLevel;
	}

	public static boolean isModContactMode() {
		return contactMode == 1;
	}

	public static boolean isDriftingBottleContactMode() {
		return contactMode == 2;
	}

	public static boolean isNearbyContactMode() {
		return contactMode == 3;
	}

	public static boolean isBattleChatEnable() {
		return isBattleChatEnable;
	}

	public static boolean isInCountryOrSysCountryChannel() {
		return currentChannelType == 0;
	}

	/** battle types the game sends through accessBattlefieldChatServer */
	public static boolean isEatChickenBattle() { return battleType == 1; }
	public static boolean isInDragonSencen() { return battleType == 2; }
	public static boolean isInAncientSencen() { return battleType == 3; }
	public static boolean isMysteriousSea() { return battleType == 4; }
	public static boolean isMysteriousSeaNew() { return battleType == 5; }
	public static boolean isWorldChampionship() { return battleType == 6; }
	public static boolean isInKingdomBattleField() { return battleType == 7; }
	public static boolean canEnterDragonObserverRoom() { return isInDragonSencen(); }
	/** the player is in a sect force: the game's setSectForceInfo joined its room */
	public static boolean isSectForceEnable() { return !TextUtils.isEmpty(WebSocketManager.getSectForceId()); }

	public boolean isInHolyLandBattleRoom() {
		return battleType == 9;
	}

	public boolean isInSkyOrHolyLandBattleRoom() {
		// Both battleType 10 and battleType 9 count.
		return battleType == 10 || isInHolyLandBattleRoom();
	}

	public boolean needShowBattleFieldChannel() {
		// setBattleInfo sets the flag and a non-zero type together, and clears both when the
		// battle is left.
		return isBattleChatEnable && battleType > 0;
	}

	public boolean needShowBattleTipLayout() {
		return needShowBattleFieldChannel();
	}

	public static boolean canShowSysIconInAdapter() {
		return true;
	}

	/** The game runs without a host object when the chat is used on its own. */
	public boolean isUsingDummyHost() {
		return hostActivity == null;
	}

	public int getToastPosY() {
		// A quarter of the screen height, so a 1920-pixel screen gives 480.
		return UIManager.getScreenHeight() / 4;
	}

	/** Tells the game the newest chat message, for its chat bar. */
	public void postLatestChatMessage(MsgItem item) {
		// A null item sends nothing to the game.
		if (item == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("uid", item.uid);
			json.put("name", item.getName());
			json.put("msg", item.msg);
			json.put("channelType", item.channelType);
			json.put("post", item.post);
			json.put("createTime", item.createTime);
			// The whole object goes to the game as one string argument; failures are logged here
			// and never reach the caller.
			JniController.getInstance().excuteJNIVoidMethod("postChatLatestInfo", new Object[]{json.toString()});
		} catch (Exception e) {
			LogUtil.printException(e);
		}
	}

	/**
	 * Hands an action to the game (run when it resumes), then goes back to the game.
	 */
	public static void doHostAction(String action, String arg1, String arg2, String attachmentId, boolean slideFromRight) {
		doHostAction(action, arg1, arg2, attachmentId, slideFromRight, false);
	}

	public static void doHostAction(String action, String arg1, String arg2, String attachmentId, boolean slideFromRight, boolean refresh) {
		try {
			// The action is handed over before returning, so the game has it when its activity
			// resumes; the boolean is boxed into the argument array.
			JniController.getInstance().excuteJNIVoidMethod("setActionAfterResume", new Object[]{action, arg1, arg2, attachmentId, slideFromRight});
			showGameActivity(getCurrentActivity(), refresh);
		} catch (Exception e) {
			LogUtil.printException(e);
		}
	}

	public static void showGameActivity(Activity activity) {
		showGameActivity(activity, false);
	}

	/** Closes the chat screens and brings the game's activity to the front. */
	public static void showGameActivity(Activity activity, boolean refresh) {
		// The flag is set and the chat screens are finished even when no intent follows.
		isReturningToGame = true;
		ServiceInterface.clearActivityStack();
		// No intent is sent when there is nothing to start from, when there is no host class, or
		// when the caller already is the game's activity.
		if (activity == null || hostClass == null || activity == hostActivity) {
			return;
		}
		Intent intent = new Intent(activity, hostClass);
		// CLEAR_TOP with SINGLE_TOP brings the host activity forward if it is already in the task,
		// finishing anything above it, and delivers the intent to that instance instead of
		// creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	public static void toggleFullScreen(boolean fullScreen, boolean keepNavigation, Activity activity) {
		if (activity == null) {
			return;
		}
		if (fullScreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private static Context appContext() {
		// UIManager's context wins, and the host's application context is the fallback; the result
		// may still be null.
		Context context = UIManager.getContext();
		if (context == null && hostActivity != null) {
			context = hostActivity.getApplicationContext();
		}
		return context;
	}

	private static PackageInfo packageInfo() {
		try {
			Context context = appContext();
			// A null context or a failed lookup ends in the catch, so callers see null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getPackageName() {
		Context context = appContext();
		// Gives an empty string rather than null when no context is known.
		return context == null ? "" : context.getPackageName();
	}

	public static String getApplicationName() {
		Context context = appContext();
		// loadLabel returns a CharSequence, which String.valueOf turns into a String.
		return context == null ? "" : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static String getApplicationVersionName() {
		PackageInfo info = packageInfo();
		// Empty when the package info or its version name is missing.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getApplicationVersionCode() {
		PackageInfo info = packageInfo();
		return info == null ? 0 : info.versionCode;
	}

	private static ChatServiceController instance;

	/**
	 * Synchronized, so two threads asking at the same time get the same instance.
	 */
	public static synchronized ChatServiceController getInstance() {
		if (instance == null) {
			instance = new ChatServiceController();
		}
		return instance;
	}
}
