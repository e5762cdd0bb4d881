package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: what init answers, filled in by XCSDKManager.
 */
public class XCInitData {
    private String appId;
    private String areaId;
    private String channelId;
    private String gameUrl;
    private int auditType;
    private int userIPArea;
    private String privacyUrl;
    private String userAgreementUrl;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getGameUrl() { return gameUrl; }
    public void setGameUrl(String gameUrl) { this.gameUrl = gameUrl; }
    public int getAuditType() { return auditType; }
    public void setAuditType(int auditType) { this.auditType = auditType; }
    public int getUserIPArea() { return userIPArea; }
    public void setUserIPArea(int userIPArea) { this.userIPArea = userIPArea; }
    public String getPrivacyUrl() { return privacyUrl; }
    public void setPrivacyUrl(String privacyUrl) { this.privacyUrl = privacyUrl; }
    public String getUserAgreementUrl() { return userAgreementUrl; }
    public void setUserAgreementUrl(String userAgreementUrl) { this.userAgreementUrl = userAgreementUrl; }
}
