/*
 * Static helpers that read the active network from ConnectivityManager and classify it, hash
 * strings to hex MD5, and read version data of an installed package. The network checks each fetch
 * a fresh NetworkInfo per call and share no state, and each treats a missing service or no active
 * network as offline. The MD5 and version helpers return an empty or zero value instead of
 * throwing when the input is empty or the lookup fails.
 */
package com.dalrolio.optc.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	/**
	 * Codes returned by getAPNType; 99 marks an active mobile connection that fits none of the
	 * named classes.
	 */
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_3G = 3;
	public static final int NETWORK_4G = 4;
	public static final int NETWORK_OTHER = 99;

	/**
	 * 详细至 WIFI、2G、3G、4G，漫游时的 4G/EVDO/CDMA 归为其他类型
	 */
	public static int getAPNType(Context context) {
		// Stays NETWORK_NONE when there is no connectivity service or no active network.
		int result = NETWORK_NONE;
		//ConnectivityManager实例化
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		//NetworkInfo对象包含网络连接的所有信息，用来判断网络连接状态用的
		NetworkInfo activeNetInfo = null;
		if (connectMgr != null) {
			activeNetInfo = connectMgr.getActiveNetworkInfo();
		}
		if (activeNetInfo == null) {
			return result;
		} else {
			int nType = activeNetInfo.getType();
			// wifi
			if (nType == ConnectivityManager.TYPE_WIFI) {
				result = NETWORK_WIFI;
			}
			// mobile 2G 3G
			else if (nType == ConnectivityManager.TYPE_MOBILE) {
				// Roaming only demotes LTE, EVDO_0 and CDMA, which then fall through to
				// NETWORK_OTHER; UMTS, HSDPA, GPRS and EDGE keep their class while roaming.
				int subType = activeNetInfo.getSubtype();
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				boolean isRoaming = false;
				if (telephonyManager != null) {
					isRoaming = telephonyManager.isNetworkRoaming();
				}
				// 判断是4G 非漫游
				if (subType == TelephonyManager.NETWORK_TYPE_LTE
						&& !isRoaming) {
					result = NETWORK_4G;
				}
				// 3G
				else if (subType == TelephonyManager.NETWORK_TYPE_UMTS ||
				//WCDMA
						subType == TelephonyManager.NETWORK_TYPE_HSDPA ||
						//HSDPA 3.5G 高速下行分组接入
						(subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !isRoaming)
				//EVDO 非漫游
				) {
					result = NETWORK_3G;
				}
				// 2G
				else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
						|| subType == TelephonyManager.NETWORK_TYPE_EDGE
						|| (subType == TelephonyManager.NETWORK_TYPE_CDMA && !isRoaming)
				//CDMA 非漫游
				) {
					result = NETWORK_2G;
				} else {
					// Reached for any other mobile subtype, for example HSPA or EVDO_A, and for
					// the roaming cases above.
					result = NETWORK_OTHER;
				}
			}
		}
		// An active connection that is neither Wi-Fi nor mobile, such as Ethernet, leaves result
		// at NETWORK_NONE.
		return result;
	}

	/**
	 * Returns the platform's ConnectivityManager type rather than one of the NETWORK_ codes above,
	 * and NETWORK_NONE for a null context, no service, or a network that is not available.
	 */
	public static int getConnectedType(Context context) {
		if (context != null) {
			ConnectivityManager mConnMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = null;
			if(mConnMgr!=null){
				 mNetworkInfo=mConnMgr.getActiveNetworkInfo();
			}
			if(mNetworkInfo!=null&&mNetworkInfo.isAvailable()){
				return mNetworkInfo.getType();
			}
		}
		return NETWORK_NONE;
	}

	/**
	 * Yields the 16-byte digest, or null if the runtime has no MD5 provider, which getMD5Hex turns
	 * into an empty string.
	 */
	private static byte[] getMD5(byte[] source) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(source);
			return md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 计算字符串的MD5摘要
	 * @param original  原始字符串
	 * @return MD5摘要(16进制)，输入为空时返回空串
	 */
	public static String getMD5Hex(String original) {
		if (TextUtils.isEmpty(original)) {
			return "";
		}
		byte[] des = getMD5(original.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		if (des != null) {
			for (int i = 0; i < des.length; i++) {
				// Adding 0x100 forces three hex digits so dropping the first keeps a leading zero:
				// byte 0x0a gives 266, "10a", then "0a"; a full digest yields 32 characters.
				sb.append(Integer.toString((des[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
		}
		return sb.toString();
	}

	/**
	 * 获取packageName对应的VersionCode
	 * @param context  context用于获取PackageManager;
	 * @param packageName 包名
	 * @return 返回VersionCode,若包名为空或查找失败则返回0
	 */
	public static int getVersionCode(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName))
			return 0;
		int number = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			// API 28 added getLongVersionCode; older releases only have the int versionCode field.
			if (Build.VERSION.SDK_INT < 28) {
				number = packageInfo.versionCode;
			} else {
				// The cast keeps only the low 32 bits, dropping the major part the long code can
				// carry.
				number = (int) packageInfo.getLongVersionCode();
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return number ;
	}
	/**
	 * 获取packageName对应的VersionName
	 * @param context  context用于获取PackageManager;
	 * @param packageName 包名
	 * @return 返回VersionName,若包名为空或查找失败则返回空串
	 */
	public static String getVersionName(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName))
			return "";
		String version = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static boolean isMobileConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = null;
			if(mConnMgr!=null){
				 mNetworkInfo=mConnMgr.getActiveNetworkInfo();
			}

			if(mNetworkInfo!=null && mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
				// isAvailable reports that connecting is possible, which is not the same as
				// NetworkInfo.isConnected.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 网络连接是否可用
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = null;
			if(mConnMgr!=null){
				 mNetworkInfo=mConnMgr.getActiveNetworkInfo();
			}
			// Any active network type counts here, unlike the mobile and Wi-Fi checks.
			if(mNetworkInfo!=null){
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = null;
			if(mConnMgr!=null){
				 mNetworkInfo=mConnMgr.getActiveNetworkInfo();
			}
			if(mNetworkInfo!=null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
