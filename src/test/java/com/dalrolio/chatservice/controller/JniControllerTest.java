/*
 * Checks that JniController calls the fake game's methods by name with an argument array and
 * returns the game's answer. Boxed numbers reach primitive parameters, and a null array calls a
 * method without parameters. An unknown name, the wrong number or type of arguments, or no host
 * all give null, and the game is never called.
 */
package com.dalrolio.chatservice.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.cocos2dx.lib.NativeGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniControllerTest {
    @Before
    public void startGame() {
        // Every test starts from a game with no answers or recorded calls.
        NativeGame.reset();
        NativeGame.start();
    }

    @Test
    public void callsTheGameByNameAndReturnsItsAnswer() {
        // Answers are keyed by name and argument; the other argument has no answer and comes back
        // FALSE.
        NativeGame.set("hasInfoOnGameServer:original_showed_tip", true);
        JniController jni = JniController.getInstance();
        assertEquals(Boolean.TRUE, jni.excuteJNIMethod("hasInfoOnGameServer", new Object[]{"original_showed_tip"}));
        assertEquals(Boolean.FALSE, jni.excuteJNIMethod("hasInfoOnGameServer", new Object[]{"alliance_showed_tip"}));

        // A void call returns nothing, but the game records its arguments in order.
        jni.excuteJNIVoidMethod("postEventlog", new Object[]{"ECGGoogleAds", "{\"step\":1}"});
        assertArrayEquals(new Object[]{"ECGGoogleAds", "{\"step\":1}"}, NativeGame.lastCall("postEventlog"));
        // boxed arguments reach a primitive parameter; null args call a method without parameters
        NativeGame.set("isCornEnough:5", true);
        // The Integer 5 reaches the parameter and forms the key "isCornEnough:5".
        assertEquals(Boolean.TRUE, jni.excuteJNIMethod("isCornEnough", new Object[]{5}));
        NativeGame.set("getHornBanedTime", 30);
        assertEquals(30, jni.excuteJNIMethod("getHornBanedTime", null));
    }

    @Test
    public void unknownNameWrongArgumentsOrNoHostGiveNull() {
        JniController jni = JniController.getInstance();
        assertNull(jni.excuteJNIMethod("noSuchMethod", null));
        // Two arguments for a one-argument method give null.
        assertNull(jni.excuteJNIMethod("hasInfoOnGameServer", new Object[]{"a", "b"}));
        assertNull(jni.excuteJNIMethod("isCornEnough", new Object[]{"five"}));
        // The mismatched call never reached the game, so no call is recorded.
        assertNull(NativeGame.lastCall("isCornEnough"));

        // With no host there is nothing to call, so even a valid no-argument method gives null.
        jni.setHost(null);
        assertNull(jni.excuteJNIMethod("getHornBanedTime", null));
        assertNull(NativeGame.lastCall("getHornBanedTime"));
    }
}
