/*
 * Declares the native entry points the Java side calls into the game: config lookup, country,
 * permissions, account URL, platform token and uid, player server, nickname, level and id,
 * notifications and push registration ids. Calling any of them before the library that implements
 * it is loaded throws UnsatisfiedLinkError.
 */
package org.cocos2dx.ext;

/**
 * The game's JNI entry class: each native method is implemented by the game and bound by package,
 * class, name and signature, like its neighbour ECGNativeJniAdapter.
 */
public class Native {
    public static native String nativeGetConfig(String key);
    public static native void nativeSetFromCountry(String country);
    public static native void nativeSetIsRequestPermissionsReady(boolean ready);
    public static native String nativeGetAccountUrl();
    public static native void nativeSetPlatformToken(String uid, String pfSign);
    public static native void nativeSetPlatformUID(String uid);
    public static native void nativeShowLogoutPanel();
    public static native int nativeGetServerId();
    public static native String nativeGetNickname();
    public static native int nativeGetLevel();
    public static native String nativeGetUID();
    /**
     * Posts a named notification with a string payload; IF.resetGameForChangeAccount calls it on
     * the GL thread.
     */
    public static native void postNotification(String name, String data);
    public static native void nativeSetGcmRegisterIdWithreason(String registerId, String reason);
    public static native void nativeSetBaiduRegisterIdWithReason(String channelId, String userId, String reason);
    public static native void nativeSetADMRegisterId(String registerId);
}
