/*
 * Holds the shared string keys and values used in analytics payload maps, plus integer status
 * codes.
 */
package com.peldadex.sdk.analytics;

public class AConstants {
    /**
     * Analytics.track fills this key with either T_AC_GAME or T_AC_SDK, depending on the event.
     */
    public static final String A_AC = "ac";
    public static final String A_UDID = "udid";
    public static final String A_OAID = "oaid";
    public static final String A_GAID = "gaid";
    public static final String A_ANDROIDID = "androidId";
    public static final String A_IMEI = "imei";
    /**
     * Analytics.init stores Client.MAC_MD5 under this key in its default map.
     */
    public static final String A_MACADDRESS = "macaddress";
    /**
     * Analytics fills this with a device IP only after the custom privacy policy is accepted;
     * otherwise it holds an empty string.
     */
    public static final String A_CLIENTIP = "clientIP";
    /**
     * Analytics.createDefaultMap fills this from the configured app user id, falling back to an
     * empty string.
     */
    public static final String A_U8USERID = "u8userid";
    public static final String A_APPID = "appid";
    public static final String A_GAMEID = "gameid";
    public static final String A_APPVERSION = "appVersion";
    public static final String A_SDKVER = "gamepublish_sdk_ver";
    public static final String A_PLATFORM = "platform";//系统
    public static final String A_IMEI_C = "IMEI";
    public static final String A_ANDROID_V = "Android";
    public static final String A_USER_ID = "user_id";
    public static final String T_PAY_RESULT = "pay_result";//支付结果
    public static final String T_PAY_METHOD = "pay_method";//支付方式
    public static final String T_PAY_FAIL_REASON = "pay_fail_reason";//支付失败原因
    public static final String T_PAY_ORDERID = "pay_orderid";//支付订单号
    public static final String T_LOGIN_TYPE = "login_type";//登录类型
    public static final String T_LOGIN_METHOD = "login_method";//登录方式
    public static final String T_LOGIN_RESULT = "login_result";//登录结果
    public static final String T_LOGIN_FAIL_REASON = "login_fail_reason";//登录失败的原因
    public static final String T_GAME_BEHAVIOR = "game_behavior";//游戏行为事件
    /**
     * The TD-format track overload puts the event name under this key, because that path sends no
     * separate event argument.
     */
    public static final String T_SDK_TMP_EVENT = "sdk_tmp_event";//SDK临时事件
    public static final String T_EVENT_NAME = "event_name";//事件名称
    /**
     * The ac value for events whose name equals EventType.BEHAVIOR's "game_behavior", and for
     * every TD-format event.
     */
    public static final String T_AC_GAME = "publishgame_client_log";
    /**
     * The ac value for all other events, including ones with a null name.
     */
    public static final String T_AC_SDK = "gamepublish_sdk";
    /**
     * The JSON-string track path reads the event name from this key and then removes it before the
     * map is reported.
     */
    public static final String T_EVENT = "event";
    public static final String T_TYPE = "type";
    public static final String T_METHOD = "method";
    /**
     * An event's tip becomes the ref_tip of the next view or click event, giving a chain of
     * previous-page references.
     */
    public static final String T_TIP = "tip";
    public static final String T_REF_TIP = "ref_tip";
    /**
     * These channel ids are written as strings, or as empty strings when no configs are present.
     */
    public static final String A_CHANNELID = "sdk_channelID";
    public static final String A_SUBCHANNELID = "sdk_subchannelID";
    public static final String A_SESSIONID = "sdk_session_id";
    public static final String A_TEMPID = "sdk_temp_id";
    public static final String A_IP = "ip";
    public static final String A_NET = "net";
    public static final String A_BUILD = "build";
    public static final String A_MODEL = "model";
    public static final String A_LANG = "lang";
    public static final String A_REGION = "region";
    public static final String A_OS_VER = "os_ver";
    public static final String A_MFRS = "mfrs";
    public static final String A_OT_SERVICE_QUALITY = "ot_service_quality";
    public static final String A_ONETRACK_JSON = "onetrack_json";
    public static final String A_ONETRACK_WHOLE_DATA = "onetrack_whole_data";
    public static final String A_NETWORK = "network";
    public static final String A_PROPERTIES = "properties";
    /**
     * Status codes: 0 for success, 1 for failure, 2 for cancel.
     */
    public static final int S_SUCCESS = 0;//成功
    public static final int S_FAIL = 1;//失败
    public static final int S_CANCEL = 2;//取消
    public static final int DEFAULT_VALUE = -9999;//默认值
}
