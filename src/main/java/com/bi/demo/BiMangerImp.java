/*
 * Static implementation behind BiManager, sharing its state through Config fields.
 * initBiMangerConfig copies an init map into Config and must run before initBiManger, which sets
 * biInit, starts a BiService and fetches remote switches on a background thread. Each event is
 * checked against the whitelist or blacklist, gets common fields added, is serialized to JSON and
 * is stored through DbManager as a NormalDataEntity. The switch lists are nulled before the fetch
 * starts, so events recorded before the response is parsed pass unfiltered. onDestroyBi clears
 * biInit, after which initBiMangerConfig and initBiManger take effect again.
 */
package com.bi.demo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bi.demo.bean.CacheDataEntity;
import com.bi.demo.bean.NormalDataEntity;
import com.bi.demo.db.DbManager;
import com.bi.demo.mode.Config;
import com.bi.demo.net.JsonUtils;
import com.bi.demo.net.NetManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BiMangerImp {
    private static final String TAG = "BISDK." + BiMangerImp.class.getSimpleName();
    /**
     * Set by initBiManger and cleared only by onDestroyBi. While it is true, initBiMangerConfig
     * and a second initBiManger do nothing, and the updateGameBiInfo methods only act while it is
     * true.
     */
    public static boolean biInit = false;
    private static BiService biService;

    /**
     * The whitelist wins whenever it is non-null, and the blacklist is consulted only otherwise.
     * Example: white ["Launch","Pay"] with action "Login" gives false. Black ["Pay"] with action
     * "Pay" gives false, and "Login" gives true. An empty array leaves the starting value true in
     * both branches. When either list is set, action must be non-null, or equals throws a
     * NullPointerException to the caller.
     */
    private static boolean checkBlackOrwhiteSwitch(String action) {
        boolean state = true;
        if (Config.white_switch_array != null) {
            // a whitelist, when present, only lets the listed actions through
            state = false;
            for (String m_white : Config.white_switch_array) {
                if (action.equals(m_white)) {
                    state = true;
                    break;
                }
            }
        } else if (Config.black_switch_array != null) {
            for (String m_black : Config.black_switch_array) {
                if (action.equals(m_black)) {
                    state = false;
                    break;
                } else {
                    state = true;
                }
            }
        } else {
            state = true;
        }

        return state;
    }

    public static void debug(boolean state) {
        Config.debug = state;
    }

    /**
     * Works on the caller's map when one is given, so keys are added to it. Only the "Launch"
     * action also carries the start time and the system info. Any exception is logged, and the map
     * is returned as far as it was filled.
     */
    private static HashMap<String, Object> getActionMap(String action, HashMap<String, Object> mParam) {
        try {
            if (mParam == null) {
                mParam = new HashMap<String, Object>();
            }
            if ("Launch".equals(action)) {
                mParam.put("apx_startTime", String.valueOf(Config.startTime));
                mParam.put("systemInfo", Config.systemInfo);
            }
            mParam = getMap(mParam);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return mParam;
    }

    /**
     * The lists are nulled synchronously, before the thread starts, so events are unfiltered until
     * the response is parsed. A null or non-JSON result makes the JSONObject constructor throw.
     * That is caught and logged, leaving both lists null and debug unchanged.
     */
    private static void getInitSwitch() {
        Config.black_switch_array = null;
        Config.white_switch_array = null;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("prod", Config.prod);
                param.put("TempID", Config.TempID);
                String result = NetManager.getInstance().initSwitchPost(Config.url_switch, param);
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String black_switch = "";
                    String uid_switch = "";
                    Boolean log_switch = false;
                    String white_switch = "";
                    if (jsonobject.has("ELEX_ACTION_BLACKLIST")) {
                        black_switch = jsonobject.getString("ELEX_ACTION_BLACKLIST");
                    }
                    if (jsonobject.has("ELEX_ACTION_WHITELIST")) {
                        white_switch = jsonobject.getString("ELEX_ACTION_WHITELIST");
                    }
                    if (jsonobject.has("ELEX_BI_UID_LOG")) {
                        uid_switch = jsonobject.getString("ELEX_BI_UID_LOG");
                    }
                    if (jsonobject.has("ELEX_BI_APP_LOG")) {
                        log_switch = jsonobject.getBoolean("ELEX_BI_APP_LOG");
                    }
                    if (Config.debug) {
                        Log.d(TAG, "BISDK getInitSwitch result:" + result);
                    }

                    if (black_switch != null && !"".equals(black_switch)) {
                        if (Config.debug) {
                            Log.d(TAG, "BISDK getInitSwitch begin black_switch:" + black_switch);
                        }
                        // Splits on a literal pipe: "Pay|Login" becomes ["Pay","Login"].
                        Config.black_switch_array = black_switch.split("\\|");
                        if (Config.debug) {
                            Log.d(TAG, "BISDK getInitSwitch end black_switch:" + black_switch);
                        }
                    }

                    if (white_switch != null && !"".equals(white_switch)) {
                        Config.white_switch_array = white_switch.split("\\|");
                        if (Config.debug) {
                            Log.d(TAG, "BISDK getInitSwitch white_switch:" + white_switch);
                        }
                    }

                    // A non-empty uid list can only switch debug on, and only when the current
                    // Config.uid equals one entry. Otherwise debug keeps its value.
                    if (uid_switch != null && !"".equals(uid_switch)) {
                        String[] uid_switch_array = uid_switch.split("\\|");
                        for (String m_uid : uid_switch_array) {
                            if (!"".equals(Config.uid) && Config.uid.equals(m_uid)) {
                                Config.debug = true;
                                if (Config.debug) {
                                    Log.d(TAG, "BISDK getInitSwitch uid_switch:" + uid_switch);
                                }
                                break;
                            }
                        }

                    } else {
                        if (Config.debug) {
                            Log.d(TAG, "BISDK getInitSwitch log_switch:" + log_switch);
                        }
                        Config.debug = log_switch;
                    }

                    if (Config.debug) {
                        Log.d(TAG, "BISDK getInitSwitch end");
                    }

                } catch (Exception e) {
                    Log.e(TAG, "BISDK getInitSwitch:" + e.getMessage(), e);
                }

            }
        }).start();

    }

    /**
     * Adds the fields common to every event, overwriting any caller keys with the same names, and
     * stores all values as strings. Each call advances the shared counter even if the event is
     * later not stored. "Time" is the milliseconds since Config.startTime and is omitted unless
     * startTime is in the past. Example: startTime 1000 and now 4000 gives "3000".
     */
    private static HashMap<String, Object> getMap(HashMap<String, Object> hashMap) {
        try {
            if (hashMap == null) {
                hashMap = new HashMap<String, Object>();
            }
            Config.index = Config.index + 1;
            hashMap.put("index", String.valueOf(Config.index));
            hashMap.put("TempID", Config.TempID);
            hashMap.put("retryNum", "0");
            hashMap.put("sdkVersion", "1.0.6");
            hashMap.put("sdkVersionName", "proto_android");
            hashMap.put("localTime", String.valueOf(System.currentTimeMillis()));
            hashMap.put("adid", Config.channel);
            /** Debug模式下，加入evn=debug的字段 **/
            if (Config.debug) {
                hashMap.put("evn", "debug");
                hashMap.put("istest", "1");
            } else {
                hashMap.put("evn", "release");
            }
            long currentTime = System.currentTimeMillis();
            if (Config.startTime < currentTime) {
                long apx_Time = currentTime - Config.startTime;
                hashMap.put("Time", String.valueOf(apx_Time));
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return hashMap;
    }

    /**
     * A null context returns without touching biInit. biInit is set before the try block, so if
     * Config.initConfig or the service init throws, the flag stays true and later calls return
     * early until onDestroyBi clears it.
     */
    public static void initBiManger(final Context context) {

        Log.d(TAG, "BISDK initBiManger begin");
        if (context == null) {
            Log.d(TAG, "BISDK initBiManger begin context is null");
            return;
        }

        if (biInit) {
            Log.d(TAG, "BISDK initBiManger biState is true");
            return;
        }

        biInit = true;

        try {
            Config.initConfig(context);
            biService = new BiService();
            biService.init(context);
            Log.d(TAG, "BISDK BiService init success");

            // Runs only after Config.initConfig, so the request uses the prod, TempID and
            // url_switch present at that point.
            getInitSwitch();

            Log.d(TAG, "BISDK initBiManger success");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Keys are read in a fixed order: isDebug first, so the later log lines follow the new
     * setting, and biUrl after the URL defaults, so it overrides them. An exception stops
     * processing, and keys already read stay applied. Example: keyVersion "0x10" decodes to 16,
     * but "abc" throws NumberFormatException, so publicKey is then skipped. A key mapped to null
     * throws in toString in the same way.
     */
    public static void initBiMangerConfig(HashMap<String, Object> initMap) {
        if (initMap == null) {
            Log.d(TAG, "BISDK initBiMangerConfig success initMap is null");
            return;
        }
        if (biInit) {
            Log.d(TAG, "BISDK initBiMangerConfig success initMap:" + initMap);
            return;
        }
        try {
            if (initMap.containsKey("isDebug")) {
                Log.d(TAG, "BISDK initBiMangerConfig success isDebug:" + initMap.get("isDebug"));
                // Compares the value's string form, so both Boolean true and the string "true"
                // enable debug, and any other value disables it.
                if ("true".equals(initMap.get("isDebug").toString())) {
                    Config.debug = true;
                } else {
                    Config.debug = false;
                }
            }

            if (initMap.containsKey("prod")) {
                if (Config.debug) {
                    Log.d(TAG, "BISDK initBiMangerConfig success prod:" + initMap.get("prod"));
                }

                Config.prod = initMap.get("prod").toString();
            }
            if (initMap.containsKey("channel")) {
                if (Config.debug) {
                    Log.d(TAG, "BISDK initBiMangerConfig success channel:" + initMap.get("channel"));
                }

                Config.channel = initMap.get("channel").toString();
            }
            if (initMap.containsKey("isCn")) {
                if (Config.debug) {
                    Log.d(TAG, "BISDK initBiMangerConfig success isCn:" + initMap.get("isCn"));
                }
                if ("true".equals(initMap.get("isCn").toString())) {
                    // Config.url is only filled when empty, while url_switch is always replaced
                    // according to isCn.
                    if (TextUtils.isEmpty(Config.url)) {
                        Config.url = "https://bi-collect.example/client/loading";
                    }
                    Config.url_switch = "https://bi-switch.example/clientloading_switch_android.php";
                } else {
                    if (TextUtils.isEmpty(Config.url)) {
                        Config.url = "https://bi-collect.example/client/loading";
                    }
                    Config.url_switch = "https://bi-switch-us.example/clientloading_switch_android.php";
                }
            }
            // In debug mode url_switch is forced to the same host as isCn=true, whatever isCn
            // said.
            if (Config.debug) {
                if (TextUtils.isEmpty(Config.url)) {
                    Config.url = "https://bi-collect.example/client/loading";
                }
                Config.url_switch = "https://bi-switch.example/clientloading_switch_android.php";
            }
            if (Config.debug) {
                Log.d(TAG, "BISDK initBiMangerConfig url:" + Config.url);
            }

            if (initMap.containsKey("dataMode")) {
                Config.mMode = initMap.get("dataMode").toString();
            }

            if (initMap.containsKey("biUrl")) {
                Config.url = initMap.get("biUrl").toString();
            }

            if (initMap.containsKey("androidId")) {
                Config.androidid = initMap.get("androidId").toString();
                Log.d(TAG, "BISDK initBiMangerConfig success androidId:" + Config.androidid);
            }
            if (initMap.containsKey("isEncrypt")) {
                Config.isEncrypt = Boolean.parseBoolean(initMap.get("isEncrypt").toString());
                Log.d(TAG, "BISDK initBiMangerConfig success isEncrypt:" + Config.isEncrypt);
            }
            if (initMap.containsKey("keyVersion")) {
                Config.keyVersion = Integer.decode(initMap.get("keyVersion").toString());
                Log.d(TAG, "BISDK initBiMangerConfig success keyVersion:" + Config.keyVersion);
            }
            if (initMap.containsKey("publicKey")) {
                Config.publicKey = initMap.get("publicKey").toString();
                Log.d(TAG, "BISDK initBiMangerConfig success publicKey:" + Config.publicKey);
            }

        } catch (Exception e) {
            /** Debug下错误日志输出 **/
            if (Config.debug) {
                Log.d(TAG, "BISDK initBiMangerConfig success error:" + e.getMessage());
            }
        }

    }

    /**
     * Stops the upload timer of the service that initBiManger started; a later initBiManger starts
     * BI again.
     */
    public static void onDestroyBi(Context context) {
        if (biService != null) {
            biService.onDestroy();
            biService = null;
        }
        biInit = false;
    }

    /**
     * Only clears Config.biState, and putNormalDataEvent does not read that flag, so events are
     * still stored while paused.
     */
    public static void onPauseBi(Context context) {
        Config.biState = false;
        /** Debug模式下，记录状态修改日志 **/
        if (Config.debug) {
            Log.d(TAG, "BISDK onPauseBi success");
        }
    }

    /**
     * A null context returns early and leaves biState unchanged.
     */
    public static void onResumeBi(Context context) {
        if (context == null) {
            /** Debug下错误日志输出 **/
            if (Config.debug) {
                Log.d(TAG, "BISDK onResumeBi context is null");
            }
            return;
        }
        try {
            Config.biState = true;
            /** Debug模式下，记录状态修改日志 **/
            if (Config.debug) {
                Log.d(TAG, "BISDK onResumeBi success");
            }

        } catch (Exception e) {
            /** Debug下错误日志输出 **/
            if (Config.debug) {
                Log.d(TAG, "BISDK onResumeBi error :" + e.getMessage());
            }
        }
        /** Debug模式下，记录状态修改日志 **/
        if (Config.debug) {
            Log.d(TAG, "BISDK onResumeBi success");
        }
    }

    /**
     * A missing init is only logged and the event is still processed. A null context or a filtered
     * action returns before the map is built, so the index counter does not advance. Failures
     * while building or storing the entity are caught and logged, and the success log is then
     * written anyway.
     */
    public static void putNormalDataEvent(Context mContext, String mAction, HashMap<String, Object> mParam) {
        if (mContext == null) {
            Log.d(TAG, "BISDK putNormalDataEvent context close");
            return;
        }
        if (!biInit) {
            Log.d(TAG, "BISDK putNormalDataEvent init fail");
        }
        if (!checkBlackOrwhiteSwitch(mAction)) {
            Log.d(TAG, "BISDK putNormalDataEvent switch close");
            return;
        }
        /** Debug模式下，记录事件日志 **/
        if (Config.debug) {
            Log.d(TAG, "BISDK putNormalDataEvent success begint action:" + mAction);
        }
        try {
            HashMap<String, Object> actionMap = getActionMap(mAction, mParam);
            NormalDataEntity normalDateEntity = new NormalDataEntity();
            normalDateEntity.setAction(mAction);
            normalDateEntity.setData(JsonUtils.getContentJson(mAction, actionMap));
            // The record time comes from NormalDataEntity.nextRecordTime rather than from the
            // map's localTime field.
            normalDateEntity.setRecordTime(NormalDataEntity.nextRecordTime());
            DbManager.getManager(mContext).putNormalData(normalDateEntity);
        } catch (Exception e) {
            Log.d(TAG, "BISDK putNormalDataEvent error:" + e.getMessage());
        }
        /** Debug模式下，记录事件日志 **/
        if (Config.debug) {
            Log.d(TAG, "BISDK putNormalDataEvent success end action:" + mAction);
        }
    }

    /**
     * Copies the strings into a new map, so, unlike putNormalDataEvent, the caller's map is not
     * changed. A null map becomes an empty one, and the event still gets the common fields.
     */
    public static void putNormalDataEventString(Context mContext, String mAction, HashMap<String, String> mParam) {
        if (!biInit) {
            Log.d(TAG, "BISDK putNormalDataEventString init fail");
        }
        try {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            if (mParam != null) {
                for (Map.Entry<String, String> entry : mParam.entrySet()) {
                    hashMap.put(entry.getKey(), entry.getValue());
                }
            }
            putNormalDataEvent(mContext, mAction, hashMap);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Unboxing a null Boolean throws a NullPointerException. The new url_switch is only used the
     * next time initBiManger runs getInitSwitch.
     */
    public static void setUrl(Boolean isCn) {
        if(isCn){
            if (TextUtils.isEmpty(Config.url)) {
                Config.url = "https://bi-collect.example/client/loading";
            }
            Config.url_switch = "https://bi-switch.example/clientloading_switch_android.php";
        }else {
            if (TextUtils.isEmpty(Config.url)) {
                Config.url = "https://bi-collect.example/client/loading";
            }
            Config.url_switch = "https://bi-switch-us.example/clientloading_switch_android.php";
        }
    }

    private static void updataCacheData(Context mContext, String id, String data) {
        CacheDataEntity cacheDataEntity = new CacheDataEntity();
        cacheDataEntity.setCacheId(id);
        cacheDataEntity.setData(data);
        DbManager.getManager(mContext).putCacheDataEnity(cacheDataEntity);
    }

    /**
     * Only acts after initBiManger has set biInit. An empty string never overwrites a field, but a
     * key mapped to null passes the check and stores null. Only uid, deviceId and unionid are also
     * written to the cache table, while version, connection and country stay in memory.
     */
    public static void updateGameBiInfo(Context context, HashMap<String, String> infoMap) {
        if (infoMap == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!biInit) {
            /** Debug模式下，记录状态修改日志 **/
            if (Config.debug) {
                Log.d(TAG, "BISDK updateGameBiInfo biState fail");
            }
            return;
        }
        if (infoMap.containsKey("uid") &&
                !"".equals(infoMap.get("uid"))) {
            if (Config.debug) {
                Log.d(TAG, "BISDK updateGameBiInfo success uid:" + infoMap.get("uid"));
            }
            Config.uid = infoMap.get("uid");
            updataCacheData(context, "uid", Config.uid);
        }
        if (infoMap.containsKey("deviceId") &&
                !"".equals(infoMap.get("deviceId"))) {
            if (Config.debug) {
                Log.d(TAG, "BISDK updateGameBiInfo deviceId:" + infoMap.get("deviceId"));
            }
            Config.deviceId_App = infoMap.get("deviceId");
            updataCacheData(context, "deviceId", Config.deviceId_App);
        }

        if (infoMap.containsKey("version") &&
                !"".equals(infoMap.get("version"))) {
            if (Config.debug) {
                Log.d(TAG, "BISDK updateGameBiInfo version:" + infoMap.get("version"));
            }
            Config.version = infoMap.get("version");
        }

        if (infoMap.containsKey("connection") &&
                !"".equals(infoMap.get("connection"))) {
            if (Config.debug) {
                Log.d(TAG, "BISDK updateGameBiInfo connection:" + infoMap.get("connection"));
            }
            Config.connection = infoMap.get("connection");
        }

        if (infoMap.containsKey("unionid") &&
                !"".equals(infoMap.get("unionid"))) {
            if (Config.debug) {
                Log.d(TAG, "BISDK updateGameBiInfo unionid:" + infoMap.get("unionid"));
            }
            Config.unionid = infoMap.get("unionid");
            updataCacheData(context, "unionid", Config.unionid);
        }

        if (infoMap.containsKey("country") &&
                !"".equals(infoMap.get("country"))) {
            if (Config.debug) {
                Log.d(TAG, "BISDK updateGameBiInfo country:" + infoMap.get("country"));
            }
            Config.country = infoMap.get("country");
        }

        if (Config.debug) {
            Log.d(TAG, "BISDK updateGameBiInfo success ");
        }
    }


    /**
     * Also skips null and the literal "undefined". The cache writes use Config.context instead of
     * a parameter, so they depend on that field having been set during init.
     */
    public static void updateGameBiInfo(String uid, String deviceId, String version, String connection, String unionid, String country) {
        if (!biInit) {
            /** Debug模式下，记录状态修改日志 **/
            if (Config.debug) {
                Log.d(TAG, "BISDK updateGameBiInfo biState fail 1");
            }
            return;
        }
        if (uid != null && !"".equals(uid) && !"undefined".equals(uid)) {
            Config.uid = uid;
            updataCacheData(Config.context, "uid", Config.uid);
        }
        if (deviceId != null && !"".equals(deviceId) && !"undefined".equals(deviceId)) {
            Config.deviceId_App = deviceId;
            updataCacheData(Config.context, "deviceId", Config.deviceId_App);
        }
        if (version != null && !"".equals(version) && !"undefined".equals(version)) {
            Config.version = version;
        }
        if (connection != null && !"".equals(connection) && !"undefined".equals(connection)) {
            Config.connection = connection;
        }
        if (unionid != null && !"".equals(unionid) && !"undefined".equals(unionid)) {
            Config.unionid = unionid;
            updataCacheData(Config.context, "unionid", Config.unionid);
        }
        if (country != null && !"".equals(country) && !"undefined".equals(country)) {
            Config.country = country;
        }

        if (Config.debug) {
            Log.d(TAG, "BISDK updateGameBiInfo success old uid:" + Config.uid);
        }
    }


}
