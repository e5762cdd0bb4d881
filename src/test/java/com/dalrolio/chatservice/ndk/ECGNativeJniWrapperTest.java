/*
 * Checks that ECGNativeJniWrapper's queries and commands run on the game's GL thread. The
 * Cocos2dxActivity is registered with UIManager, NativeGame is given the answers to return, and
 * every call NativeGame records must name GLThread as its thread. A key that was never set yields
 * 0, as the query for rp2 shows.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalrolio.chatservice.chatui.mamager.UIManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ECGNativeJniWrapperTest {
    @Test
    public void javaCallsReachTheGameOnItsGLThread() {
        NativeGame.reset();
        UIManager.init(Robolectric.buildActivity(Cocos2dxActivity.class).create().get());
        NativeGame.set("getAllianceInfo", "{\"allianceId\":\"a1\"}");
        // Answers are keyed by method name, and for per-item queries by a colon and the argument.
        NativeGame.set("getRedPackageExpireTime:rp1", 3600);

        assertEquals("{\"allianceId\":\"a1\"}", ECGNativeJniWrapper.getAllianceInfo());
        assertEquals(3600, ECGNativeJniWrapper.getRedPackageExpireTime("rp1"));
        assertEquals(0, ECGNativeJniWrapper.getRedPackageExpireTime("rp2"));
        ECGNativeJniWrapper.commonMessageClick("{\"type\":7}");
        // commonMessageClick returns nothing, so the test waits for the GL thread to finish before
        // it reads the recorded call.
        NativeGame.awaitGLThread();

        assertArrayEquals(new Object[]{"{\"type\":7}"}, NativeGame.lastCall("commonMessageClick"));
        for (NativeGame.Call call : NativeGame.calls()) {
            assertEquals(call.name, "GLThread", call.thread);
        }
    }
}
