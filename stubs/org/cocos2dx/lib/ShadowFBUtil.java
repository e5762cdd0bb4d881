package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game's side of the natives of org.dalvaria.stac.empire.sns.FBUtil (the
 * game's C++ code behind JNI, not rebuilt): a Robolectric shadow, registered in
 * robolectric.properties, that hands each call to NativeGame, which records it.
 */
@Implements(className = "org.dalvaria.stac.empire.sns.FBUtil", isInAndroidSdk = false)
public class ShadowFBUtil {

    @Implementation
    protected static void nativeFbDialogResult(int result) {
        NativeGame.answer("nativeFbDialogResult", void.class, result);
    }

    @Implementation
    protected static void nativeSetIsLogin(boolean isLogin, String userId, String userName, String token) {
        NativeGame.answer("nativeSetIsLogin", void.class, isLogin, userId, userName, token);
    }
}
