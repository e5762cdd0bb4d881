/*
 * Parses delimited uid strings into trimmed, non-empty entries.
 */
package com.dalrolio.chatservice.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomUtils {

	/** Splits a "|" or "," separated uid list, dropping empty parts. */
	public static List<String> getUidArr(String uids) {
		List<String> list = new ArrayList<>();
		if (TextUtils.isEmpty(uids)) {
			return list;
		}
		// Example: " a|,b ," splits into " a", "" and "b " (split drops trailing empties) and
		// yields [a, b]; null or empty input gives an empty list.
		for (String uid : uids.split("[|,]")) {
			if (!TextUtils.isEmpty(uid.trim())) {
				list.add(uid.trim());
			}
		}
		return list;
	}
}
