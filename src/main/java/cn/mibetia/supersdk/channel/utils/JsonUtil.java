/*
 * Reads JSONObject fields without throwing: numeric fields are read as strings and then parsed,
 * and any failure yields 0, or null for getString.
 */
package cn.mibetia.supersdk.channel.utils;

import org.json.JSONObject;

public class JsonUtil {

	public static int getInt(JSONObject jsonObject, String field) {
		int intVal = 0;

		try {
			// A missing field or text that does not parse lands in the empty catch, so 0 is
			// returned.
			intVal = Integer.parseInt(jsonObject.getString(field));
		} catch (Exception e) {
		}

		return intVal;
	}

	public static long getLong(JSONObject jsonObject, String field) {
		long intVal = 0;

		try {
			intVal = Long.parseLong(jsonObject.getString(field));
		} catch (Exception e) {
		}

		return intVal;
	}

	public static String getString(JSONObject jsonObject, String field) {
		String str = null;

		try {
			str = jsonObject.getString(field);
		} catch (Exception e) {
		}

		return str;
	}
}
