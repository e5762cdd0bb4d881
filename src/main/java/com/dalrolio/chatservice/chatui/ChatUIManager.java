/*
 * Decides from remote switches whether the separate chat UI module is used and forwards enable and
 * show calls to it. The module is reached only by reflection: isSupport checks that its
 * implementation class loads, and init builds it with the application context. After init,
 * setChatUI applies the current decision at once and again each time the switch listener's onAfter
 * runs, which also marks the manager initialised and sends a one-time usage report. setChatUI and
 * showChatActivity call mChatUI directly, so init must have succeeded first.
 */
package com.dalrolio.chatservice.chatui;

import android.app.Activity;
import android.content.Context;

import com.dalrolio.chatservice.chatui.listener.ChatUI;
import com.dalrolio.chatservice.chatui.log.LogReportManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.ChatSetting;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.view.ChannelListFragment;

/**
 * 控制开启ChatUI新版本还是老版本的类
 */

public class ChatUIManager {

    private static final boolean DEBUG = true;
    private static final String TAG = "ChatUIManager";

    /**
     * True when any one of the three settings switches is on; enableChatUI needs this as well.
     */
    public static boolean enableChatSetting() {
        return SwitchManager.isEnable("ecg_new_chat_ignore_user_set") || SwitchManager.isEnable("new_chat_setting")
                || SwitchManager.isEnable("new_chat_setting_android");
    }

    public static boolean enableChatTitleDialog() {
        return SwitchManager.isEnable("chat_title_dialog");
    }

    public static boolean enableChatUI() {
        // All three parts must hold: the module class loads, a settings switch is on, and either
        // the V1 or V2 switch is on.
        return isSupport() && enableChatSetting() && (enableChatUIV1() || enableChatUIV2());
    }

    public static boolean enableChatUIV1() {
        return SwitchManager.isEnable("chat_ui_android_v1");
    }

    public static boolean enableChatUIV2() {
        return SwitchManager.isEnable("chat_ui_android_v2");
    }

    public static boolean enableTimelineChatUI() {
        return SwitchManager.isEnable("forum_merge_to_chat_android");
    }

    public static ChatUIManager getInstance() {
        return Instance.instance;
    }

    /**
     * True only when the group-launch switch is not disabled and channelType is in the configured
     * list; for a list of {0, 3}, type 3 gives true and type 2 false. A missing setting, a null
     * list or any exception gives false.
     */
    public static boolean isCreateGroupEnable(int channelType) {
        try {
            if (SwitchManager.isDisable("launch_group_chat_from_room")) {
                return false;
            }
            ChatSetting mChatSetting = ConfigManager.getInstance().getChatSetting();
            if (mChatSetting != null) {
                if (mChatSetting.getLaunchGroupChannelTypes() != null) {
                    int[] launchGroupChannelTypes = mChatSetting.getLaunchGroupChannelTypes();
                    for (int i : launchGroupChannelTypes) {
                        if (channelType == i) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "isCreateGroupEnable err:", e);
        }
        return false;
    }

    public static boolean isFriendEnable() {
        return SwitchManager.isEnable("ecg_chat_show_address_book");
    }

    public static boolean isGroupEnable() {
        return SwitchManager.isEnable("ecg_chat_create_group_enable");
    }

    public static boolean isMessageEnable() {
        return true;
    }

    public static boolean isProfileEnable() {
        return false;
    }

    /**
     * Any exception from loading the class, such as a missing class, counts as not supported.
     */
    private static boolean isSupport() {
        try {
            Class.forName("com.dalrolio.ecg.chatui.manager.ChatUIImpl");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTimeLineEnable() {
        return false;
    }

    private ChatUI mChatUI;
    private boolean mDot;
    /**
     * Set only in the switch listener's onAfter, so it stays false until switches have been
     * delivered at least once after init.
     */
    private volatile boolean sInit = false;

    private ChatUIManager() {

    }

    public void dotChat() {
        // The mDot flag limits the report to the first call on this instance.
        if (!mDot) {
            LogReportManager.reportChat(enableChatUI());
            mDot = true;
        }
    }

    public ChatUI getChatUI() {
        return mChatUI;
    }

    public boolean hasInitChatUI() {
        return sInit;
    }

    public void init(Context context) {
        SDKLog.d(TAG, "ChatUI init");
        try {
            mChatUI = (ChatUI) Class.forName("com.dalrolio.ecg.chatui.manager.ChatUIImpl").getDeclaredConstructor(Context.class).newInstance(context.getApplicationContext());
            setChatUI(enableChatUI());
            // Re-evaluates after each switch update, since the decision made just above used the
            // values present at init time.
            SwitchManager.addSingleListener(new SwitchManager.Listener() {
                @Override
                public void onAfter() {
                    ChatUIManager.this.setChatUI(enableChatUI());
                    sInit = true;
                    dotChat();
                }

                @Override
                public void onBefore() {
                }
            });
        } catch (Exception e) {
            SDKLog.d(TAG, "init err:", e);
        }
    }

    public void setChatUI(boolean enable) {
        SDKLog.d(TAG, "setChatUI enable:" + enable);
        if (enable) {
            mChatUI.chatUIEnable();
        } else {
            mChatUI.chatUIDisable();
        }
    }

    public void showChatActivity(Activity activity, int position) {
        SDKLog.d(TAG, "showChatActivity channelType:" +position);
        // The controller flags are set before the module opens its activity; position is passed on
        // unchanged.
        ChatServiceController.isNativeOpenning = true;
        ChatServiceController.isNativeShowing = true;
        ChatServiceController.isReturningToGame = false;
        ChannelListFragment.preventSecondChannelId = false;
        mChatUI.showChatActivity(activity, position);
    }

    /**
     * Holder class: the instance is created when getInstance first touches it.
     */
    private static class Instance {
        public static final ChatUIManager instance = new ChatUIManager();
    }

}
