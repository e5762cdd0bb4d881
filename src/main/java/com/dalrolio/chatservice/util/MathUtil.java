/*
 * Lenient number parsing and MD5 hashing that never throw and return 0 or "" instead.
 */
package com.dalrolio.chatservice.util;

import java.security.MessageDigest;

public class MathUtil {

	/** The number in the text, or 0 when it is empty or not a number. */
	public static int parseInt(String value) {
		try {
			// Trims first, so " 42 " gives 42. Null, blank, decimal and out-of-range values all
			// land in the catch and give 0.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Lower-case hex MD5 of the UTF-8 text, "" on failure. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 and padding to two digits gives 32 hex characters; for
				// example, byte -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
