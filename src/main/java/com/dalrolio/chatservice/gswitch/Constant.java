/*
 * Defines the string keys for a set of Boolean switches and several event names, plus two static
 * tables that give default values for some of those keys. Every key is a public compile-time
 * constant, so other classes look up by these exact strings. The two package-private HashMaps,
 * NATIVE_DEFAULT and CHAT_DEFAULT, are filled once by static blocks when the class is first
 * initialized. No key is put into both tables, and many constants appear in neither, so code
 * reading a default has to pick the table that holds that key and handle keys held by neither.
 */
package com.dalrolio.chatservice.gswitch;

import java.util.HashMap;

/**
 * All state is static, so every reader in the process shares the same two default tables; an
 * instance of this class gives access to nothing extra.
 */
public class Constant {
    /**
     * Each key is a static final String set from a literal, so it is a compile-time constant that
     * javac copies into every class using it; changing a value here takes effect elsewhere only
     * after those classes are recompiled too. Lookups depend on the string, not the field name, so
     * two fields holding the same text would address the same entry.
     */
    public static final String TWITTER_SHARE = "share_twitter";
    /**
     * This key has no entry in either default table, like several others in this list (for example
     * ECG_CHAT_SHOW_COUNTRY_TIP_KEY and CHAT_BASE_CONFIG_NEW); only keys actually put in the
     * static blocks below get a default here.
     */
    public static final String PLAYER_GUIDE_SWITCH_ANDROID = "play_guide_switch_android";
    //h5 share switch
    public static final String H5_SHARE = "h5_native_share_android";
    public static final String FORUM_ANDROID = "forum_android";
    public static final String FORUM_REVIEW = "forum_need_review_android";
    public static final String FORUM_LOG = "forum_log_android";
    //forum regulation
    public static final String FORUM_REGULATION = "forum_regulation_android";
    public static final String FEEDBACK = "haptic_feedback_android";
    public static final String EQUIP_MESSAGE_OPT = "equip_message_opt_android";
    public static final String REPORT_PUSH_INFO ="report_push_info";
    public static final String ECG_CHAT_SHOW_COUNTRY_TIP_KEY = "original_showed_tip";
    public static final String ECG_CHAT_SHOW_ALLIANCE_TIP_KEY = "alliance_showed_tip";
    public static final String ECG_CHAT_SHOW_CHAT_OPT_LIMIT = "limit_speak_by_register_time";
    /**
     * Some values use camelCase rather than underscores, and matching is exact and case-sensitive,
     * so "logInitCostTime" and "loginitcosttime" would be two separate HashMap keys.
     */
    public static final String LOG_INIT_COST_TIME = "logInitCostTime";

    public static final String CHAT_BASE_CONFIG_NEW = "ecg_chat_new_base_config";
    public static final String CHAT_UI_ANDROID_V1 ="chat_ui_android_v1";
    public static final String FORM_MERGE_CHAT_ANDROID = "forum_merge_to_chat_android";
    public static final String CHAT_UI_SETTING = "new_chat_setting";
    public static final String CUSTOM_WEBSOCKET = "cs_custom_room_socket";
    public static final String WEBVIEW_JUMP_BROWSER = "webView_jumpBrowser";
    public static final String WEBVIEW_LOCAL_CACHE = "webview_local_cache";
    public static final String INVITATION_CODE_LAUNCH = "invitation_code_launch";
    public static final String CROSS_SERVICE_CHAT = "cross_service_join_alliance_chat";
    public static final String ECG_CHAT_IGNORED_ASN = "ecg_chat_ignored_asn";
    public static final String ECG_CHANGE_WEBSOCKET_URL_CONFIG_SWITCH = "ecg_change_websocket_url_config";
    public static final String ECG_CHAT_GOOGLE_TO_ALI = "chat_google_to_ali";
    public static final String ECG_CHAT_CLOSE_WEBSOCKET_OPT_DISABLE = "ecg_chat_close_websocket_opt_disable";
    public static final String ECG_CHAT_DONT_SHOW_TIP_TOGGLE = "ecg_chat_android_dont_show_tip";
    public static final String CHAT_EXPIRED_CONVERSATION="ecg_gray_expired_convocation_message";


    public static final String WHITE_LIST="ecg_white_list";
    public static final String CHAT_LIST_LOAD_OP = "ecg_chat_list_load_op_ad";
    public static final String CHAT_DEVELOPER_SWITCH_AD = "ecg_chat_developer_switch_ad";
    public static final String NO_NEED_REALNAME_AUTH="ecg_no_need_realname_auth";
    public static final String CHAT_TRANSLATE="ecg_chat_translate";
    public static final String MASK_WORD_LANGUAGE="ecg_chat_language_white_list";
    public static final String CHAT_HORN_SHOW="ecg_chat_horn";
    public static final String CHAT_SEND_ENABLE="ecg_chat_send_enable";
    public static final String CHAT_CREATE_GROUP_ENABLE="ecg_chat_create_group_enable";
    public static final String CHAT_SHOW_ADDRESS_BOOK="ecg_chat_show_address_book";
    public static final String CHAT_ENABLE = "ecg_chat";
    public static final String CHAT_SHOW_GM = "ecg_chat_show_gm3";
    public static final String CHAT_REPORT_OPT="ecg_chat_report_opt";
    public static final String CHAT_UNREAD_CLICK="ecg_chat_unread_click";
    public static final String CHAT_COUNTRY_HIDE_OTHER="ecg_chat_country_hide_other_send";
    public static final String CHAT_MESSAGE_DELETE="ecg_chat_message_delete_android";
    public static final String CHAT_SHOW_NORMAL_GROUP="ecg_chat_show_normal_group";
    public static final String CHAT_GAME_KEEP_SCREEN="ecg_game_diable_idle";
    public static final String CHAT_UI_V2="chat_ui_android_v2";
    public static final String CHAT_NO_PLAY_LAUNCH_VIDEO="ecg_do_not_play_launch_video";
    public static final String CHAT_SHOW_CUSTOM_HEAD_PIC="ecg_show_custom_head_pic";
    public static final String CHAT_BUILD_UP_MESSAGE="ecg_opt_build_up_message_show";
    public static final String CHAT_BUY_RED_PACKAGE="ecg_chat_send_red_envelope_log_buy";
    public static final String CHAT_SEND_RE_PACKAGE="ecg_chat_send_red_envelope_log_click";
    public static final String AD_MOB_DOT="ecg_admob_post_event";
    public static final String CHAT_RED_PACKAGE_ENABLE="ecg_chat_send_red_envelope";
    public static final String CHAT_RED_PACKAGE_DETAIL="ecg_chat_send_red_envelope_log_detail";
    public static final String CHAT_RED_PACKAGE_STATUS="ecg_opt_red_envelope_status";
    public static final String CHAT_RED_PACKAGE_SWITCH="ecg_chat_send_red_envelope_log_click_switch";
    public static final String CHAT_RED_PACKAGE_SELECT="ecg_chat_send_red_envelope_log_select_gift";
    public static final String CHAT_SEND_MESSAGE_FAILD="log_send_message_fail";
    public static final String CHAT_ANONYMOUS_RED_PACKAGE="ecg_chat_anonymous_red_package";
    public static final String CHAT_UI_SCROLL_OP="chat_ui_scroll_op_android";
    public static final String CHAT_MOD_MESSAGE_OP="ecg_chat_mod_msg_op_android";
    public static final String CHAT_UI_SCROLL_BOTTOM_OP="chat_ui_scroll_bottom_op_android";
    public static final String CHAT_TRANSLATE_OP="ecg_translate_message_op_android";
    public static final String CHAT_USE_NEW_CHAT="ecg_use_new_chat_ui_log";
    /**
     * The digits are part of the key text and must match exactly; CHAT_COMMON_MESSAGE_CLICK and
     * CHAT_COMMON_MESSAGE_BUBBLE_OPT extend the same prefix but are distinct keys with their own
     * entries.
     */
    public static final String CHAT_COMMON_MESSAGE="ecg_universal_message_format_39_40";
    public static final String CHAT_COMMON_MESSAGE_CLICK="ecg_universal_message_format_39_40_click";
    public static final String CHAT_SHOW_COUNTRY_FLAG="ecg_chat_show_country_flag";
    public static final String CHAT_IGNORE_USER_SET="ecg_new_chat_ignore_user_set";
    public static final String CHAT_ELEXIMG_HTTPS="ecg_eleximg_domain_use_https";
    public static final String CHAT_RED_PACKAGE_NEW_UI="new_redpacket_result_ui";
    public static final String CHAT_USER_NAME_NOT_OPT="ecg_chat_user_name_not_opt";
    public static final String CHAT_TEXT_EMOJI="ecg_text_emoji_mixed_input";
    public static final String CHAT_VOICE_MESSAGE_SUPPORT="ecg_support_audio_message";
    public static final String CHAT_COUNTRY_VOICE_MESSAGE_SUPPORT="ecg_support_audio_message_country";
    public static final String CHAT_ALLIANCE_VOICE_MESSAGE_SUPPORT="ecg_support_audio_message_alliance";
    public static final String CHAT_SINGLE_VOICE_MESSAGE_SUPPORT="ecg_support_audio_message_single";
    public static final String CHAT_SINGLE_MOD_VOICE_MESSAGE_SUPPORT="ecg_support_audio_message_single_mod";
    public static final String CHAT_GROUP_VOICE_MESSAGE_SUPPORT="ecg_support_audio_message_group";
    public static final String CHAT_AUTO_TRANSLATE="ecg_chat_auto_translate";
    public static final String CHAT_SEND_LATEST_MSG_BY_SUB_FRAGMENT="ecg_chat_send_latest_msg_by_sub_fragment";
    public static final String CHAT_RED_PACKAGE_COUNTRY_ENABLE="ecg_chat_send_red_envelope_country";
    public static final String CHAT_UNREAD_RED_ENVELOPE = "unread_red_envelope";
    public static final String CHAT_GAME_REWARD_VIDEO = "game_reward_video_timer_ignore_is_play";
    public static final String CHAT_LOG_WEBSOCKET_CONNECT = "logFirstSocketConnectTime";
    public static final String CHAT_LOG_SEND_MESSAGE = "logSendFirstMessageTime" ;
    public static final String CHAT_LOG_DOT = "analysis_click_new_chat_crash_android";
    public static final String CHAT_RED_PACKAGE_ALLIANCE_ENABLE="ecg_chat_send_red_envelope_alliance";
    public static final String CHAT_AUTO_TRANSLATE_BUTTON="show_button_when_auto_translate_disable";
    public static final String CHAT_OTHER_TAB_LAST_MESSAGE="sync_game_other_tab_latest_message";
    public static final String CHAT_RED_PACKAGE_ICON="red_envelope_display_props_icon";
    public static final String CHAT_LAUNCH_GROUP_CHAT="launch_group_chat_from_room";
    public static final String CHAT_LAUNCH_GROUP_CHAT_DOT="log_launch_group_chat";
    public static final String CHAT_DEBUG_DB="chat_debug_db_android";
    public static final String CHAT_TITLE_DIALOG="chat_title_dialog";
    public static final String CHAT_NOTIFY_NATIVE_SHOW="game_notify_native_show_tip";
    public static final String CHAT_COMMON_MESSAGE_BUBBLE_OPT="ecg_universal_message_format_39_40_bubble_opt";
    public static final String CHAT_GET_HISTORY_MSG_OPT="ecg_get_history_msg_opt";
    public static final String CHAT_LOAD_THREAD_OPT="ecg_chat_load_thread_opt_android";
    public static final String CHAT_LOAD_CHANNEL_OPT="ecg_dot_block_list";
    public static final String CHAT_OLD_DELETE_OPT="old_delete_opt";
    public static final String CHAT_OPT_THREAD_ASYNC_TASK="async_task_thread_opt";
    public static final String CHAT_MESSAGE_BUBBLE_OPT = "ecg_message_bubble_pressed_opt_android";
    public static final String CHAT_ACTIVITY_EXIT_OPT="ecg_activity_exit_opt_android";
    public static final String CHAT_MESSAGE_UPDATE_DISABLE_OPT="ecg_message_update_op_disable_android";
    public static final String CHAT_MYSTERIOUS_SEA_NEW="ecg_mysterious_sea_chat_new";
    public static final String CHAT_KNIGHT_ICON_SHOW="ecg_chat_knight_icon_show";
    public static final String CHAT_KNIGHT_ICON_SHOW_GAME="knight_arena";
    public static final String CHAT_LATEST_MESSAGE_OP="ecg_query_last_msg_op_android";
    public static final String CHAT_SHOW_BUBBLE_OP="ecg_chat_bubble_op_android";
    public static final String ECG_CHAT_REPORT_IN_BATTLE_DISABLE = "ecg_chat_report_in_battle_disable";
    public static final String CHAT_MYSTERIOUS_SEA="ecg_mysterious_sea_chat";
    public static final String ECG_CHAT_SESSION_CHECK_OPT_ENABLE="ecg_chat_session_check_opt_enable";
    public static final String CHAT_OPT_SERVER_TIME="time_stamp_opt";
    public static final String CHAT_OPT_GET_WS_SERVER_LIST="get_ws_server_list_opt";
    public static final String ECG_CHAT_PVE_SUPPORT_SWITCH="android_pve_support";
    public static final String CHAT_LATEST_MESSAGE_OPT="ecg_chat_latest_message_opt_android";
    public static final String CHAT_DO_NOT_HANDLE_ACCOUNT_DESTROYED_MESSAGE = "android_handle_destroyed_account_disable";
    public static final String ECG_CHAT_GROUP_MANAGER_KICK_DISABLE = "ecg_chat_group_manager_kick_disable";
    public static final String CHAT_ALLIANCE_SYSTEM_NOTICE = "ecg_chat_alliance_system_notice_android";
    public static final String CHAT_ALLIANCE_SYSTEM_NOTICE2 = "ecg_chat_alliance_system_notice_android2";
    /**
     * Unlike the other keys, this value is a pattern with one %s slot rather than a finished key:
     * String.format(CHAT_BATTLE_TOGGLE, "sea") yields "battle_chat_sea". Neither the pattern nor
     * any formatted variant is put into either default table.
     */
    public static final String CHAT_BATTLE_TOGGLE = "battle_chat_%s";
    public static final String CHAT_SHOW_USER_FLAGS = "ecg_show_all_user_flags";
    public static final String CHAT_ACCOUNT_CHANGE_INITDB_OPT="account_change_initDB_opt";
    public static final String CHAT_IMAGE_LOAD_OPT = "ecg_chat_image_load_opt_android";
    public static final String CHAT_EMOJI_SUBSCRIBE_OPT = "ecg_chat_emoji_subscibe_opt";
    public static final String CHAT_OPT_LOG_TO_BI_TOGGLE = "log_to_bi_v1";
    public static final String CHAT_MOD_OPT_TOGGLE = "ecg_chat_mod_opt_toggle";
    public static final String CHAT_SHOW_EXPIRED_MESSAGE = "ecg_show_expired_messages";
    public static final String CHAT_OPT_LOG_EVENT_TOGGLE = "log_seawar_chat_stuck";
    public static final String CHAT_NEW_SETTING="new_chat_setting_android";
    public static final String CHAT_SA_CAMP_CHANNEL_DONT_SHOW_TOGGLE = "android_sa_camp_channel_dont_show";
    public static final String CHAT_OB_TOGGLE = "ecg_ob_battle_watch";
    public static final String CHAT_TRANSLATE_URL_SWITCH = "ecg_chat_translate_url_update_android";

    /**
     * These nine ECG_CHAT_EVENT_ strings use a capitalized style, and none is entered in either
     * default table, so they carry no default Boolean here.
     */
    public static final String ECG_CHAT_EVENT_SWITCH_INIT_RESULT = "ECGChatSwitchInitResult";
    public static final String ECG_CHAT_EVENT_CONFIG_V3_INIT = "ECGChatV3ConfigInit";
    public static final String ECG_CHAT_EVENT_SOCKET_CONNECT_BEGIN = "ECGChatConnectBegin";
    public static final String ECG_CHAT_EVENT_SOCKET_CONNECT_BEGIN_INVOKER = "ECGChatConnectInvoker";
    public static final String ECG_CHAT_EVENT_SOCKET_CONNECT_SUCCESS = "ECGChatConnectSuccess";
    public static final String ECG_CHAT_EVENT_SOCKET_CONNECT_CLOSE = "ECGChatConnectClose";
    public static final String ECG_CHAT_EVENT_SOCKET_CONNECT_ERROR = "ECGChatConnectError";
    public static final String ECG_CHAT_EVENT_CONNECT_COST_TIME = "ECGChatConnectCostTime";
    public static final String ECG_CHAT_EVENT_RECEIVE_MESSAGE_COST = "ECGChatReceiveMessageCostTime";

    /**
     * Declared after the event names and left out of both default tables, so this key has no
     * default entry.
     */
    public static final String CHAT_SECT_FORCES_TOGGLE = "force_chat";

    /**
     * Defaults for a small group of keys kept apart from CHAT_DEFAULT. The final modifier fixes
     * only the reference, so code in this package can still put or remove entries after class
     * initialization; HashMap is unsynchronized, so such changes made while other threads read it
     * need outside coordination.
     */
    static final HashMap<String, Boolean> NATIVE_DEFAULT = new HashMap<>();

    /**
     * Static initializers run in textual order, so this block must stay below the NATIVE_DEFAULT
     * declaration; placed above it, the put calls would be an illegal forward reference and the
     * class would not compile.
     */
    static
    {
        //share twitter
        NATIVE_DEFAULT.put(TWITTER_SHARE, false);
        //change ui
        NATIVE_DEFAULT.put(CHAT_UI_SETTING, false);
        // CHAT_NEW_SETTING ("new_chat_setting_android") and CHAT_UI_SETTING ("new_chat_setting")
        // are different strings, so they are two separate entries here, both false.
        NATIVE_DEFAULT.put(CHAT_NEW_SETTING, false);
        NATIVE_DEFAULT.put(CHAT_RED_PACKAGE_NEW_UI, false);
        //google to ali pay
        NATIVE_DEFAULT.put(ECG_CHAT_GOOGLE_TO_ALI, false);
    }

    /**
     * HashMap.get returns null for a key that was never put, so unboxing the result straight into
     * a boolean throws NullPointerException. For example, CHAT_DEFAULT.get(TWITTER_SHARE) is null
     * because that key is held only in NATIVE_DEFAULT.
     */
    static final HashMap<String, Boolean> CHAT_DEFAULT = new HashMap<String, Boolean>();

    /**
     * Same ordering rule as the block above: it relies on CHAT_DEFAULT already being assigned.
     * Every put here uses a distinct string, so no entry overwrites another; adding a key whose
     * text matches an existing one would replace the earlier value, with the later put winning.
     */
    static
    {
        // chat config
        CHAT_DEFAULT.put(H5_SHARE, false);
        CHAT_DEFAULT.put(FORUM_ANDROID, false);
        CHAT_DEFAULT.put(FORUM_REVIEW, false);
        CHAT_DEFAULT.put(FORUM_LOG, false);
        CHAT_DEFAULT.put(FORUM_REGULATION, false);
        CHAT_DEFAULT.put(FEEDBACK, false);
        CHAT_DEFAULT.put(EQUIP_MESSAGE_OPT, false);
        CHAT_DEFAULT.put(CUSTOM_WEBSOCKET, false);
        CHAT_DEFAULT.put(WEBVIEW_JUMP_BROWSER, false);
        CHAT_DEFAULT.put(REPORT_PUSH_INFO, false);
        CHAT_DEFAULT.put(CHAT_UI_ANDROID_V1, false);
        CHAT_DEFAULT.put(FORM_MERGE_CHAT_ANDROID, false);
        CHAT_DEFAULT.put(LOG_INIT_COST_TIME, false);
        CHAT_DEFAULT.put(WEBVIEW_LOCAL_CACHE, false);
        CHAT_DEFAULT.put(INVITATION_CODE_LAUNCH, false);
        CHAT_DEFAULT.put(CROSS_SERVICE_CHAT, false);
        CHAT_DEFAULT.put(WHITE_LIST, false);
        CHAT_DEFAULT.put(CHAT_LIST_LOAD_OP, false);
        CHAT_DEFAULT.put(CHAT_DEVELOPER_SWITCH_AD, false);
        CHAT_DEFAULT.put(NO_NEED_REALNAME_AUTH,false);
        CHAT_DEFAULT.put(CHAT_TRANSLATE,false);
        CHAT_DEFAULT.put(MASK_WORD_LANGUAGE,false);
        CHAT_DEFAULT.put(CHAT_HORN_SHOW,false);

        // The order of puts in this block has no effect on lookups, since HashMap keeps no
        // insertion order; the blank lines only group related keys.
        CHAT_DEFAULT.put(CHAT_SEND_ENABLE,false);
        CHAT_DEFAULT.put(CHAT_CREATE_GROUP_ENABLE,false);
        CHAT_DEFAULT.put(CHAT_SHOW_ADDRESS_BOOK,false);
        CHAT_DEFAULT.put(CHAT_ENABLE,false);
        CHAT_DEFAULT.put(CHAT_SHOW_GM,false);
        CHAT_DEFAULT.put(CHAT_REPORT_OPT,false);
        CHAT_DEFAULT.put(CHAT_UNREAD_CLICK,false);
        CHAT_DEFAULT.put(CHAT_COUNTRY_HIDE_OTHER,false);
        CHAT_DEFAULT.put(CHAT_MESSAGE_DELETE,false);
        CHAT_DEFAULT.put(CHAT_SHOW_NORMAL_GROUP,false);

        CHAT_DEFAULT.put(CHAT_GAME_KEEP_SCREEN,false);

        CHAT_DEFAULT.put(CHAT_UI_V2,false);
        CHAT_DEFAULT.put(CHAT_UI_SCROLL_OP,false);

        CHAT_DEFAULT.put(CHAT_EXPIRED_CONVERSATION,false);

        CHAT_DEFAULT.put(CHAT_LATEST_MESSAGE_OP,false);
        CHAT_DEFAULT.put(CHAT_TRANSLATE_OP,false);
        CHAT_DEFAULT.put(CHAT_NO_PLAY_LAUNCH_VIDEO,false);
        CHAT_DEFAULT.put(CHAT_SHOW_CUSTOM_HEAD_PIC,false);
        CHAT_DEFAULT.put(CHAT_SHOW_COUNTRY_FLAG,false);
        CHAT_DEFAULT.put(CHAT_SHOW_BUBBLE_OP,false);

        CHAT_DEFAULT.put(CHAT_MOD_MESSAGE_OP,false);
        CHAT_DEFAULT.put(CHAT_COMMON_MESSAGE,false);
        CHAT_DEFAULT.put(CHAT_USE_NEW_CHAT,false);
        CHAT_DEFAULT.put(CHAT_COMMON_MESSAGE_CLICK,false);
        CHAT_DEFAULT.put(CHAT_IGNORE_USER_SET,false);
        CHAT_DEFAULT.put(CHAT_ELEXIMG_HTTPS,false);
        CHAT_DEFAULT.put(CHAT_TEXT_EMOJI,false);

        // The six voice-message keys are separate entries; nothing in this table links them, so
        // changing one default leaves the other five at false.
        CHAT_DEFAULT.put(CHAT_VOICE_MESSAGE_SUPPORT,false);
        CHAT_DEFAULT.put(CHAT_COUNTRY_VOICE_MESSAGE_SUPPORT,false);
        CHAT_DEFAULT.put(CHAT_ALLIANCE_VOICE_MESSAGE_SUPPORT,false);
        CHAT_DEFAULT.put(CHAT_SINGLE_VOICE_MESSAGE_SUPPORT,false);
        CHAT_DEFAULT.put(CHAT_SINGLE_MOD_VOICE_MESSAGE_SUPPORT,false);
        CHAT_DEFAULT.put(CHAT_GROUP_VOICE_MESSAGE_SUPPORT,false);

        CHAT_DEFAULT.put(CHAT_BUILD_UP_MESSAGE,false);
        CHAT_DEFAULT.put(AD_MOB_DOT,false);
        CHAT_DEFAULT.put(CHAT_RED_PACKAGE_ENABLE,false);
        CHAT_DEFAULT.put(CHAT_RED_PACKAGE_STATUS,false);

        CHAT_DEFAULT.put(CHAT_BUY_RED_PACKAGE,false);
        CHAT_DEFAULT.put(CHAT_SEND_RE_PACKAGE,false);
        CHAT_DEFAULT.put(CHAT_RED_PACKAGE_DETAIL,false);
        CHAT_DEFAULT.put(CHAT_RED_PACKAGE_SWITCH,false);
        CHAT_DEFAULT.put(CHAT_RED_PACKAGE_SELECT,false);
        CHAT_DEFAULT.put(CHAT_SEND_MESSAGE_FAILD,false);
        CHAT_DEFAULT.put(CHAT_UNREAD_RED_ENVELOPE,false);
        CHAT_DEFAULT.put(CHAT_GAME_REWARD_VIDEO,false);
        // These two keys hold camelCase text ("logFirstSocketConnectTime",
        // "logSendFirstMessageTime") and are stored exactly as written, so a lookup using any
        // other casing finds no entry.
        CHAT_DEFAULT.put(CHAT_LOG_WEBSOCKET_CONNECT,false);
        CHAT_DEFAULT.put(CHAT_LOG_SEND_MESSAGE,false);
        CHAT_DEFAULT.put(CHAT_LOG_DOT,false);
        CHAT_DEFAULT.put(CHAT_AUTO_TRANSLATE,false);
        CHAT_DEFAULT.put(CHAT_AUTO_TRANSLATE_BUTTON,false);
        CHAT_DEFAULT.put(CHAT_OTHER_TAB_LAST_MESSAGE,false);
        CHAT_DEFAULT.put(CHAT_RED_PACKAGE_ICON,false);
        CHAT_DEFAULT.put(CHAT_LAUNCH_GROUP_CHAT,false);
        CHAT_DEFAULT.put(CHAT_LAUNCH_GROUP_CHAT_DOT,false);
        CHAT_DEFAULT.put(CHAT_DEBUG_DB,false);
        CHAT_DEFAULT.put(CHAT_NOTIFY_NATIVE_SHOW,false);
        CHAT_DEFAULT.put(CHAT_COMMON_MESSAGE_BUBBLE_OPT,false);
        CHAT_DEFAULT.put(CHAT_MESSAGE_BUBBLE_OPT,false);
        CHAT_DEFAULT.put(CHAT_LOAD_THREAD_OPT,false);
        CHAT_DEFAULT.put(CHAT_ACTIVITY_EXIT_OPT,false);
        CHAT_DEFAULT.put(CHAT_MESSAGE_UPDATE_DISABLE_OPT,false);
        CHAT_DEFAULT.put(CHAT_LATEST_MESSAGE_OPT,false);
        // This entry and ECG_CHAT_SESSION_CHECK_OPT_ENABLE below are the only true values in
        // either table; every other default in both maps is false. No other line sets them, so
        // changing either default means changing the literal here.
        CHAT_DEFAULT.put(CHAT_OPT_GET_WS_SERVER_LIST,true);
        CHAT_DEFAULT.put(ECG_CHAT_CLOSE_WEBSOCKET_OPT_DISABLE,false);
        // Class initialization completes only after this last put, so another thread that first
        // touches Constant waits for the whole block to finish and then sees every entry,
        // including this one.
        CHAT_DEFAULT.put(ECG_CHAT_SESSION_CHECK_OPT_ENABLE,true);
    }
}
