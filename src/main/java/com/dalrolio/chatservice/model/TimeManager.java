/*
 * Keeps one offset between the chat server's clock and the device clock, set from a server reading
 * and added to every later device reading; static helpers turn seconds into milliseconds and
 * format them. The offset lives in the shared instance and starts at 0, so readings follow the
 * device clock until setServerBaseTime runs.
 */
package com.dalrolio.chatservice.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The chat clock: the device clock corrected by the difference to the chat server's time.
 */
public class TimeManager {

	/** server time minus device time, in milliseconds */
	private volatile long offsetMS;

	public static long getTimeInMS(long seconds) {
		return seconds * 1000L;
	}

	/** Remembers the server's time (seconds) so that later readings follow it. */
	public void setServerBaseTime(long serverSeconds) {
		// Example: the server says 1000 s while the device reads 998500 ms, so the offset is 1500
		// ms and a later device reading of 1000000 ms yields 1001500.
		offsetMS = serverSeconds * 1000L - System.currentTimeMillis();
	}

	public long getCurrentTimeMS() {
		return System.currentTimeMillis() + offsetMS;
	}

	/** seconds */
	public int getCurrentTime() {
		return (int) (getCurrentTimeMS() / 1000L);
	}

	/** Whether the time (seconds) falls on today's date by the chat clock. */
	public boolean isToday(int time) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(getCurrentTimeMS());
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(getTimeInMS(time));
		// Year and day of year are taken in the device's default time zone, so two times one
		// second apart across midnight count as different days.
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
	}

	/** A duration in seconds as "HH:mm:ss" (days in front when there are any). */
	public static String getBannerTime(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		int days = seconds / 86400;
		// Example: 90061 seconds is one day plus 3661, giving "1d 01:01:01"; negative input is
		// shown as zero.
		String time = String.format(Locale.US, "%02d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
		return days > 0 ? days + "d " + time : time;
	}

	public static String getTimeFormat(int seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(getTimeInMS(seconds)));
	}

	/** A time (milliseconds) for a list: "HH:mm" when it is today, else "yyyy-MM-dd HH:mm". */
	public static String getReadableTime(long timeMS) {
		// The day test uses the chat clock, while the formatter uses the device's default time
		// zone.
		String pattern = getInstance().isToday((int) (timeMS / 1000L)) ? "HH:mm" : "yyyy-MM-dd HH:mm";
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMS));
	}

	private static TimeManager instance;

	public static synchronized TimeManager getInstance() {
		if (instance == null) {
			instance = new TimeManager();
		}
		return instance;
	}
}
