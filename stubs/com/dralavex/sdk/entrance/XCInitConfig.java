package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: the game's init parameters.
 */
public class XCInitConfig {
    private String appId;
    private String signKey;
    private String packetId;
    private String appSecretKey;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getSignKey() { return signKey; }
    public void setSignKey(String signKey) { this.signKey = signKey; }
    public String getPacketId() { return packetId; }
    public void setPacketId(String packetId) { this.packetId = packetId; }
    public String getAppSecretKey() { return appSecretKey; }
    public void setAppSecretKey(String appSecretKey) { this.appSecretKey = appSecretKey; }
}
