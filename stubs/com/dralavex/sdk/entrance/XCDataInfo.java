package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: the ids used for data reports, filled in by XCSDKManager.
 */
public class XCDataInfo {
    private String appId;
    private String channelId;
    private String sc;
    private String extc;
    private String biz;
    private String did;
    private String uaPlatType;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getSc() { return sc; }
    public void setSc(String sc) { this.sc = sc; }
    public String getExtc() { return extc; }
    public void setExtc(String extc) { this.extc = extc; }
    public String getBiz() { return biz; }
    public void setBiz(String biz) { this.biz = biz; }
    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
    public String getUaPlatType() { return uaPlatType; }
    public void setUaPlatType(String uaPlatType) { this.uaPlatType = uaPlatType; }
}
