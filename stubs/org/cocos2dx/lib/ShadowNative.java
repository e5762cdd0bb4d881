package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game's side of org.cocos2dx.ext.Native (the game's C++ code behind JNI, not rebuilt):
 * a Robolectric shadow, registered in robolectric.properties, that hands each native call to
 * NativeGame, which records it and answers from its settings.
 */
@Implements(className = "org.cocos2dx.ext.Native", isInAndroidSdk = false)
public class ShadowNative {

    @Implementation
    protected static String nativeGetConfig(String key) {
        return (String) NativeGame.answer("nativeGetConfig", String.class, key);
    }

    @Implementation
    protected static void nativeSetFromCountry(String country) {
        NativeGame.answer("nativeSetFromCountry", void.class, country);
    }

    @Implementation
    protected static void nativeSetIsRequestPermissionsReady(boolean ready) {
        NativeGame.answer("nativeSetIsRequestPermissionsReady", void.class, ready);
    }

    @Implementation
    protected static String nativeGetAccountUrl() {
        return (String) NativeGame.answer("nativeGetAccountUrl", String.class);
    }

    @Implementation
    protected static void nativeSetPlatformToken(String uid, String pfSign) {
        NativeGame.answer("nativeSetPlatformToken", void.class, uid, pfSign);
    }

    @Implementation
    protected static void nativeSetPlatformUID(String uid) {
        NativeGame.answer("nativeSetPlatformUID", void.class, uid);
    }

    @Implementation
    protected static void nativeShowLogoutPanel() {
        NativeGame.answer("nativeShowLogoutPanel", void.class);
    }

    @Implementation
    protected static int nativeGetServerId() {
        return (Integer) NativeGame.answer("nativeGetServerId", int.class);
    }

    @Implementation
    protected static String nativeGetNickname() {
        return (String) NativeGame.answer("nativeGetNickname", String.class);
    }

    @Implementation
    protected static int nativeGetLevel() {
        return (Integer) NativeGame.answer("nativeGetLevel", int.class);
    }

    @Implementation
    protected static String nativeGetUID() {
        return (String) NativeGame.answer("nativeGetUID", String.class);
    }

    @Implementation
    protected static void postNotification(String name, String data) {
        NativeGame.answer("postNotification", void.class, name, data);
    }

    @Implementation
    protected static void nativeSetGcmRegisterIdWithreason(String registerId, String reason) {
        NativeGame.answer("nativeSetGcmRegisterIdWithreason", void.class, registerId, reason);
    }

    @Implementation
    protected static void nativeSetBaiduRegisterIdWithReason(String channelId, String userId, String reason) {
        NativeGame.answer("nativeSetBaiduRegisterIdWithReason", void.class, channelId, userId, reason);
    }

    @Implementation
    protected static void nativeSetADMRegisterId(String registerId) {
        NativeGame.answer("nativeSetADMRegisterId", void.class, registerId);
    }
}
