package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: device data of a cloud-run game.
 */
public class XCCloudDeviceInfo {
    private String res;
    private String did;
    private String ip;
    private String ua;
    private String oaid;
    private String android_id;
    private String click_id;
    private String ad_channel;
    private String idfa;
    private String msg;

    public String getRes() { return res; }
    public void setRes(String res) { this.res = res; }
    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getUa() { return ua; }
    public void setUa(String ua) { this.ua = ua; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public String getAndroid_id() { return android_id; }
    public void setAndroid_id(String android_id) { this.android_id = android_id; }
    public String getClick_id() { return click_id; }
    public void setClick_id(String click_id) { this.click_id = click_id; }
    public String getAd_channel() { return ad_channel; }
    public void setAd_channel(String ad_channel) { this.ad_channel = ad_channel; }
    public String getIdfa() { return idfa; }
    public void setIdfa(String idfa) { this.idfa = idfa; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
