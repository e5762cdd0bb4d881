/*
 * Checks that Jni.init keeps the given activity as the game activity, turns off a debug flag set
 * beforehand, and leaves Device reporting version code "1".
 */
package org.cocos2dx.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniTest {
    @Test
    public void initStoresActivityAndDebugFlagAndStartsDevice() {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).create().get();
        // Set on purpose, so the assertion below shows that init clears it.
        Jni.isDebugMode = true;
        Jni.init(activity);
        assertSame(activity, Jni.getGameActivity());
        assertFalse(Jni.isDebugMode);
        assertEquals("1", Device.getVersionCode());
    }
}
