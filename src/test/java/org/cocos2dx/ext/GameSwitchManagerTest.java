/*
 * Checks that each setmGameSwitch call replaces the whole switch state, with keys missing from a
 * map going back to their defaults, and that a registered listener hears of every call until it is
 * removed.
 */
package org.cocos2dx.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSwitchManagerTest {
    @Test
    public void gameSwitchesOverDefaultsAndEachSetReplacesTheLast() {
        AtomicInteger published = new AtomicInteger();
        GameSwitchManager.GameSwitchResultChangedListener listener = published::incrementAndGet;
        GameSwitchManager.registerGameSwitchResultChangedListener(listener);

        HashMap<String, String> first = new HashMap<>();
        // Upper-case TRUE still counts as on.
        first.put("share_open", "TRUE");
        first.put(GameSwitchConstants.ADJUST_SWITCH, "true");
        // "0" turns this switch off.
        first.put(GameSwitchConstants.ADJUST_SWITCH_ENABLE_THIRD_PARTY_SHARING, "0");
        GameSwitchManager.setmGameSwitch(first);
        assertTrue(GameSwitchManager.isEnable("share_open"));
        assertTrue(GameSwitchManager.isEnable(GameSwitchConstants.ADJUST_SWITCH));
        assertFalse(GameSwitchManager.isEnable(GameSwitchConstants.ADJUST_SWITCH_ENABLE_THIRD_PARTY_SHARING));
        // Unknown keys and the empty key read as off.
        assertFalse(GameSwitchManager.isEnable("unknown"));
        assertFalse(GameSwitchManager.isEnable(""));

        // keys left out of the next map go back to their defaults; a map of another type sets defaults only
        GameSwitchManager.setmGameSwitch(new HashMap<String, String>());
        assertFalse(GameSwitchManager.isEnable("share_open"));
        assertFalse(GameSwitchManager.isEnable(GameSwitchConstants.ADJUST_SWITCH));
        // Unlike the others, this switch defaults to on.
        assertTrue(GameSwitchManager.isEnable(GameSwitchConstants.ADJUST_SWITCH_ENABLE_THIRD_PARTY_SHARING));
        GameSwitchManager.setmGameSwitch("{\"share_open\":\"true\"}");
        assertFalse(GameSwitchManager.isEnable("share_open"));

        // One notice per set call while registered: the first map, the empty map and the string.
        assertEquals(3, published.get());
        GameSwitchManager.unregisterGameSwitchResultChangedListener(listener);
        GameSwitchManager.setmGameSwitch(first);
        // After unregistering, a further set no longer reaches the listener.
        assertEquals(3, published.get());
    }
}
