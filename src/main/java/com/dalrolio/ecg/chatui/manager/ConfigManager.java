/*
 * Static pass-through to the chat service's ConfigManager singleton. It reads the country and
 * alliance system message limits from the chat settings, and it reads or writes the alliance push
 * flag in the user settings.
 */
package com.dalrolio.ecg.chatui.manager;

public class ConfigManager {

    // 国家系统消息最大值
    public static int getCountrySysMaxMessageCount() {
        return com.dalrolio.chatservice.config.ConfigManager.getInstance().getChatSetting().getCountrySystemMessageCount();
    }

    // 联盟系统消息最大值
    public static int getAllianceSysMaxMessageCount() {
        return com.dalrolio.chatservice.config.ConfigManager.getInstance().getChatSetting().getAllianceSystemMessageCount();
    }

    // 联盟推送
    public static boolean isAlliancePush() {
        return  com.dalrolio.chatservice.config.ConfigManager.getInstance().getUserSetting().isAlliancePush();
    }

    public static void setAlliancePush(boolean enable) {
        // Passes true as the second argument on every write.
        com.dalrolio.chatservice.config.ConfigManager.getInstance().getUserSetting().setAlliancePush(enable, true);
    }
}
