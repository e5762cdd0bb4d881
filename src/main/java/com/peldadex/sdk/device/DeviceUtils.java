/*
 * Gathers device details (language, region, a user-agent string, OS version, Android ID, IMEI with
 * its hashes, IP and MAC address, and a fallback unique id) into public static fields, then turns
 * them into request parameters. The static initializer fills the basic fields on first use of the
 * class; it fills the identifier fields only after PeldaDexSDK reports the custom privacy policy
 * accepted, and the IMEI and unique id only when isCN() is also true. init(Context) recomputes
 * every field with no such checks. deviceStamp, getDevInfo and getURLEncodeUA read the stored
 * fields rather than querying the device again. sLang and sRegion must be set before acquireUA
 * runs, because the UA string embeds them.
 */
package com.peldadex.sdk.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.Stack;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.SDKTools;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.utils.MD5;
import com.peldadex.sdk.utils.NetWorkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceUtils {


    /**
     * Each of these property names marks a vendor ROM; isTargetOS treats any non-empty getprop
     * value as "this vendor", and acquireDeviceRegion tests them in this order.
     */
    private static final String EMUI_FLAG = "ro.build.version.emui";
    private static final String MIUI_FLAG = "ro.miui.ui.version.code";
    private static final String OPPO_FLAG = "ro.build.version.opporom";
    private static final String VIVO_FLAG = "ro.vivo.os.version";

    /**
     * Vendor-specific properties that acquireDeviceRegion reads for the region once the matching
     * vendor flag is found.
     */
    private static final String MIUI_REGION = "ro.miui.region";
    private static final String EMUI_REGION = "persist.sys.locale";
    private static final String OPPO_VIVO_REGION = "persist.sys.country";

    /**
     * Generic region property, tried when the vendor branch gives nothing or no vendor flag
     * matched.
     */
    private static final String DEFAULT_REGION = "ro.product.locale.region";


    //系统UA
    public static String sUA;
    //随机UUID
    public static String sUUID;
    // 空字串，或 Imei、Mac、AndroidId、Serial 之一
    public static String sUniqueID;
    /**
     * Stays null unless the privacy policy is accepted and isCN() is true at class load, or until
     * init runs.
     */
    public static String sImei;
    /**
     * Left null when the IMEI is empty; otherwise the MD5 helper's digest of the IMEI.
     */
    public static String sImeiMd5;
    /**
     * Left null when the IMEI is empty; otherwise the 16-character truncated SHA1 form described
     * at SHA1().
     */
    public static String sImeiSha1;
    //wifi mac
    public static String sMacAddress;
    /**
     * Hashes are only computed for a non-empty MAC in the static initializer, so they can stay
     * null.
     */
    public static String sMacAddressMd5;
    public static String sMacAddressSha1;
    /**
     * Always "unknown" here; the serial read by getSerial only feeds getUniqueID.
     */
    public static String sSerial;
    public static String sAndroidId;
    public static String sLang;
    public static String sRegion;
    public static String sIpAddress;
    public static String sOsVersion;

    static {
        Log.d("PeldaDexSDK", "SDKDevice working");
        sLang= Locale.getDefault().getLanguage();
        // sLang and sRegion are assigned before acquireUA because the UA string appends both;
        // swapping these lines would put "null" into the last two UA fields.
        sRegion=acquireDeviceRegion();
        sUA = acquireUA();
        sUUID = UUID.randomUUID().toString();
        sSerial = "unknown";
        sOsVersion = acquireOSVersion();
        // Every identifier below is gated on this flag, read once at class load, so accepting the
        // policy later only takes effect if init() is called.
        if (PeldaDexSDK.getInstance().isCustomPrivacyPolicyAccepted()) {
            sAndroidId = getAndroidId(PeldaDexSDK.getInstance().getApplication());
            if (PeldaDexSDK.getInstance().isCN()) {
                sImei = getIMEI(PeldaDexSDK.getInstance().getApplication());
                // When the device gives no IMEI the hash fields stay null rather than empty.
                if (!TextUtils.isEmpty(sImei)) {
                    sImeiMd5 = TextUtils.isEmpty(sImei) ? "" : MD5.getMD5(sImei);
                    sImeiSha1 = TextUtils.isEmpty(sImei) ? "" : SHA1(sImei);
                }
                // Assigned only in the CN branch, so outside it sUniqueID stays null and
                // getDevInfo leaves out deviceId.
                sUniqueID = getUniqueID(PeldaDexSDK.getInstance().getApplication());
            }

            sIpAddress = acquireIpAddress(PeldaDexSDK.getInstance().getApplication());
            sMacAddress = getMacAddress(PeldaDexSDK.getInstance().getApplication());
            // Hashes are skipped for an empty MAC so that no digest of "" is stored.
            if (!TextUtils.isEmpty(sMacAddress)) {
                sMacAddressMd5 = MD5.getMD5(sMacAddress);
                sMacAddressSha1 = SHA1(sMacAddress);
            }
        }
        // Logs the collected state once the class is loaded.
        outputInfo();
    }

    /**
     * Hashes the string's default-charset bytes with SHA-1, encodes the 20-byte digest as URL-safe
     * Base64 (28 characters with one '=' pad and a trailing newline) and keeps the first 16
     * characters, which cover the first 12 digest bytes. Returns null if hashing fails.
     */
    private static String SHA1(String val) {
        String str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("SHA1");
            byte[] m = md5.digest(val.getBytes());
            str = Base64.encodeToString(m, Base64.URL_SAFE);
            str = str.substring(0, 16);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return str;

    }

    /**
     * Reads the marketing name through the hidden SystemProperties.get and falls back to the model
     * property when it is empty; on any reflection failure the result is "" or whatever was read
     * before the failure.
     */
    public static String acquireDeviceName() {
        String deviceName = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            deviceName = (String) method.invoke(null, "ro.product.marketname");
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = (String) method.invoke(null, "ro.product.model");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceName;
    }

    /**
     * Picks the region from a fallback chain: vendor property, then the generic region property,
     * then the first entry of the system LocaleList (API 24+), then the default Locale's country.
     * Each later step runs only while the result is still empty, and a non-empty result is
     * trimmed.
     */
    public static String acquireDeviceRegion() {

        String region=null;
        // Each isTargetOS call starts a getprop process, so reaching the OPPO/VIVO branch costs up
        // to four process launches.
        if (isTargetOS(MIUI_FLAG)){
            region=getSystemProperties(MIUI_REGION);
        }else if (isTargetOS(EMUI_FLAG)){
            // The EMUI property holds a language tag; the last dash-separated part is taken, so
            // "zh-Hans-CN" gives "CN". An unset property gives "" from getSystemProperties, splits
            // to [""] and falls through to the next step.
            String languageParts[]=getSystemProperties(EMUI_REGION).split("-");
            region=languageParts[languageParts.length-1];
            Log.e("PeldaDexSDK", "EMUI parts-->"+languageParts.toString());
        }else if(isTargetOS(OPPO_FLAG)||isTargetOS(VIVO_FLAG)){
            region=getSystemProperties(OPPO_VIVO_REGION);
        }
        if (TextUtils.isEmpty(region)) {
            region = getSystemProperties(DEFAULT_REGION);
        }
        // LocaleList is reached by reflection; any failure only prints a trace and leaves the
        // region empty for the Locale fallback below.
        if (TextUtils.isEmpty(region) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> clsLocaleList = Class.forName("android.os.LocaleList");
                Method mtdGetDefault = clsLocaleList.getMethod("getDefault");
                Object localeList = mtdGetDefault.invoke(null);
                Method mtdGetSize = localeList.getClass().getMethod("size");
                Object size = mtdGetSize.invoke(localeList);
                // Guards against an empty LocaleList before get(0), which would otherwise throw
                // inside invoke.
                if (size instanceof Integer && (int) size > 0) {
                    Method mtdGet = localeList.getClass().getMethod("get", int.class);
                    Object locale = mtdGet.invoke(localeList, 0);
                    Method mtdGetCountry = locale.getClass().getMethod("getCountry");
                    Object rtn = mtdGetCountry.invoke(locale);
                    if (rtn instanceof String) {
                        region = (String) rtn;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        // The Locale country can itself be "", so the method can still return an empty string.
        if (!TextUtils.isEmpty(region)){
            region=region.trim();
        }
        return region;
    }


    private static String acquireIpAddress(Context context) {
        String ipAddress = getIpAddressFromWifi(context);

        if (TextUtils.isEmpty(ipAddress) || "0.0.0.0".equals(ipAddress)) {
            ipAddress = getIpAddressFromNetworkInterface();
        }
        return ipAddress;
    }


    /**
     * Builds "release_kind_incremental"; for example release "11" with incremental "21.3.15" on a
     * non-alpha build matches the development pattern and yields "11_develop_21.3.15". Alpha is
     * tested first, and stable requires a "user" build that is not a development version, so "na"
     * covers everything else.
     */
    private static String acquireOSVersion() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getSystemProperties("ro.build.version.release")).append("_");
        if (isAlphaBuild()) {
            buffer.append("alpha");
        } else if (isDevelopmentVersion()) {
            buffer.append("develop");
        } else if (isStableVersion()) {
            buffer.append("stable");
        } else {
            buffer.append("na");
        }
        buffer.append("_").append(Build.VERSION.INCREMENTAL);
        return buffer.toString();
    }

    /**
     * Calls acquireOSVersion and acquireDeviceName again on each call rather than reusing
     * sOsVersion, and reads sLang and sRegion as they stand at call time.
     */
    private static String acquireUA() {
        StringBuffer buffer = new StringBuffer();
        // 厂商|机型|系统版本|display id|sdk|device|语言|地区
        buffer.append(getSystemProperties("ro.product.manufacturer")).append("|").append(acquireDeviceName()).append("|")
                .append(acquireOSVersion()).append("|")
                .append(getSystemProperties("ro.build.display.id"))
                .append("|")
                .append(getSystemProperties("ro.build.version.sdk"))
                .append("|")
                .append(getSystemProperties("ro.product.device"))
                .append("|")
                .append(sLang)
                .append("|")
                .append(sRegion);
        return buffer.toString();
    }

    private static boolean checkPermission(Context context, String permission) {
        return false;
    }


    /**
     * Adds the keys ua, deviceInfo and, when non-empty, userExtraData to the caller's map,
     * replacing any values already stored under those keys. deviceInfo can be null if getDevInfo
     * failed.
     */
    public static void deviceStamp(Map<String, String> params) {
        if (params == null) {
            throw new IllegalArgumentException("make sure the params can not be nyll before call deviceStamp");
        }
        params.put("ua", sUA);
        params.put("deviceInfo", getDevInfo());
        String userExtraDataStr = PeldaDexSDK.getInstance().getUserExtraDataStr();
        if (!TextUtils.isEmpty(userExtraDataStr)) {
            params.put("userExtraData", userExtraDataStr);
        }
        outputInfo();
    }


    /**
     * Reads the ANDROID_ID secure setting through Stack.systemGetString.
     */
    private static String getAndroidId(Context context) {
        return Stack.systemGetString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Serializes device state to a JSON string, or returns null if building it throws. org.json
     * drops a key when put is given null, so identifiers that were never collected are left out
     * instead of appearing as null.
     */
    public static String getDevInfo() {
        JSONObject json = new JSONObject();
        String devInfo = null;
        try {
            // When the policy is accepted this "network" value is replaced by
            // NetWorkUtil.acquireNetwork() below, since put overwrites an existing key.
            json.put("network", NetWorkUtil.getAPNType(PeldaDexSDK.getInstance().getApplication()));
            json.put("os", sOsVersion);
            json.put("model", Build.MODEL);
            json.put("platform", "android");
            json.put("appVersion", SDKTools.getAppVersion(PeldaDexSDK.getInstance().getApplication()));
            json.put("mfrs", "");
            json.put("build", "");
            json.put("gamepublish_sdk_ver", PeldaDexSDK.getInstance().getSDKVersionCode());
            json.put("region", sRegion);
            json.put("lang", sLang);
            // Checked at call time, unlike the static initializer, but the values come from the
            // cached static fields, so they are present only if the initializer or init filled
            // them.
            if (PeldaDexSDK.getInstance().isCustomPrivacyPolicyAccepted()) {
                json.put("androidId", sAndroidId);
                json.put("imei", sImei);
                json.put("imeiSha1", sImeiSha1);
                json.put("imeiMd5", sImeiMd5);
                json.put("ipAddr", sIpAddress);
                json.put("mac", sMacAddress);
                json.put("oaid", IdentifierManager.getOAID(PeldaDexSDK.getInstance().getApplication()));
                json.put("gaid", IdentifierManager.getGAID());
                json.put("deviceId", sUniqueID);
                json.put("network", NetWorkUtil.acquireNetwork());
            }
            // The same ReportSDK distinct id is sent under two keys.
            json.put("distinctId", ReportSDK.getInstance().getDistinctId());
            json.put("ta_distinct_id", ReportSDK.getInstance().getDistinctId());
            json.put("sdk_session_id",ReportSDK.getInstance().getLSession());
            json.put("sdk_temp_id",ReportSDK.getInstance().getASession());
            devInfo = json.toString();
            Log.i("PeldaDexSDK", "deviceinfo keys:" + json.names());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devInfo;
    }


    /**
     * Returns the first non-empty value among getImei(0), getMeid(0) and Stack.getDeviceId on API
     * 27 and above, or Stack.getDeviceId alone on older levels. Any throwable (for example a
     * SecurityException) stops the chain and returns what was assigned so far, which can be "" or
     * null.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceIDResult = "";
        if (null != tm) {
            try {
                if (Build.VERSION.SDK_INT > 26) {
                    Class<?> c = Class.forName("android.telephony.TelephonyManager");

                    // getImei and getMeid are called by reflection with slot index 0.
                    Method getImei = c.getMethod("getImei", int.class);
                    String imeiResult = (String) getImei.invoke(tm, 0);
                    Log.d("PeldaDexSDK", "sdk_init>26 --> imeiResult empty -->" + TextUtils.isEmpty(imeiResult));
                    deviceIDResult = imeiResult;

                    // imei 为空时依次尝试 meid 与 deviceId
                    if (TextUtils.isEmpty(deviceIDResult)) {
                        Method getMeid = c.getMethod("getMeid", int.class);
                        String meidResult = (String) getMeid.invoke(tm, 0);
                        Log.d("PeldaDexSDK", "sdk_init>26 --> meidResult empty -->" + TextUtils.isEmpty(meidResult));
                        deviceIDResult = meidResult;

                        if (TextUtils.isEmpty(deviceIDResult)) {
                            String getDeviceIdResult = Stack.getDeviceId(tm);
                            Log.d("PeldaDexSDK", "sdk_init>26 --> deviceIDResult empty -->" + TextUtils.isEmpty(getDeviceIdResult));
                            deviceIDResult = getDeviceIdResult;
                        }
                    }
                } else {
                    String deviceId = Stack.getDeviceId(tm);
                    Log.d("PeldaDexSDK", "sdk_init<=26 --> deviceIDResult empty -->" + TextUtils.isEmpty(deviceId));
                    deviceIDResult = deviceId;
                }
            } catch (Throwable ignored) {
                Log.d("PeldaDexSDK", "exception--> deviceIDResult -->");
            }
        }

        return deviceIDResult;
    }

    /**
     * Kept as a separate name for the IMEI; it queries the TelephonyManager again on every call.
     */
    private static String getIMEI(Context context) {
        return getDeviceId(context);
    }

    private static String getIpAddressFromNetworkInterface() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface netInterface = en.nextElement();
                Enumeration<InetAddress> ee = netInterface.getInetAddresses();
                while (ee.hasMoreElements()) {
                    InetAddress inetAddress = ee.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }


    private static String getIpAddressFromWifi(Context context) {
        // 获取wifi服务
        @SuppressLint("WifiManagerLeak") WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ipAddress = "0.0.0.0";
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            ipAddress = toStringIP(ip);
        }
        return ipAddress;
    }

    /**
     * Below API 23 the MAC comes from WifiInfo; from 23 on it is read from the wlan0 interface,
     * then from the sysfs file if that gives "".
     */
    private static String getMacAddress(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return getMacAddressFromWifiManager(context);
        }

        String macSerial = getMacAddressFromNetworkInterfaces();

        return TextUtils.isEmpty(macSerial) ? getMacAddressFromFile() : macSerial;
    }

    /**
     * Returns the first line of the wlan0 address file, "" if opening or reading fails, or null if
     * the file is empty.
     */
    private static String getMacAddressFromFile() {
        String address = "";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/sys/class/net/wlan0/address");
            bufferedReader = new BufferedReader(fileReader, 1024);
            address = bufferedReader.readLine();
        } catch (Throwable ignored) {
        } finally {
            try {
                fileReader.close();
            } catch (Throwable ignored) {
            }
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return address;
    }

    /**
     * Looks only at the interface named wlan0 and formats each byte as two uppercase hex digits
     * plus a colon, then drops the final colon. Bytes {0x0A,0x1B,0x2C,0x3D,0x4E,0x5F} give
     * "0A:1B:2C:3D:4E:5F"; a negative byte such as -1 formats as "FF" because Formatter treats a
     * Byte as unsigned for %X.
     */
    private static String getMacAddressFromNetworkInterfaces() {

        String macSerial = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equals("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // No hardware address on wlan0 ends the search with "", so the caller falls back
                // to the file.
                if (macBytes == null) {
                    return macSerial;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                macSerial = res1.toString();
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return macSerial;
    }

    @SuppressWarnings("ConstantConditions")
    private static String getMacAddressFromWifiManager(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }


    /**
     * Returns the SSID of the current Wi-Fi connection without surrounding quotes.
     */
    public static String getSSID(Context ctx) {
        WifiManager wifi_service = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
        // A null SSID becomes "" so the quote check below only runs on real text.
        String ssid = wifiinfo.getSSID() == null ? "" : wifiinfo.getSSID();
        if (!TextUtils.isEmpty(ssid)) {
            // Quotes are stripped only when both the first and last characters are quotes, so
            // "\"Home\"" becomes Home while an unquoted SSID is returned unchanged.
            if (ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    /**
     * Below API 26 this is Build.SERIAL.
     */
    private static String getSerial() {
        if (Build.VERSION.SDK_INT < 26) {
            return Build.SERIAL;
        }

        String serial = "";
        try {
            Class<?> clazz = Class.forName("android.os.Build");
            Method method = clazz.getMethod("getSerial");
            // the result is not used; an empty serial is returned on API 26+
            method.invoke(clazz);
        } catch (Throwable ignored) {
        }
        return serial;
    }


    /**
     * Reads an Android system property through the hidden SystemProperties.get. It returns "" when
     * the property is missing, null or only whitespace, or when reflection fails; otherwise the
     * value is returned untrimmed. Callers such as acquireDeviceRegion's split and isAlphaBuild's
     * endsWith rely on never getting null.
     */
    public static String getSystemProperties(String prop) {
        String result = "";

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            String value = (String) method.invoke(clazz, prop);

            if (value != null) {
                if (TextUtils.getTrimmedLength(value) > 0) {
                    result = value;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Despite its name this encodes the getDevInfo JSON, not sUA, using form URL encoding with
     * UTF-8 (spaces become '+'). Returns null when getDevInfo returned null or encoding failed.
     */
    public static String getURLEncodeUA() {
        String result = null;
        try {
            result = DeviceUtils.getDevInfo();
            if (!TextUtils.isEmpty(result)) {
                result = URLEncoder.encode(result, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Each step runs only while uid is still empty, so the first non-empty source wins. Every
     * source is queried afresh rather than read from the static fields, and on API 26+ the serial
     * step gives "", so the result can still be empty.
     */
    private static String getUniqueID(Context context) {
        String uid = "";
        // 第一步：获取设备的DEVIE_ID
        uid = getDeviceId(context);
        // 第二步：如果DEVICE_ID为空，则尝试获取设备的MAC_ADDRESS
        if (TextUtils.isEmpty(uid)) uid = getMacAddress(context);
        // 第三步：如果MAC_ADDRESS为空，则尝试获取设备的ANDROID_ID
        if (TextUtils.isEmpty(uid)) uid = getAndroidId(context);
        // 第四步：如果ANDROID_ID为空，则获取设备的SERIAL
        if (TextUtils.isEmpty(uid)) uid = getSerial();
        return uid;
    }


    /**
     * Recomputes every field with no privacy-policy or CN check, overwriting what the static
     * initializer stored. Referencing this method first runs the static initializer, so the gated
     * collection has already happened once.
     */
    public static void init(Context context) {
        Log.d("PeldaDexSDK", "SDKDevice working");
        // acquireUA runs before sLang and sRegion are reassigned below, so the UA embeds the
        // language and region from the earlier initialization.
        sUA = acquireUA();
        sUUID = UUID.randomUUID().toString();
        sUniqueID = getUniqueID(context);
        sImei = getIMEI(context);
        // getIMEI is called again for each hash, so each hash comes from a fresh TelephonyManager
        // query.
        sImeiMd5 = TextUtils.isEmpty(getIMEI(context)) ? "" : MD5.getMD5(getIMEI(context));
        sImeiSha1 = TextUtils.isEmpty(getIMEI(context)) ? "" : SHA1(getIMEI(context));
        sMacAddress = getMacAddress(context);
        // Unlike the static initializer, the MAC hashes are computed even when the MAC is empty,
        // and each re-reads the MAC.
        sMacAddressMd5 = MD5.getMD5(getMacAddress(context));
        sMacAddressSha1 = SHA1(getMacAddress(context));
        sSerial = "unknown";
        sAndroidId = getAndroidId(context);
        sLang= Locale.getDefault().getLanguage();
        sRegion =acquireDeviceRegion();
        sIpAddress=acquireIpAddress(context);
        sOsVersion = acquireOSVersion();
        outputInfo();
    }

    /**
     * Alpha builds are detected by a "_alpha" suffix on ro.product.mod_device; the property read
     * gives "" rather than null, so a missing property yields false.
     */
    private static boolean isAlphaBuild() {
        try {
            String model = getSystemProperties("ro.product.mod_device");
            return model.endsWith("_alpha");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isDevelopmentVersion() {
        try {
            String v = Build.VERSION.INCREMENTAL;
            if (TextUtils.isEmpty(Build.VERSION.INCREMENTAL) || !v.matches("\\d+\\.\\d+\\.\\d+(-internal)?")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isIpv4(String address) {
        String pattern = "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\.(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(address);
        return m.matches();
    }

    private static boolean isMiui(Context context) {

        boolean isMiuiApp = false;
        final PackageManager pm = context.getPackageManager();
        try {
            String CLOUD_SERVICE_PACKAGE_NAME = "com.miui.cloudservice";
            PackageInfo packageInfo = pm.getPackageInfo(CLOUD_SERVICE_PACKAGE_NAME, 0);
            isMiuiApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            isMiuiApp = false;
        }
        return isMiuiApp;
    }

    /**
     * Requires a "user" build type and an incremental version that does not fit the development
     * pattern.
     */
    private static boolean isStableVersion() {
        return ("user".equals(Build.TYPE) && !isDevelopmentVersion());
    }

    /**
     * Runs "getprop <property>" in a shell process and reads the first line of its output. An
     * unset property prints an empty line, so only a set, non-empty value returns true; an
     * IOException also gives false.
     */
    private static boolean isTargetOS(String property){


        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        boolean isTargetOs=!TextUtils.isEmpty(line);

        return isTargetOs;
    }


    /**
     * Identifiers (IMEI, MAC, Android ID, IP, unique id) are logged only as empty/non-empty flags,
     * while the UA, UUID, hashes, serial, language and region are logged in full.
     */
    private static void outputInfo() {

        Log.e("PeldaDexSDK", "----------------------device-----------------------");

        Log.d("PeldaDexSDK", "DeviceUtils sUA-->" + sUA);
        Log.d("PeldaDexSDK", "DeviceUtils sUUID-->" + sUUID);
        Log.d("PeldaDexSDK", "DeviceUtils sUniqueID empty-->" + TextUtils.isEmpty(sUniqueID));

        Log.d("PeldaDexSDK", "DeviceUtils sImei empty-->" + TextUtils.isEmpty(sImei));
        Log.d("PeldaDexSDK", "DeviceUtils sImeiMd5-->" + sImeiMd5);
        Log.d("PeldaDexSDK", "DeviceUtils sImeiSha1-->" + sImeiSha1);

        Log.d("PeldaDexSDK", "DeviceUtils sMacAddress empty-->" + TextUtils.isEmpty(sMacAddress));
        Log.d("PeldaDexSDK", "DeviceUtils sMacAddressMd5-->" + sMacAddressMd5);
        Log.d("PeldaDexSDK", "DeviceUtils sMacAddressSha1-->" + sMacAddressSha1);

        Log.d("PeldaDexSDK", "DeviceUtils sSerial-->" + sSerial);
        Log.d("PeldaDexSDK", "DeviceUtils sAndroidId empty-->" + TextUtils.isEmpty(sAndroidId));
        Log.d("PeldaDexSDK", "DeviceUtils sLang-->" + sLang);
        Log.d("PeldaDexSDK", "DeviceUtils sRegion-->" + sRegion);
        Log.d("PeldaDexSDK", "DeviceUtils sIpAddr empty-->" + TextUtils.isEmpty(sIpAddress));

        Log.e("PeldaDexSDK", "----------------------end-----------------------");
    }

    private static String readCacheFile(Context context, String fileName) {
        String cacheDirPath = context.getFilesDir().getAbsolutePath();
        String fullName = new StringBuilder(cacheDirPath).append("/").append(fileName).toString();
        if (!new File(fullName).exists()) return "";
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("fileName");
            int len = fis.available();
            byte[] buffer = new byte[len];
            int read = fis.read(buffer);
            sb.append(new String(buffer, 0, Math.max(read, 0)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }


    private static String toStringIP(int ipAddress) {
        int a = ipAddress & 0xFF;
        int b = (ipAddress >> 8) & 0xFF;
        int c = (ipAddress >> 16) & 0xFF;
        int d = ((ipAddress >> 24) & 0xFF);
        return new StringBuilder(a + "").append(".").append(b).append(".").append(c)
                .append(".").append(d).toString();
    }

    private static void writeToFile(Context context, String content) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput("fileName", Context.MODE_PRIVATE);
            fos.write(content.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
