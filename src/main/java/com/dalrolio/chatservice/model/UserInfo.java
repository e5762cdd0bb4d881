/*
 * Holds one user's profile with empty-string defaults, so string fields start non-null. update
 * merges a JSON object into the fields and toJson writes a subset back out. VIP status is judged
 * against the shared chat clock, so it depends on TimeManager having the server time.
 */
package com.dalrolio.chatservice.model;

import android.text.TextUtils;

import com.dalrolio.chatservice.util.HeadPicUtil;

import org.json.JSONObject;

/**
 * A chat user as the game and the chat server describe it.
 */
public class UserInfo {

	public String uid = "";
	public String userName = "";
	public String lang = "";
	public String allianceId = "";
	/** alliance short name */
	public String asn = "";
	public String headPic = "";
	public int headPicVer;
	public String framePicName = "";
	public int frameCount;
	public int serverId;
	public int allianceRank;
	public int cityLevel;
	public int crossFightSrcServerId;
	public String flagCountry = "";
	public int lordLevel;
	public int mGmod;
	public int officer;
	public int svipLevel;
	public int vipLevel;
	public int worldId;
	public long vipEndTime;
	public int knightLevel;
	public int knightSubLevel;
	/** 1 when the account was destroyed */
	public int destroyed;
	public boolean npc;
	/** true while the user plays in PVE mode, where only the country chat is open */
	public boolean isPVE;
	/**
	 * UserManager.checkUser compares this with the caller's update time and asks the game for
	 * fresh data when it is lower.
	 */
	public int lastUpdateTime;

	public UserInfo() {
	}

	public UserInfo(String uid) {
		this.uid = uid;
	}

	public UserInfo(String uid, String userName, String headPic, int headPicVer) {
		this.uid = uid;
		this.userName = userName;
		this.headPic = headPic;
		this.headPicVer = headPicVer;
	}

	public String getHeadUrl() {
		// The URL is built from uid and headPicVer only; headPic itself is not passed.
		return HeadPicUtil.getCustomPicUrl(uid, headPicVer);
	}

	public int getVipLevel() {
		// An expired VIP reports level 0 even though vipLevel still holds the old value.
		return isVIP() ? vipLevel : 0;
	}

	public int getSVipLevel() {
		return svipLevel;
	}

	/** VIP counts only while its end time (seconds) lies ahead. */
	public boolean isVIP() {
		return vipLevel > 0 && vipEndTime > TimeManager.getInstance().getCurrentTime();
	}

	public boolean isSVIP() {
		return svipLevel > 0;
	}

	public boolean isAccountDestroy() {
		return destroyed == 1;
	}

	public boolean isNpc() {
		return npc;
	}

	/** Fills the fields named in the JSON object; absent ones keep their values. */
	public void update(JSONObject json) {
		if (json == null) {
			return;
		}
		// Each opt call falls back to the current value, so a missing key or an unconvertible
		// value leaves the field unchanged; uid itself can be replaced. frameCount, npc, isPVE and
		// lastUpdateTime are never read from JSON here.
		uid = json.optString("uid", uid);
		userName = json.optString("userName", userName);
		lang = json.optString("lang", lang);
		allianceId = json.optString("allianceId", allianceId);
		asn = json.optString("asn", asn);
		headPic = json.optString("headPic", headPic);
		headPicVer = json.optInt("headPicVer", headPicVer);
		serverId = json.optInt("serverId", serverId);
		allianceRank = json.optInt("allianceRank", allianceRank);
		cityLevel = json.optInt("cityLevel", cityLevel);
		lordLevel = json.optInt("lordLevel", lordLevel);
		mGmod = json.optInt("mGmod", mGmod);
		officer = json.optInt("officer", officer);
		svipLevel = json.optInt("svipLevel", svipLevel);
		vipLevel = json.optInt("vipLevel", vipLevel);
		vipEndTime = json.optLong("vipEndTime", vipEndTime);
		worldId = json.optInt("worldId", worldId);
		crossFightSrcServerId = json.optInt("crossFightSrcServerId", crossFightSrcServerId);
		flagCountry = json.optString("flagCountry", flagCountry);
		knightLevel = json.optInt("knightLevel", knightLevel);
		knightSubLevel = json.optInt("knightSubLevel", knightSubLevel);
		destroyed = json.optInt("destroyed", destroyed);
	}

	/**
	 * Only identity, alliance, head and VIP fields are written; cityLevel, destroyed and the rest
	 * are left out, so feeding this output to update restores just those fields.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("userName", userName);
			json.put("lang", lang);
			json.put("allianceId", allianceId);
			json.put("asn", asn);
			json.put("headPic", headPic);
			json.put("headPicVer", headPicVer);
			json.put("serverId", serverId);
			json.put("vipLevel", vipLevel);
			json.put("vipEndTime", vipEndTime);
			json.put("svipLevel", svipLevel);
		} catch (Exception ignored) {
		}
		return json;
	}

	public boolean isInAlliance() {
		// An empty allianceId, which is the default, means no alliance.
		return !TextUtils.isEmpty(allianceId);
	}
}
