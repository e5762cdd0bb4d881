/*
 * Keeps the chat's client settings: static fields that the game sets directly, an instance holding
 * the language, and a lazily read LocalConfig stored as JSON under one key in shared preferences.
 * Callers go through getInstance, so they all share the cached LocalConfig.
 */
package com.dalrolio.chatservice.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.mamager.UIManager;

/**
 * Client-side chat settings: the game language, UI scale, the CDN base and the local config.
 * The server's chat config is {@link com.dalrolio.chatservice.config.ConfigManager}.
 */
public class ConfigManager {

	private static final String PREF_FILE = "chat_local_config";

	/** the game's language code, e.g. "en" */
	public String gameLang = "";
	public boolean scaleFontandUI = true;
	public static double scaleRatio = 1.0;
	/** minimum seconds between two messages */
	public static int sendInterval = 1;
	public static boolean isFirstUserHorn = true;
	public static boolean isFirstUserCornForHorn = true;
	/** the player's auto-translate setting */
	public static boolean autoTranlateEnableBySetting = true;
	/** base of the CDN that serves pictures; set by the game */
	public static String cdnUrl = "";

	private LocalConfig localConfig;

	public static String getCDNUrl(String path) {
		// Empty paths, paths already starting with http, and an unset base are returned unchanged.
		if (TextUtils.isEmpty(path) || path.startsWith("http") || TextUtils.isEmpty(cdnUrl)) {
			return path;
		}
		// One separator is added when neither side has one, e.g. base "cdn" and "emoj/1/tab.png"
		// give "cdn/emoj/1/tab.png".
		return cdnUrl.endsWith("/") || path.startsWith("/") ? cdnUrl + path : cdnUrl + "/" + path;
	}

	public static boolean isAutoTranslateEnable() {
		return autoTranlateEnableBySetting;
	}

	/** Right-to-left layout for Arabic, Persian and Hebrew. */
	public boolean needRTL() {
		// Matches by prefix, so region forms such as "ar-SA" also switch to right-to-left.
		return gameLang != null && (gameLang.startsWith("ar") || gameLang.startsWith("fa") || gameLang.startsWith("he"));
	}

	public LocalConfig getLocalConfig() {
		// Read once and cached; it stays null, and is tried again on the next call, when there is
		// no context or nothing has been saved yet.
		if (localConfig == null) {
			Context context = UIManager.getContext();
			if (context != null) {
				String text = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString("config", null);
				if (text != null) {
					localConfig = LocalConfig.parse(text);
				}
			}
		}
		return localConfig;
	}

	public void setLocalConfig(LocalConfig config) {
		localConfig = config;
	}

	public void saveLocalConfig() {
		Context context = UIManager.getContext();
		if (context != null && localConfig != null) {
			SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			// apply writes in the background; nothing is saved without a context or a config.
			sp.edit().putString("config", localConfig.toJson()).apply();
		}
	}

	private static ConfigManager instance;

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}
}
