/*
 * The context comes from Jni.getGameActivity, so this is meant for after Jni.init has received the
 * game activity.
 */
package org.cocos2dx.ext;

import com.bi.demo.BiManager;

import java.util.HashMap;

/**
 * Calls that Java code makes by name to hand data on to the game's services.
 */
public class CppCallJava {

    /**
     * Records a BI event (the chat's events from ECGNativeJniWrapper.postChatEventToNative) with the
     * BI SDK, which uploads it.
     */
    public static void sendBiEvent(String type, HashMap<String, Object> params) {
        BiManager.getInstance().sendBiEventObj(Jni.getGameActivity(), type, params);
    }
}
