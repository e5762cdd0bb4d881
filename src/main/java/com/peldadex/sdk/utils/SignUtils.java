/*
 * Builds and checks request signatures: parameters are sorted by key, joined as key=value pairs
 * with &, followed directly by a secret key, and the whole string is hashed with EncryptUtils.md5.
 * The map and JSON forms skip the sign entry and empty values. encStrV3 instead uses getAscendStr,
 * which keeps empty values, and appends both the app key and the sign key from XmToken. isSignOk
 * and isSignOkByMap recompute the map form and compare it with a supplied sign.
 */
package com.peldadex.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SignUtils {

	/**
	 * 根据参数生成sign
	 * @param params
	 * @param signKey
	 * @return
	 */
	public static String encStr(Map<String, String> params, String signKey) {
		// Null or empty params, or a null or empty key, give null rather than a hash.
		if (params == null || signKey == null || "".equalsIgnoreCase(signKey)
				|| params.size() == 0) {
			return null;
		}
		Map<String, String> sortedMap = new TreeMap<String, String>(
				ascendingComparator);
		sortedMap.putAll(params);
		StringBuffer sb = new StringBuffer();

		for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
			// For example, {b:"2", a:"1", c:"", sign:"x"} with key K builds "a=1&b=2&", which is
			// trimmed and then extended to "a=1&b=2K" before hashing.
			if ("sign".equalsIgnoreCase(entry.getKey()) || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
				continue;
			}

			String key = entry.getKey();

			sb.append(key);
			sb.append("=").append(entry.getValue());
			sb.append("&");
		}

		// Drops the trailing & so the key follows the last value with no separator.
		sb.deleteCharAt(sb.length() - 1);

		String oriSignStr = sb.append(signKey).toString();
		return EncryptUtils.md5(oriSignStr);
	}

	/**
	 * 根据生成sign
	 * @param jo
	 * @return
	 */
	public static String encStr(JSONObject jo) {
		// Follows the same scheme as the map form, but the key is always the app key from
		// PeldaDexSDK and JSON values are turned into strings first; any exception gives null.
		if (jo == null || jo.length() <= 0) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		Iterator<String> i = jo.keys();

		try {
			while (i.hasNext()) {
				String key = i.next();
				String value = jo.get(key).toString();
				if (!"sign".equals(key) && !TextUtils.isEmpty(value)) {
					params.put(key, value);
				}
			}

			String signKey = PeldaDexSDK.getInstance().getAppKey();

			Map<String, String> sortedMap = new TreeMap<String, String>(
					ascendingComparator);
			sortedMap.putAll(params);
			StringBuffer sb = new StringBuffer();

			for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
				if ("sign".equalsIgnoreCase(entry.getKey()) || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
					continue;
				}

				String k = entry.getKey();

				sb.append(k);
				sb.append("=").append(entry.getValue());
				sb.append("&");
			}

			sb.deleteCharAt(sb.length() - 1);

			String oriSignStr = sb.append(signKey).toString();
			return EncryptUtils.md5(oriSignStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据生成sign
	 * @param jo
	 * @return
	 */
	public static String encStrV3(JSONObject jo) {
		if (jo == null) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		Iterator<String> i = jo.keys();

		try {
			while (i.hasNext()) {
				String key = i.next();
				String value = jo.get(key).toString();
				if (!"sign".equals(key) && !TextUtils.isEmpty(value)) {
					params.put(key, value);
				}
			}

			String signKey = PeldaDexSDK.getInstance().getAppKey();
			// This second key is appended after the app key, so the hashed text is, for example,
			// "a=1&b=2" followed by the app key and then this sign key.
			String szSignKey = XmToken.getInstance().getSignKey();

			Map<String, String> sortedMap = new TreeMap<String, String>(ascendingComparator);
			sortedMap.putAll(params);
			StringBuffer sb = new StringBuffer();
			//按照升序把参数拼在一起
			sb.append(getAscendStr(params));
			//加上appKey
			sb.append(signKey);
			//获取xm_token里面的signKey拼接在一起
			sb.append(szSignKey);

			String oriSignStr = sb.toString();
			//md5一下
			String end = EncryptUtils.md5(oriSignStr);
			Log.d("PeldaDexSDK", "end:" + end);

			return end;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses natural String order, which compares UTF-16 code units, so "Z" sorts before "a" and "B"
	 * before "a".
	 */
	private static Comparator<String> ascendingComparator = new Comparator<String>() {
		@Override
		public int compare(String lhs, String rhs) {
			return lhs.compareTo(rhs);
		}
	};

	/**
	 * Returns the sorted pairs joined by &, skipping only a sign key in any letter case. It keeps
	 * empty values, so {a:"", b:"1"} gives "a=&b=1", and it returns null for a null or empty map.
	 */
	public static String getAscendStr(Map<String, String> params) {
		if (params == null || params.size() == 0) {
			return null;
		}
		Map<String, String> sortedMap = new TreeMap<String, String>(
				ascendingComparator);
		sortedMap.putAll(params);
		StringBuffer sb = new StringBuffer();

		for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
			if ("sign".equalsIgnoreCase(entry.getKey())) {
				continue;
			}

			String key = entry.getKey();

			sb.append(key);
			sb.append("=").append(entry.getValue());
			sb.append("&");
		}

		//去掉末尾的&
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 根据参数签名，并与clientSign比较
	 * @param params
	 * @param signKey
	 * @param clientSign
	 * @return
	 */
	public static boolean isSignOk(Map<String, String> params, String signKey,
			String clientSign) {
		if (params == null || clientSign == null || params.size() == 0) {
			return false;
		}
		String serverSign = encStr(params, signKey);
		if (serverSign == null) {
			return false;
		}
		// The comparison ignores case, so an upper-case hex sign still matches.
		if (serverSign.equalsIgnoreCase(clientSign)) {
			// sign相等
			return true;
		}
		return false;
	}

	/**
	 * Takes only the first element of each array, as in a multi-valued parameter map; entries with
	 * null or empty arrays are left out before signing.
	 */
	public static boolean isSignOkByMap(Map<String, String[]> map,
			String signKey, String clientSign) {
		if (map == null || clientSign == null || map.size() == 0) {
			return false;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, String[]> entry : map.entrySet()) {
			String[] value = entry.getValue();
			if (value != null && value.length > 0) {
				params.put(entry.getKey(), value[0]);
			}
		}
		return isSignOk(params, signKey, clientSign);
	}
}
