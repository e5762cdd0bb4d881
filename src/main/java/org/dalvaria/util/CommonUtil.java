/*
 * A foreground check built on the shared counter: any started activity means the app is in the
 * foreground.
 */
package org.dalvaria.util;

/**
 * APP_COUNT is the number of started activities, kept by COKLifecycleCallbacks.
 */
public class CommonUtil {
	public static int APP_COUNT = 0;

	public static boolean isAppInForeground() {
		return APP_COUNT > 0;
	}
}
