/*
 * Holds the lookup keys for localized UI text; passing one to LanguageManager.getLangKey returns
 * the string to display, so changing a value changes which text appears wherever the constant is
 * used. Most values are numeric ids, a few are word keys, and the last group are full phrases.
 * Some values are shared, so two constants can resolve to the same text.
 */
package com.dalrolio.ecg.chatui.language;

public class LanguageKey {
    public static final String KEY_LORD_NAME = "140247";
    public static final String KEY_IGNORE = "139501";
    public static final String KEY_BLOCK_MESSAGE = "101744"; // message blocked
    public static final String KEY_NOTIFY_R4 = "105634";
    public static final String KEY_RENAME = "110001";
    public static final String KEY_DELETE = "115890";
    public static final String KEY_ALL_MEMBER = "115672";
    public static final String KEY_MESSAGE = "115791";
    public static final String KEY_COUNTRY = "105300";
    public static final String KEY_TEAM = "52098410";
    public static final String KEY_SA_CAMP_TEAM = "80000275";
    public static final String KEY_ALLIANCE = "115000";
    public static final String KEY_QUIT_GROUP = "105344"; // select quit group
    public static final String KEY_QUIT_GROUP_TIP = "105350"; // do quit group tip
    public static final String KEY_JOIN_ALLIANCE = "150473";
    public static final String KEY_SHIELD = "105312"; // shield top title: Shield
    public static final String KEY_UNSHIELD = "105315"; // Cancel Shielding
    public static final String KEY_PRESET = "682091"; // 预设语
    public static final String KEY_SEND = "682090"; // 发送
    public static final String KEY_CUSTOM = "132206";
    public static final String KEY_OTHER = "176018";
    public static final String KEY_LOCAL_CHAT = "132280";
    public static final String KEY_GLOBAL_CHAT = "132281";
    public static final String KEY_SHIELD_LIST = "132516";
    public static final String KEY_MESSAGE_PUSH = "132507";
    public static final String KEY_GROUP_CHAT = "132515";
    public static final String KEY_NEW_FRIEND = "132514";
    public static final String KEY_NEW_GROUP_CHAT = "132510";
    /**
     * Same value as KEY_NEW_GROUP_CHAT, so both names resolve to one string, and changing either
     * value splits them.
     */
    public static final String KEY_CREATE_GROUP = "132510";
    public static final String KEY_TIMELINE = "132513";
    public static final String KEY_CHOICE_MEMBER = "132509";
    public static final String KEY_FRIEND = "132512";
    public static final String KEY_SYSTEM = "132519";
    public static final String KEY_CHAT_INFO = "132511";
    public static final String KEY_QUIT_GROUP_CHAT = "132518";
    public static final String KEY_MOD = "132000";
    public static final String KEY_ACCEPT = "132112";

    /**
     * RedPackageUIHelper looks up KEY_RED_PACKAGE and passes its text as the argument of
     * KEY_RED_PACKAGE_TIP to build the default red-package title.
     */
    public static final String KEY_RED_PACKAGE = "104983";
    public static final String KEY_RED_PACKAGE_TIP = "104973";
    public static final String KEY_RED_PACKAGE_RECEIVE_STATUS_TIP = "104976";
    public static final String KEY_RED_PACKAGE_DETAIL = "104994";
    public static final String KEY_RED_PACKAGE_DETAIL_TIP = "104988";
    public static final String KEY_RED_PACKAGE_RECEIVE_TIP_GLOD = "104991";
    public static final String KEY_RED_PACKAGE_RECEIVE_TIP_PROPS = "650490";
    public static final String KEY_RED_PACKAGE_COUNT = "104968";
    public static final String KEY_RED_PACKAGE_COUNT_TIP = "104990";
    public static final String KEY_RED_PACKAGE_COUNT_RANDOM = "104969";
    public static final String KEY_RED_PACKAGE_MESSAGE = "160252";
    public static final String KEY_CROSS_SERVICE_TIP = "137705";
    public static final String KEY_BATTLE_CHAT = "360089";
    public static final String KEY_BATTLE_CHAT_CAMP = "360088";
    public static final String KEY_ADA_WORLD = "52630580";

    /**
     * Eight-digit ids sit beside six-digit ones; these strings are passed unchanged to getLangKey,
     * so none should be padded or trimmed.
     */
    public static final String KEY_SECT_FORCE = "52248046";
    public static final String KEY_BUILD_UP = "10200069";
    public static final String KEY_BUILD_UP_EXPIRE = "10200068";

    /**
     * These keys are words rather than numbers but go through the same lookup.
     */
    public static final String KEY_CANCEL = "cancel_btn_label";
    public static final String KEY_OK = "confirm";
    public static final String KEY_E100076 = "E100076";

    public static final String KEY_NO_ALLIANCE_TIP = "E100068";
    public static final String KEY_CHAT = "164322";
    public static final String KEY_NAME = "165222";

    public static final String KEY_RED_PACKAGE_MESSAGE_TIP = "670683";
    public static final String KEY_RED_PACKAGE_MESSAGE_HINT = "670681";
    public static final String KEY_RED_PACKAGE_MESSAGE_CURRENT_CONVERSATION = "670682";
    public static final String KEY_RED_PACKAGE_MESSAGE_CURRENT_ALLIANCE = "670685";
    public static final String KEY_RED_PACKAGE_MESSAGE_CURRENT_COUNTRY = "670686";
    public static final String KEY_RED_PACKAGE_CURRENT_COUNT = "670684";
    public static final String KEY_RED_PACKAGE_INPUT_COUNT_TIP = "670680";
    public static final String KEY_FRIEND_EMPTY_TOP = "670596";
    public static final String KEY_SWIPE_UP_CANCEL = "670600";
    public static final String KEY_KEEP_TALK = "670598";
    public static final String KEY_VOICE_PERMISSION_TIP = "670599";
    public static final String KEY_END_RELEASE = "670601";
    public static final String KEY_TALK_SHORT_TIP = "670602";
    public static final String KEY_TALK_LONG_TIP = "670603";
    public static final String KEY_VOICE_EXPIRE = "670604";
    /**
     * getRedPackageTip returns this key's text for every state while the red envelope status
     * switch is disabled.
     */
    public static final String KEY_CLICK_TO_DETAIL = "101135";
    /**
     * Used by getRedPackageTip for states 4 through 8.
     */
    public static final String KEY_NOT_FULFILLED = "180013";
    /**
     * With the next three keys this covers the remaining tip states: 1 click to claim, 0 claimed,
     * 2 has claimed, and 3 or any unmatched state expired.
     */
    public static final String KEY_CLICK_TO_CLAIM = "104974";
    public static final String KEY_CLAIMED = "650485";
    public static final String KEY_HAS_CLAIMED = "650486";
    public static final String KEY_HAS_EXPIRED = "650484";
    public static final String KEY_SEND_RED_PACKAGE = "650495";

    /**
     * Unlike the keys above, these values are full phrases rather than ids; they are still only
     * keys, so editing a single character changes which entry is looked up.
     */
    public static final String KEY_CHAT_CLEAR = "清空聊天记录";
    public static final String KEY_CHAT_TOP = "设置置顶";
    public static final String KEY_CHAT_MUTE = "消息免打扰";
    public static final String KEY_CHAT_SHIELD = "屏蔽此人";
    public static final String KEY_PROFILE = "个人信息";
    public static final String KEY_CHAT_PUSH = "聊天消息推送";
}
