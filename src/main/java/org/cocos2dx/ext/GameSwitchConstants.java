/*
 * Holds the switch keys and their default values, which GameSwitchManager copies into its live map
 * before applying the values received on each update.
 */
package org.cocos2dx.ext;

import java.util.HashMap;

public class GameSwitchConstants {
    public static final String ADJUST_SWITCH = "bi_adjust_open";
    public static final String ADJUST_SWITCH_ENABLE_THIRD_PARTY_SHARING = "bi_adjust_enable_third_party_sharing";

    static final HashMap<String, Boolean> GAME_DEFAULT = new HashMap<>();

    static {
        // default values applied before the server-provided switches
        GAME_DEFAULT.put(ADJUST_SWITCH, false);
        GAME_DEFAULT.put(ADJUST_SWITCH_ENABLE_THIRD_PARTY_SHARING, true);
    }
}
