/*
 * Holds the SDK's shared settings, endpoints and device and app identity as static fields that
 * other classes read directly, for example NetManager checks debug before logging. initConfig
 * fills these from AppUtils, SharedUtils and the DbManager cache, and resets per-session values.
 * The mode in mMode decides whether gpid and androidid are read at all. initConfig needs a Context
 * and is meant to run before the values are used, since until then most fields hold empty
 * defaults.
 */
package com.bi.demo.mode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bi.demo.bean.CacheDataEntity;
import com.bi.demo.db.DbManager;
import com.bi.demo.utils.AppUtils;
import com.bi.demo.utils.BiUtils;
import com.bi.demo.utils.SharedUtils;

import org.json.JSONObject;

/*
  基础配置
 */

public class Config {
    final static private String TAG = "Config";
    /**
     * When true, NetManager logs request parameters, URLs and response bodies.
     */
    public static boolean debug = false;   //调试模式
    public static String channel = "";
    public static String version = "";
    public static String appVersionCode = "";
    public static String appVersionName = "";
    public static String uid = "";
    public static String deviceId = "";
    public static String deviceId_App = "";

    public static Long startTime = 0L;
    public static String platform = "android";

    public static final String URL = "https://bi-us-app.collector.example/client/loading";  //日志上报路径
    /**
     * url and url_switch are writable fields that start at the default endpoint constants, so code
     * reading them can be pointed elsewhere without touching the constants.
     */
    public static String url= URL;
    public static final String URL_US = "https://bi-us-app.collector.example/client/loading";  //美国服日志上报路径
    public static final String URL_SWITCH = "https://bisdk.collector.example/clientloading_switch_android.php";  //开关接口路径
    public static final String URL_US_SWITCH = "https://bisdk-us.collector.example/clientloading_switch_android.php";  //开关接口路径
    public static String url_switch = URL_SWITCH ;

    public static String ip = "";
    public static String prod = "999999";
    public static String country = "";
    public static String systemLanguage = "";
    public static String systemVersion = "";
    public static String systemName = "";
    public static final String sdkVersion = "1.0.6";
    public static String packageName;

    //网络类型
    public static String networkStatus = "";

    /**
     * initConfig sets connection back to "0" and index back to 0 on every call.
     */
    public static String connection = "0";
    public static int index = 0;

    public static JSONObject systemInfo = null;


    public static Context context = null;

    /**
     * Both switch arrays are cleared to null by each initConfig.
     */
    public static String[] white_switch_array = null;
    public static String[] black_switch_array = null;

    public static String TempID = "";

    public static final String sdkVersionName = "proto_android";   //sdk 别名

    public static String gpid;
    public static String unionid = "";

    public static String androidid = "";

    public static Boolean isEncrypt = false; //是否加密
    public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr4dhEWIa9Vpy+Fz5ejf+a0wt8I8FboB13uRWbzABb5AtEXjQzvwpYMPlas3YZDw7yZfkepud2SEkIsfE4NfztUQAA3GJQdOClV5R/c2pnlHt92NoOCkV/DfC4wLTBHljl4yhf/s7tbZD6SuhoNt8mlCEMuokb+tD65WTf3oo15Yw5CRS9Q0bjC+5ezTahtb85hY7BHH6Uax6P+6yAZWrwqvRudpahqgjxoSz2rlNfT5gEYqJnYs31dCfh8BkVOHIc89rIxGhSb9MQ5UssAqCLrDyq06c70OARhsEYX6C04ehOSfA0oNA55M/LxtqwaGVl32pEw3U3sKvA0vWiqLw9QIDAQAB";
    public static int keyVersion=1;//公钥版本号

    public static boolean biState=true;//bi总开关

    private static String normal = "NORMAL";
    private static String compliance = "COMPLIANCE";
    /**
     * Read by initConfig with equals against normal, so gpid and androidid are only collected
     * while the mode text is exactly "NORMAL".
     */
    public static volatile  String mMode = normal;

    //初始化配置
    public static void initConfig(Context context) {

        // All steps share one try block, so an exception in any call stops the remaining steps and
        // leaves their fields at earlier values; the error is only logged.
        try {

            //根据设备信息生成一个唯一值
            TempID = BiUtils.createDeviceUUID(context);
            startTime = System.currentTimeMillis();
            Log.i(TAG, "BISDK initConfig TempID:" + TempID);
            packageName = AppUtils.getPackageName(context);
            // platform is overwritten with the package name, replacing its "android" default.
            platform = AppUtils.getPackageName(context);
            systemInfo = AppUtils.getSystemInfo();
            systemLanguage = AppUtils.getSystemLanguage();
            systemVersion = AppUtils.getSystemVersion();
            systemName = AppUtils.getSystemName();
            appVersionName = AppUtils.getAppVersionName(context);
            appVersionCode = AppUtils.getAppVersionCode(context);
            deviceId = AppUtils.getDeviceId(context);
            networkStatus = AppUtils.getNetworkType(context);
            country = AppUtils.getSystemCountry();

            //非 NORMAL 模式下不去获取gpid和androidid
            if (mMode.equals(normal)) {
                // gpid is first seeded from the stored "gpid" preference, or "" if none is stored.
                gpid = SharedUtils.getString(context, "gpid", "");
                AppUtils.getGpid(context);
                // androidid is only looked up while empty, so a value from an earlier initConfig
                // is kept across re-initialisation.
                if (TextUtils.isEmpty(androidid)) {
                    androidid = AppUtils.getAndroidId(context);
                }
            }

            Log.d(TAG, "BISDK initConfig success with DataMode = "+mMode+"   androidid=="+androidid+"   gpid==="+gpid);

            biState=true;


            // These three are cleared before the cache lookups so that a missing cache entry
            // leaves "" instead of a value from a previous call.
            uid = "";
            deviceId_App = "";
            unionid = "";

            // Each identifier is restored from the DbManager cache under its own key ("uid",
            // "deviceId", "unionid"); a null entity leaves the field at "".
            CacheDataEntity entity = DbManager.getManager(context).getCacheDataEnity("uid");
            if (entity != null) {
                uid = entity.getData();
            }

            entity = DbManager.getManager(context).getCacheDataEnity("deviceId");
            if (entity != null) {
                deviceId_App = entity.getData();
            }

            entity = DbManager.getManager(context).getCacheDataEnity("unionid");
            if (entity != null) {
                unionid = entity.getData();
            }
            connection = "0";

            index = 0;

            white_switch_array = null;
            black_switch_array = null;
            Log.d(TAG, "BISDK initConfig success");
        }catch (Exception e){
            Log.e("initConfig",e.getMessage());
        }

    }

}
