/*
 * Formats elapsed milliseconds as an HH:MM:SS clock and compares timestamps by calendar day in the
 * default time zone and locale calendar.
 */
package com.dalrolio.chatservice.chatui.time;

import java.util.Calendar;
import java.util.Date;

public class TimeHelper {
	private static final int SECONDS_PER_DAY = 3600 * 24;
	private static final int SECONDS_PER_HOUR = 3600;
	private static final int SECONDS_PER_MINUTE = 60;
	
	/**
	 * Pads to two digits; zero and negative values become "00", and values of 100 or more are not
	 * cut.
	 */
	private static String format(int value) {
		String result = value < 1 ? "00" : (value < 10 ? ("0" + value)
				: (value + ""));
		return result;
	}
	
	public static String formatDuration(long duration) {
		StringBuffer buffer = new StringBuffer();
		long sMilliSeconds = duration % 1000;
		// Example: 90061000 ms gives 90061 seconds, the day step leaves 3661, which becomes 1
		// hour, then 61 seconds becomes 1 minute and 1 second, so the result is "01:01:01".
		int sSeconds = (int) Math.floor(duration / 1000);
		int hours, minutes;

		// Whole days are dropped, so durations of a day or more wrap around and hours stay below
		// 24.
		if (sSeconds >= SECONDS_PER_DAY) {
			sSeconds -= sSeconds / SECONDS_PER_DAY * SECONDS_PER_DAY;
		}

		hours = 0;
		minutes = 0;
		if (sSeconds >= SECONDS_PER_HOUR) {
			hours = sSeconds / SECONDS_PER_HOUR;
			sSeconds = sSeconds - hours * SECONDS_PER_HOUR;
		}

		if (sSeconds >= SECONDS_PER_MINUTE) {
			minutes = sSeconds / SECONDS_PER_MINUTE;
			sSeconds = sSeconds - minutes * SECONDS_PER_MINUTE;
		}
		
		buffer.append(format(hours)).append(":").append(format(minutes))
				.append(":").append(format(sSeconds));
		return buffer.toString();
	}
	
	/**
	 * Returns the day of the month, 1 to 31, for the timestamp in the default time zone.
	 */
	public static int getDate(long date) {   
		Calendar c = Calendar.getInstance();
	    c.setTime(new Date(date));
	    return c.get(Calendar.DAY_OF_MONTH);   
	}
	
	/**
	 * Matches year and day of year, so two times on the same calendar date match even if far
	 * apart, and 23:59 and 00:01 of the next day do not.
	 */
	public static boolean isSameDay(long date, long date2) {   
		Calendar c1 = Calendar.getInstance();
		c1.setTime(new Date(date));
		Calendar c2 = Calendar.getInstance();
		c2.setTime(new Date(date2));
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
	
}
