/*
 * Carries the device and ad-attribution fields of a cloud device and converts them to and from
 * org.json objects. fromJsonStr parses text and hands the object to fromJson, which reads each key
 * through JsonUtil.getString and builds the instance with the all-fields constructor; toJson
 * writes the same keys back. The KEY_ constants are the one list of wire names both directions
 * share, so a field added on one side must be added on the other.
 */
package cn.mibetia.supersdk.channel.open;

import cn.mibetia.supersdk.channel.utils.JsonUtil;
import cn.mibetia.supersdk.channel.utils.StringUtil;

import org.json.JSONObject;

/**
 * 云端设备信息
 */
public class CloudDeviceInfo {

    /**
     * Wire names shared by fromJson and toJson; renaming one changes both the parsed and the
     * emitted JSON.
     */
    private static final String KEY_RES = "res";
    private static final String KEY_DID = "did";
    private static final String KEY_IP = "ip";
    private static final String KEY_UA = "ua";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_ANDROID_ID = "android_id";
    private static final String KEY_CLICK_ID = "click_id";
    private static final String KEY_AD_CHANNEL = "ad_channel";
    private static final String KEY_IDFA = "idfa";
    private static final String KEY_MSG = "msg";

    /**
     * 返回代码
     */
    String res;

    /**
     * 设备唯一id
     */
    String did;

    /**
     * 客户端ip
     */
    String ip;

    /**
     * 客户端User-Agent
     */
    String ua;

    /**
     * 安卓OAID
     */
    String oaid;

    String android_id;

    /**
     * 点击id
     */
    String click_id;

    /**
     * 广告渠道
     */
    String ad_channel;

    /**
     * ios设备识别
     */
    String idfa;

    String msg;

    public CloudDeviceInfo() {
    }

    /**
     * Assigns every field in declaration order. fromJson relies on this argument order, and
     * swapping two String arguments would still compile but put values in the wrong fields.
     */
    public CloudDeviceInfo(String res, String did, String ip, String ua, String oaid, String android_id, String click_id, String ad_channel, String idfa, String msg) {
        this.res = res;
        this.did = did;
        this.ip = ip;
        this.ua = ua;
        this.oaid = oaid;
        this.android_id = android_id;
        this.click_id = click_id;
        this.ad_channel = ad_channel;
        this.idfa = idfa;
        this.msg = msg;
    }

    /**
     * Returns null for a null object and also when any read throws, after printing the trace, so
     * callers cannot tell the two cases apart.
     */
    public static CloudDeviceInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        try {
            String res = JsonUtil.getString(object, KEY_RES);
            String did = JsonUtil.getString(object, KEY_DID);
            String ip = JsonUtil.getString(object, KEY_IP);
            String ua = JsonUtil.getString(object, KEY_UA);
            String oaid = JsonUtil.getString(object, KEY_OAID);
            String android_id = JsonUtil.getString(object, KEY_ANDROID_ID);
            String click_id = JsonUtil.getString(object, KEY_CLICK_ID);
            String ad_channel = JsonUtil.getString(object, KEY_AD_CHANNEL);
            String idfa = JsonUtil.getString(object, KEY_IDFA);
            String msg = JsonUtil.getString(object, KEY_MSG);
            return new CloudDeviceInfo(res, did, ip, ua, oaid, android_id, click_id, ad_channel, idfa, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Empty text and text that does not parse as a JSON object both give null; unlike fromJson, a
     * parse error here is dropped without a printed trace.
     */
    public static CloudDeviceInfo fromJsonStr(String jsonStr) {
        if (StringUtil.isEmpty(jsonStr)) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
        // Delegates so that both entry points share one field mapping.
        return fromJson(jsonObject);
    }

    /**
     * With org.json, put with a null value removes the key, so fields that are still null are left
     * out of the result rather than written as JSON null.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_RES, this.res);
            jo.put(KEY_DID, this.did);
            jo.put(KEY_IP, this.ip);
            jo.put(KEY_UA, this.ua);
            jo.put(KEY_OAID, this.oaid);
            jo.put(KEY_ANDROID_ID, this.android_id);
            jo.put(KEY_CLICK_ID, this.click_id);
            jo.put(KEY_AD_CHANNEL, this.ad_channel);
            jo.put(KEY_IDFA, this.idfa);
            jo.put(KEY_MSG, this.msg);
        } catch (Exception e) {
            e.printStackTrace();
            jo = null;
        }
        return jo;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getClick_id() {
        return click_id;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }

    public String getAd_channel() {
        return ad_channel;
    }

    public void setAd_channel(String ad_channel) {
        this.ad_channel = ad_channel;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
