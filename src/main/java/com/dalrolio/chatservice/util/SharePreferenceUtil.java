/*
 * Reads and writes booleans and string sets in one private preferences file, which every call
 * opens again through sp. Writes use apply, so they reach disk asynchronously; a read straight
 * after a write still sees the new value in memory.
 */
package com.dalrolio.chatservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharePreferenceUtil {

	private static final String FILE = "chat_service_preference";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static boolean getSharePreferenceBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	public static void setPreferenceBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static HashSet<String> getSharePreferenceSet(Context context, String key, HashSet<String> defValue) {
		Set<String> set = sp(context).getStringSet(key, defValue);
		// Copies the returned set into a new HashSet so callers can change it without touching the
		// preferences' own set; with no stored value and a null default the result is null.
		return set == null ? null : new HashSet<>(set);
	}

	public static void setPreferenceSet(Context context, String key, HashSet<String> value) {
		sp(context).edit().putStringSet(key, value).apply();
	}
}
