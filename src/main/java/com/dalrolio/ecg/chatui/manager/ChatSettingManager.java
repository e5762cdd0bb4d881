/*
 * Singleton that builds the settings rows shown for a conversation and writes the alliance push
 * choice back through ConfigManager. Only conversation type 4 gets a row, an
 * AlliancePushSettingView initialized from the stored push flag. Every other type receives a new
 * empty list.
 */
package com.dalrolio.ecg.chatui.manager;

import com.dalrolio.ecg.chatui.viewmodel.IChatSettingView;
import com.dalrolio.ecg.chatui.viewmodel.impl.AlliancePushSettingView;

import java.util.ArrayList;
import java.util.List;

public class ChatSettingManager {

    /**
     * volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private volatile static ChatSettingManager sInstance = null;

    // 禁止外部直接new
    private ChatSettingManager() {

    }

    public static ChatSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ChatSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatSettingManager();
                }
            }
        }
        return sInstance;
    }

    public void checkAlliancePushSetting(boolean checked) {
        ConfigManager.setAlliancePush(checked);
    }

    public List<IChatSettingView> getChatSettings(String conversationId, int conversationType) {
        List<IChatSettingView> settings = new ArrayList<>();
        if (conversationType == 4) {
            boolean alliancePush = ConfigManager.isAlliancePush();
            IChatSettingView alliancePushSetting = new AlliancePushSettingView(alliancePush);
            settings.add(alliancePushSetting);
        }
        return settings;
    }
}
