/*
 * Keeps the grouped order of item keys, a list of groups of string keys, with a built-in default
 * returned until a non-empty order is set. Setting an order replaces the stored groups and rescans
 * them for the two random-chat keys. The rescan sets the instance flags and the global
 * ChatServiceController.randomChatEnable. The lazily built singleton runs the same scan on the
 * defaults in its constructor, so the flags are valid from the start.
 */
package com.dalrolio.chatservice.config;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.ChatServiceController;

import java.util.ArrayList;
import java.util.List;

public class CustomItemManager {
    private static final String TAG = "CustomItemManager";
    /**
     * Empty until setCustomSort is called; getCustomSort returns defaultCustomSort while it stays
     * empty.
     */
    private final List<List<String>> customSort = new ArrayList<>();
    private final List<List<String>> defaultCustomSort = new ArrayList<>();

    private boolean isGlobalEnable;

    private boolean isLocalEnable;

    public static final String KEY_FRIEND = "addressBook";
    public static final String KEY_BLOCK = "blockList";
    public static final String KEY_MOD = "modMessage";
    public static final String KEY_TIMELINE = "forum";
    public static final String KEY_STRANGER = "strangerMessage";
    public static final String KEY_COUNTRY_SYS = "systemMessageCountry";
    public static final String KEY_ALLIANCE_SYS = "systemMessageAlliance";
    public static final String KEY_GLOBAL_CHAT = "randomChatGlobal";
    public static final String KEY_LOCAL_CHAT = "randomChatLocal";
    public static final String KEY_CHANNEL_LIST = "channelList";

    private CustomItemManager() {
        initDefaultSort();
    }

    private void initDefaultSort() {
        List<String> group0 = new ArrayList<>();
        group0.add(KEY_FRIEND);
        group0.add(KEY_BLOCK);
        defaultCustomSort.add(group0);
        List<String> group1 = new ArrayList<>();
        group1.add(KEY_MOD);
        defaultCustomSort.add(group1);
        List<String> group2 = new ArrayList<>();
        group2.add(KEY_TIMELINE);
        defaultCustomSort.add(group2);
        List<String> group3 = new ArrayList<>();
        group3.add(KEY_STRANGER);
        group3.add(KEY_COUNTRY_SYS);
        group3.add(KEY_ALLIANCE_SYS);
        group3.add(KEY_GLOBAL_CHAT);
        group3.add(KEY_LOCAL_CHAT);
        group3.add(KEY_CHANNEL_LIST);
        defaultCustomSort.add(group3);
        initRandomChatSwitch(defaultCustomSort);
    }

    /**
     * Both flags are reset first, so keys missing from the new order turn them off; null or empty
     * groups are skipped. Example: [[addressBook],[randomChatLocal]] leaves isGlobalEnable false,
     * isLocalEnable true and randomChatEnable true.
     */
    private void initRandomChatSwitch(List<List<String>> customSort) {
        try {
            isGlobalEnable = false;
            isLocalEnable = false;
            for (List<String> list : customSort) {
                if (list != null && !list.isEmpty()) {
                    for (String customItem : list) {
                        if (KEY_GLOBAL_CHAT.equals(customItem)) {
                            isGlobalEnable = true;
                        } else if (KEY_LOCAL_CHAT.equals(customItem)) {
                            isLocalEnable = true;
                        }
                    }
                }
            }
            ChatServiceController.randomChatEnable = isGlobalEnable || isLocalEnable;
        } catch (Exception e) {
            // Any exception is only logged, leaving the flags at whatever the scan had reached.
            SDKLog.e(TAG, "initRandomChatSwitch", e);
        }
    }

    private static class Instance {
        public static final CustomItemManager instance = new CustomItemManager();
    }

    public static CustomItemManager getInstance() {
        return Instance.instance;
    }

    public List<List<String>> getCustomSort() {
        if (customSort == null || customSort.isEmpty()) {
            return defaultCustomSort;
        }
        return customSort;
    }

    public boolean isGlobalEnable() {
        return isGlobalEnable;
    }

    public boolean isLocalEnable() {
        return isLocalEnable;
    }

    public void setCustomSort(List<List<String>> customSort) {
        // The outer list is copied into the final field while the inner group lists are shared
        // with the caller; an empty list makes getCustomSort fall back to the defaults.
        this.customSort.clear();
        this.customSort.addAll(customSort);
        initRandomChatSwitch(customSort);
    }
}
