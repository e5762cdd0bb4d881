/*
 * Provides one chat setting toggle. Its title and content are localized through LanguageManager
 * keys, and its check state is kept in a local field seeded by the constructor.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl;

import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.manager.ChatSettingManager;
import com.dalrolio.ecg.chatui.viewmodel.IChatSettingView;

public class AlliancePushSettingView implements IChatSettingView {

    private boolean isCheck;
    public AlliancePushSettingView(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public String getTitle() {
        return LanguageManager.getLangKey("132507");
    }

    @Override
    public String getContent() {
        return LanguageManager.getLangKey("105634");
    }

    @Override
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Stores the new value first, so isCheck returns it at once, and then sends the change to the
     * ChatSettingManager singleton.
     */
    @Override
    public void checkSetting(boolean check) {
        isCheck = check;
        ChatSettingManager.getInstance().checkAlliancePushSetting(check);
    }
}
