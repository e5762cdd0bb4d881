/*
 * Wraps one Gson instance shared by all callers, which Gson allows across threads.
 */
package com.dalrolio.chatservice.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversions; a malformed text gives null.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			// Any parse error or type mismatch is logged and turned into null, so callers must
			// check for null. A null json also gives null.
			return GSON.fromJson(json, cls);
		} catch (Exception e) {
			LogUtil.printException(e);
			return null;
		}
	}

	public static <T> T fromJson(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (Exception e) {
			LogUtil.printException(e);
			return null;
		}
	}
}
