package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: what the SDK hands its channel at init.
 */
public class XCChannelInitConfig {
    private String superAppId;
    private String superPacketId;
    private boolean debugMode;

    public XCChannelInitConfig(String superAppId, String superPacketId, boolean debugMode) {
        this.superAppId = superAppId;
        this.superPacketId = superPacketId;
        this.debugMode = debugMode;
    }

    public String getSuperAppId() { return superAppId; }
    public String getSuperPacketId() { return superPacketId; }
    public boolean getDebugMode() { return debugMode; }
}
