/*
 * Builds a read-only team description from a loosely typed map. Values are read through toString,
 * and numeric ones go through MathUtil.parseInt.
 */
package com.dalrolio.chatservice.model;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.util.MathUtil;

import java.util.Map;

public class TeamInfo {
    private static final String TAG = "TeamInfo";
    private String uid;
    private String name;
    private String banner;
    private String uuid;
    private int kingdom;
    private boolean teamMode;

    public String getBanner() {
        return banner;
    }

    public int getKingdom() {
        return kingdom;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }


    public boolean isTeamMode() {
        return teamMode;
    }

    /**
     * Each key is optional and an absent key keeps the field's default. Keys are read in order, so
     * a failure such as a present key with a null value ends parsing there. That failure is logged
     * and the partly filled result is returned, keeping earlier fields. A null map returns all
     * defaults.
     */
    public static TeamInfo parse(Map<String, Object> map) {
        TeamInfo result = new TeamInfo();
        try {
            if (map.containsKey("teamMode")) {
                // Team mode is on only when the parsed value equals 1; for example "1" gives true
                // and "2" gives false.
                result.teamMode = MathUtil.parseInt(map.get("teamMode").toString()) == 1;
            }

            if (map.containsKey("teamUuid")) {
                result.uuid = map.get("teamUuid").toString();
            }

            if (map.containsKey("teamBanner")) {
                result.banner = map.get("teamBanner").toString();
            }

            if (map.containsKey("teamName")) {
                result.name = map.get("teamName").toString();
            }

            if (map.containsKey("teamUid")) {
                result.uid = map.get("teamUid").toString();
            }

            if (map.containsKey("teamKingdom")) {
                result.kingdom = MathUtil.parseInt(map.get("teamKingdom").toString());
            }

        } catch (Exception e) {
            SDKLog.e(TAG, "parse err:", e);
        }
        return result;
    }

}
