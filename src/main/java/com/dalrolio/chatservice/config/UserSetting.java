/*
 * Holds the alliance push switch. Setting it always calls PushInfoManager.upload; only the
 * two-argument form with upload true also passes the value to the native layer under push type 8.
 */
package com.dalrolio.chatservice.config;

import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;
import com.dalrolio.chatservice.push.PushInfoManager;

public class UserSetting {
    public static final int PUSH_TYPE_CHAT = 8;
    private boolean isAlliancePush = false;

    public boolean isAlliancePush() {
        return isAlliancePush;
    }

    public void setAlliancePush(boolean alliancePush) {
        setAlliancePush(alliancePush, false);
    }


    public void setAlliancePush(boolean alliancePush, boolean upload) {
        isAlliancePush = alliancePush;
        if (upload) {
            ECGNativeJniAdapter.setPushSettingSwitch(PUSH_TYPE_CHAT, isAlliancePush);
        }
        PushInfoManager.upload();
    }
}
