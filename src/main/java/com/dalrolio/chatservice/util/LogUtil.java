/*
 * Routes chat logs to SDKLog, choosing error, info or debug by level. It can prefix a message with
 * the calling class and method found on the current stack. The track methods log at info level
 * under fixed tags.
 */
package com.dalrolio.chatservice.util;

import android.util.Log;

import com.dalrolio.chatservice.chatui.log.SDKLog;

/**
 * Chat log helpers: variable dumps with the calling method's name, exceptions, and track lines.
 */
public class LogUtil {

	private static final String TAG = "chatservice";

	/**
	 * Logs the caller's method name followed by the arguments; an even list reads as name/value
	 * pairs.
	 */
	public static void printVariablesWithFuctionName(int level, String tag, Object... args) {
		StringBuilder sb = new StringBuilder(getFunctionName());
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				// For example, ("uid", 5, "name", "x") gives "Cls.m() uid: 5, name: x". With an
				// odd count, ("a", 1, "b") ends with ", b", so the last value reads as a name.
				sb.append(i % 2 == 0 ? (i == 0 ? " " : ", ") : ": ").append(args[i]);
			}
		}
		print(level, tag, sb.toString());
	}

	public static void printException(Exception e) {
		if (e != null) {
			// Logged under the fixed tag, with the caller's method as the message.
			SDKLog.e(TAG, getFunctionName(), e);
		}
	}

	public static void d(String tag, String msg) {
		print(Log.DEBUG, tag, msg);
	}

	public static void e(String tag, String msg) {
		print(Log.ERROR, tag, msg);
	}

	public static void trackMessage(String msg) {
		print(Log.INFO, "chatservice.track.message", msg);
	}

	public static void trackAction(String action) {
		print(Log.INFO, "chatservice.track.action", action);
	}

	public static void trackPageView(String page) {
		print(Log.INFO, "chatservice.track.page", page);
	}

	public static void trackNearby(String msg) {
		print(Log.INFO, "chatservice.track.nearby", msg);
	}

	public static void trackATplayers(String msg) {
		print(Log.INFO, "chatservice.track.at", msg);
	}

	private static void print(int level, String tag, String msg) {
		// ERROR and ASSERT go to error, INFO and WARN go to info, and VERBOSE and DEBUG go to
		// debug.
		if (level >= Log.ERROR) {
			SDKLog.e(tag, msg);
		} else if (level >= Log.INFO) {
			SDKLog.i(tag, msg);
		} else {
			SDKLog.d(tag, msg);
		}
	}

	private static String getFunctionName() {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		// The stack begins with VM and Thread.getStackTrace frames, then LogUtil's own frames. The
		// first frame outside these is the caller.
		for (StackTraceElement element : trace) {
			if (!element.getClassName().equals(LogUtil.class.getName()) && !element.getClassName().startsWith("java.lang.Thread")
					&& !element.getClassName().startsWith("dalvik.")) {
				String cls = element.getClassName();
				// Keeps only the simple class name, so com.x.ChatFragment's onResume gives
				// ChatFragment.onResume().
				return cls.substring(cls.lastIndexOf('.') + 1) + "." + element.getMethodName() + "()";
			}
		}
		// Empty when every frame is filtered out, which leaves the message with no prefix.
		return "";
	}
}
