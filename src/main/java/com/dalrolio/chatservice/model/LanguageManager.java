/*
 * Turns text keys into the game's texts by calling the game through JniController, with the method
 * name chosen by the number of arguments. It falls back to the key whenever the answer is empty or
 * the call fails.
 */
package com.dalrolio.chatservice.model;

import android.text.TextUtils;

import com.dalrolio.chatservice.controller.JniController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Texts by key, as the game holds them (keys in {@link LanguageKeys}).
 */
public class LanguageManager {

	/**
	 * Only plain lookups are cached; texts with arguments are fetched from the game on every call.
	 */
	private static final Map<String, String> sCache = new ConcurrentHashMap<>();

	/** The game's text for the key; the key itself when the game has none. */
	public static String getLangByKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		String text = sCache.get(key);
		if (text == null) {
			text = ask("getLang", key);
			// Empty answers are not cached, so a key the game lacks is asked again each time.
			if (!TextUtils.isEmpty(text)) {
				sCache.put(key, text);
			}
		}
		return TextUtils.isEmpty(text) ? key : text;
	}

	public static String getLangByKey(String key, String arg1) {
		return orKey(ask("getLang1ByKey", key, arg1), key);
	}

	public static String getLangByKey(String key, String arg1, String arg2) {
		return orKey(ask("getLang2ByKey", key, arg1, arg2), key);
	}

	public static String getLangByKey(String key, String arg1, String arg2, String arg3) {
		return orKey(ask("getLang3ByKey", key, arg1, arg2, arg3), key);
	}

	public static String getLangByKey(String key, String arg1, String arg2, String arg3, String arg4) {
		return orKey(ask("getLang4ByKey", key, arg1, arg2, arg3, arg4), key);
	}

	public static String getLangByKey(String key, String arg1, String arg2, String arg3, String arg4, String arg5) {
		return orKey(ask("getLang5ByKey", key, arg1, arg2, arg3, arg4, arg5), key);
	}

	/** The text without the game's argument filling. */
	public static String getOriginalLangByKey(String key) {
		// Same as the one-argument getLangByKey, cache included.
		return getLangByKey(key);
	}

	/** The drawable name of the flag of a game language ("zh-CN" gives "flag_zh_cn"). */
	public static String getLangImage(String lang) {
		return TextUtils.isEmpty(lang) ? "" : "flag_" + lang.toLowerCase(java.util.Locale.US).replace('-', '_');
	}

	/** The name the chat shows for its NPC helper. */
	public static String getNPCName() {
		return getLangByKey(LanguageKeys.NPC_NAME);
	}

	private static String orKey(String text, String key) {
		return TextUtils.isEmpty(text) ? key : text;
	}

	private static String ask(String method, Object... args) {
		try {
			// Any exception from the call is swallowed and reported as null, which the callers
			// turn into the key.
			Object result = JniController.getInstance().excuteJNIMethod(method, args);
			return result == null ? null : result.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
