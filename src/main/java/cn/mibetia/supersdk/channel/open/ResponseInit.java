/*
 * Holds three init values that the static factory copies from an XCChannelInitConfig. There are
 * only getters, so the values cannot change once the object is made.
 */
package cn.mibetia.supersdk.channel.open;

import com.dralavex.sdk.channel.XCChannelInitConfig;

/**
 * The init answer of the super SDK that the channel SDK receives with InitInfo: the super app and
 * packet ids and the debug switch.
 */
public class ResponseInit {
    private String superAppId;
    private String superPacketId;
    private boolean debugMode;

    /**
     * A null config still returns a new object, never null. Both of its ids are then null and
     * debugMode is false.
     */
    public static ResponseInit create(XCChannelInitConfig config) {
        ResponseInit responseInit = new ResponseInit();
        if (config != null) {
            responseInit.superAppId = config.getSuperAppId();
            responseInit.superPacketId = config.getSuperPacketId();
            responseInit.debugMode = config.getDebugMode();
        }
        return responseInit;
    }

    public String getSuperAppId() {
        return superAppId;
    }

    public String getSuperPacketId() {
        return superPacketId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
