/*
 * Formats timestamps as local date-time text.
 */
package com.dalrolio.chatservice.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** "yyyy-MM-dd HH:mm:ss"; times under 10^11 are read as seconds. */
	public static String getDateYMDHMStr(long time) {
		// For example, 1700000000 is below 10^11, so it is read as seconds and becomes
		// 1700000000000 ms. Millisecond values are used as they are.
		long ms = time < 100000000000L ? time * 1000L : time;
		// A new formatter is made per call, so concurrent callers never share a SimpleDateFormat,
		// which is not thread-safe. The default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
	}
}
