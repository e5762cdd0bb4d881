/*
 * Holds the process-wide chat settings and runs the config fetch. init clears hasInit and lets
 * registered listeners prepare through onBefore. It then has ConfigInterface.Factory build a
 * fetcher from one of two URL lists, runs it and logs the elapsed time through ChatDot. Finally it
 * marks hasInit and calls onAfter. The settings objects are filled through the setters, and
 * whether onAfter notifies anyone depends on setInitResult, which init never calls itself.
 */
package com.dalrolio.chatservice.config;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.impl.ConfigInterface;
import com.dalrolio.chatservice.controller.ChatDot;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.net.URLManager;

import java.util.ArrayList;
import java.util.Iterator;

public class ConfigManager {
    private static final String TAG = "ConfigManager";

    /**
     * Every access shown holds the ConfigManager.class lock; null entries are tolerated and
     * skipped when notifying.
     */
    private ArrayList<Listener> listeners = new ArrayList<>();

    public static final String[] URLS = {
            "https://config-one.example/api/v1global_config",
            "https://config-two.example/api/v1global_config",
            "https://config-three.example:9443/api/v1global_config"};

    /**
     * These are final and updated in place through copy, so references handed out by the getters
     * keep seeing later config.
     */
    private final ChatSetting chatSetting = new ChatSetting();
    private final UserSetting userSetting = new UserSetting();
    private final AutoTranslateConfig autoTranslateConfig = new AutoTranslateConfig();

    /**
     * Written only through setInitResult; init never changes it, so onAfter relies on whatever
     * value was stored.
     */
    private volatile boolean isInitResult;
    private volatile boolean hasInit;

    private ConfigManager() {
    }

    /**
     * Holder class: the singleton is built when getInstance first touches it, and JVM class
     * initialisation makes that happen once across threads.
     */
    private static class Instance {
        public static final ConfigManager instance = new ConfigManager();

    }

    public static ConfigManager getInstance() {
        return Instance.instance;
    }

    private void initConfig() {
        long startTime = System.currentTimeMillis();
        // The switch picks where the URL list comes from: URLManager when enabled, otherwise the
        // fixed URLS array.
        if (SwitchManager.isEnable("chat_google_to_ali")) {
            ConfigInterface.Factory.create(URLManager.getInstance().getURLS()).initConfig();
        } else {
            ConfigInterface.Factory.create(URLS).initConfig();
        }
        ChatDot.dotMethodCostTime("globalConfig", startTime);
    }

    private void onAfter() {
        try {
            if (isInitResult) {
                synchronized (ConfigManager.class) {
                    // Each listener is removed after its onAfter, so it gets at most one; when
                    // isInitResult is false nothing is removed and listeners stay for the next
                    // init.
                    for (Iterator<ConfigManager.Listener> i = listeners.iterator(); i.hasNext(); ) {
                        ConfigManager.Listener listener = i.next();
                        if (listener != null) {
                            listener.onAfter();
                        }
                        i.remove();
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "onAfter:", e);
        }
    }

    private void onBefore() {
        try {
            synchronized (ConfigManager.class) {
                // Unlike onAfter, nothing is removed here, so every init repeats onBefore for the
                // listeners still registered.
                for (ConfigManager.Listener listener : listeners) {
                    if (listener != null) {
                        listener.onBefore();
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "onBefore:", e);
        }
    }

    public void addSingleListener(ConfigManager.Listener listener) {
        synchronized (ConfigManager.class) {
            listeners.add(listener);
        }
    }

    public AutoTranslateConfig getAutoTranslateConfig() {
        return autoTranslateConfig;
    }

    public ChatSetting getChatSetting() {
        return chatSetting;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public boolean hasInit() {
        return hasInit;
    }

    public void init() {
        // hasInit stays false for the whole fetch and becomes true afterwards even if the fetch
        // failed; success is reported only by isInitResult.
        hasInit = false;
        onBefore();
        initConfig();
        hasInit = true;
        onAfter();
    }

    public boolean isInitResult() {
        return isInitResult;
    }

    public interface Listener {
        void onBefore();

        void onAfter();
    }

    public void setAutoTranslateConfig(AutoTranslateConfig autoTranslateConfig) {
        this.autoTranslateConfig.copy(autoTranslateConfig);
    }

    public void setChatSetting(ChatSetting chatSetting) {
        this.chatSetting.copy(chatSetting);
    }

    public void setInitResult(boolean initResult) {
        isInitResult = initResult;
    }
}
