package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: holds the channel UID
 * that the channel's real-name check reported last (null before any).
 */
public class XCChannelUtil {
    private static volatile String channelUid;

    public static String getChannelUid() { return channelUid; }
    public static void setChannelUid(String uid) { channelUid = uid; }
}
