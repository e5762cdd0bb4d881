/*
 * Mutable bean holding four plain init values plus a nested ResponseInit, which carries its own
 * ids and debug flag. Every setter stores its value unchanged.
 */
package cn.mibetia.supersdk.open;

import cn.mibetia.supersdk.channel.open.ResponseInit;

/**
 * Init parameters handed to the channel SDK.
 */
public class InitInfo {
    private String appId;
    private String signKey;
    private String packetId;
    /**
     * Stored apart from ResponseInit.isDebugMode, so the two flags can differ.
     */
    private boolean debugMode;
    /**
     * Stays null until setResponseInit is called, so readers should check it before use.
     */
    private ResponseInit responseInit;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public ResponseInit getResponseInit() {
        return responseInit;
    }

    public void setResponseInit(ResponseInit responseInit) {
        this.responseInit = responseInit;
    }
}
