/*
 * Holds chat configuration built from one JSON object by the static parse. It covers which message
 * types each channel allows, red-dot tip flags, voice limits, ban authority types, old-data
 * pruning thresholds and a pinned notice. parse creates a fresh instance and fills it section by
 * section through the setters. It returns that instance even when parsing stops early on an
 * exception, so absent or failed sections keep the field defaults. The messageShow object is also
 * kept in a static field shared by all instances, which the battle tip getters read using a key
 * built from the battle type. copy takes over another instance's values by reference, so its
 * arrays and maps end up shared between the two instances.
 */
package com.dalrolio.chatservice.config;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new instance already answers every getter: arrays start empty, both system message counts at
 * 100, voice countdown and maximum at 10 and 60, wait time at 5, tips and pruning counts at 0,
 * notice strings empty and the notice switch off.
 */
public class ChatSetting {
    private static final String TAG = "ChatSetting";
    private int countryNormalMessageTypes[] = new int[0];
    private int countrySystemMessageTypes[] = new int[0];
    private int countrySystemMessageCount = 100;
    private int allianceNormalMessageTypes[] = new int[0];
    private int allianceSystemMessageTypes[] = new int[0];
    private int allianceSystemMessageCount = 100;
    private int singleNormalMessageTypes[] = new int[0];
    private int groupNormalMessageTypes[] = new int[0];
    private int knightTeamMessageTypes[] = new int[0];
    private int voiceCountDown = 10;
    private int voiceMaxDuration = 60;
    private int countryTabTip;
    private int countrySystemTip;
    private int allianceTabTip;
    private int allianceSystemTip;
    private int saCampTip;
    private int strangerMessageBoxTip;
    private int modMessageTip;
    private int normalGroupChatTip;
    private int singleChatTip;
    private int sectForceTip;
    private int translateMessageTypes[] = new int[0];

    private int[] launchGroupChannelTypes = new int[0];
    private int messageWaitGameTime = 5;
    //不同类型的聊天频道支持发送的普通消息类型
    private Map<String, int[]> normalMessageTypesMap = new HashMap<>();
    //不同类型的聊天频道支持发送的系统消息类型
    private Map<String, int[]> systemMessageTypesMap = new HashMap<>();
    private Map<String, Integer> enableSendAudioMap = new HashMap<>(); //不同频道类型从gm获得是否可以发送音频
    private Map<String, Integer> knightIconShowMap = new HashMap<>(); //不同频道类型从gm获得是否显示骑士标识
    private int[] banAuthority = new int[0];  //gm禁言权限
    private int deleteOldChatDataTriggerCount = 0; //删除老聊天数据的触发阈值
    private int deleteOldChatDataKeepCount = 0;    // 保留老的聊天数据的条数
    private String topNoticeDialog = ""; //置顶消息
    private String topNoticeFaq = "";   //置顶消息常见问题
    /**
     * Turned on by parse only after both the dialog and faq strings of topNotice were read.
     */
    private boolean topNoticeSwitch = false;
    private int battleChatTip;
    private int battleCampChatTip;

    /**
     * 看聊天是否要显示小红点
     * @param battleType 战斗类型，-1 时不显示
     */
    public int getBattleChatTipByBattleType(int battleType) {
        // -1 returns before any lookup, so no battle_tab_tip_-1 key is ever queried.
        if (battleType == -1) {
            return 0;
        }
        // The key uses the battle type's decimal value, e.g. battleType 2 gives battle_tab_tip_2.
        // It is looked up in the most recently parsed messageShow object, not in this instance's
        // fields.
        String firldName = String.format("battle_tab_tip_%s", battleType);
        // messageShowObj stays null until some parse call meets a messageShow section; a null
        // object and a missing key both give 0.
        if (messageShowObj != null && messageShowObj.has(firldName)) {
            try {
                return messageShowObj.getInt(firldName);
            } catch (JSONException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 战场内部聊天是否显示小红点
     */
    public int getBattleCampChatTipByBattleType(int battleType) {
        if (battleType == -1) {
            return 0;
        }
        // Same lookup as the battle tab tip but with the camp_tab_tip_ prefix, e.g. battleType 7
        // gives camp_tab_tip_7. This is separate from the plain camp_tab_tip key that parse reads
        // into saCampTip.
        String firldName = String.format("camp_tab_tip_%s", battleType);
        if (messageShowObj != null && messageShowObj.has(firldName)) {
            try {
                return messageShowObj.getInt(firldName);
            } catch (JSONException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Overwrites this instance's values with those of chatSetting, which must not be null. Arrays,
     * maps and strings are assigned by reference, so both instances then hold the same map
     * objects. A later setEnableSendAudio, setKnightIconShowMap or per-channel type setter on
     * either instance shows in both. The battle tip getters read the static messageShowObj, so
     * they answer the same for both instances whatever this copy does.
     */
    public void copy(ChatSetting chatSetting) {
        countryNormalMessageTypes = chatSetting.countryNormalMessageTypes;
        countrySystemMessageTypes = chatSetting.countrySystemMessageTypes;
        countrySystemMessageCount = chatSetting.countrySystemMessageCount;
        allianceNormalMessageTypes = chatSetting.allianceNormalMessageTypes;
        allianceSystemMessageTypes = chatSetting.allianceSystemMessageTypes;
        allianceSystemMessageCount = chatSetting.allianceSystemMessageCount;
        singleNormalMessageTypes = chatSetting.singleNormalMessageTypes;
        groupNormalMessageTypes = chatSetting.groupNormalMessageTypes;
        knightTeamMessageTypes = chatSetting.knightTeamMessageTypes;
        voiceCountDown = chatSetting.voiceCountDown;
        voiceMaxDuration = chatSetting.voiceMaxDuration;
        countryTabTip = chatSetting.countryTabTip;
        allianceTabTip = chatSetting.allianceTabTip;
        countrySystemTip = chatSetting.countrySystemTip;
        allianceSystemTip = chatSetting.allianceSystemTip;
        saCampTip = chatSetting.saCampTip;
        sectForceTip = chatSetting.sectForceTip;
        strangerMessageBoxTip = chatSetting.strangerMessageBoxTip;
        modMessageTip = chatSetting.modMessageTip;
        normalGroupChatTip = chatSetting.normalGroupChatTip;
        singleChatTip = chatSetting.singleChatTip;
        translateMessageTypes = chatSetting.translateMessageTypes;
        launchGroupChannelTypes = chatSetting.launchGroupChannelTypes;
        messageWaitGameTime = chatSetting.messageWaitGameTime;
        normalMessageTypesMap = chatSetting.normalMessageTypesMap;
        systemMessageTypesMap = chatSetting.systemMessageTypesMap;
        enableSendAudioMap = chatSetting.enableSendAudioMap;
        knightIconShowMap = chatSetting.knightIconShowMap;
        banAuthority = chatSetting.banAuthority;
        deleteOldChatDataTriggerCount = chatSetting.deleteOldChatDataTriggerCount;
        deleteOldChatDataKeepCount = chatSetting.deleteOldChatDataKeepCount;
        topNoticeDialog = chatSetting.topNoticeDialog;
        topNoticeFaq = chatSetting.topNoticeFaq;
        topNoticeSwitch = chatSetting.topNoticeSwitch;
    }

    public int[] getAllianceNormalMessageTypes() {
        return allianceNormalMessageTypes;
    }

    public int getAllianceSystemMessageCount() {
        return allianceSystemMessageCount;
    }

    public int[] getAllianceSystemMessageTypes() {
        return allianceSystemMessageTypes;
    }

    public int getAllianceSystemTip() {
        return allianceSystemTip;
    }

    public int getAllianceTabTip() {
        return allianceTabTip;
    }

    public int[] getBanAuthority() {
        return banAuthority;
    }

    public int[] getCountryNormalMessageTypes() {
        return countryNormalMessageTypes;
    }

    public int getCountrySystemMessageCount() {
        return countrySystemMessageCount;
    }

    public int[] getCountrySystemMessageTypes() {
        return countrySystemMessageTypes;
    }

    public int getCountrySystemTip() {
        return countrySystemTip;
    }

    public int getCountryTabTip() {
        return countryTabTip;
    }

    public int getDeleteOldChatDataKeepCount() {
        return deleteOldChatDataKeepCount;
    }

    public int getDeleteOldChatDataTriggerCount() {
        return deleteOldChatDataTriggerCount;
    }

    /**
     * Returns the flag parsed from enableSendAudio for this channel type key, and 0 for any
     * channel type that had no entry.
     */
    public int getEnableSendAudio(String channelType) {
        if (enableSendAudioMap.containsKey(channelType)) {
            return enableSendAudioMap.get(channelType);
        } else {
            return 0;
        }
    }

    public int[] getGroupNormalMessageTypes() {
        return groupNormalMessageTypes;
    }

    /**
     * parse stores 1 for each channel type listed under show_knight_icon, so unlisted types fall
     * to the 0 branch.
     */
    public int getKnightShowIconMap(String channelType) {
        if (knightIconShowMap.containsKey(channelType)) {
            return knightIconShowMap.get(channelType);
        } else {
            return 0;
        }
    }

    public int[] getKnightTeamMessageTypes() {
        return knightTeamMessageTypes;
    }

    public int[] getLaunchGroupChannelTypes() {
        return launchGroupChannelTypes;
    }

    public int getMessageWaitGameTime() {
        return messageWaitGameTime;
    }

    public int getModMessageTip() {
        return modMessageTip;
    }

    public int getNormalGroupChatTip() {
        return normalGroupChatTip;
    }

    /**
     * The channel type becomes its decimal string to match the keys parse stored, e.g. 3 looks up
     * "3". With the switch on, a channel type without an entry gives null rather than an empty
     * array, so callers must handle null. With the switch off, every channel type gets the country
     * normal types.
     */
    public int[] getNormalMessageTypesByChannelType(int channelType) {
        if (SwitchManager.isEnable("ecg_chat_new_base_config")) {
            return normalMessageTypesMap.get(String.valueOf(channelType));
        }else {
            //灰度开关关闭时，使用默认配置（国家频道的配置）
            return getCountryNormalMessageTypes();
        }
    }

    public int getSaCampTip() {
        return saCampTip;
    }

    public int getSectForceTip() {
        return sectForceTip;
    }

    public int getSingleChatTip() {
        return singleChatTip;
    }

    public int[] getSingleNormalMessageTypes() {
        return singleNormalMessageTypes;
    }

    public int getStrangerMessageBoxTip() {
        return strangerMessageBoxTip;
    }

    /**
     * Not gated by the switch: the decimal string of the channel type is looked up directly, and
     * null comes back when systemMessageTypes had no such key.
     */
    public int[] getSystemMessageTypesByChannelType(int channelType) {
        return systemMessageTypesMap.get(String.valueOf(channelType));
    }

    public String getTopNoticeDialog() {
        return topNoticeDialog;
    }

    public String getTopNoticeFaq() {
        return topNoticeFaq;
    }

    public int[] getTranslateMessageTypes() {
        return translateMessageTypes;
    }

    public int getVoiceCountDown() {
        return voiceCountDown;
    }

    public int getVoiceMaxDuration() {
        return voiceMaxDuration;
    }

    /**
     * True only after parse read both topNotice strings, or after setTopNoticeSwitch(true).
     */
    public boolean isTopNoticeOpen() {
        return topNoticeSwitch;
    }

    /**
     * The setters store the array or value as given, without copying, so a caller that later
     * changes an array it passed in changes this setting too.
     */
    public void setAllianceNormalMessageTypes(int allianceNormalMessageTypes[]) {
        this.allianceNormalMessageTypes = allianceNormalMessageTypes;
    }

    public void setAllianceSystemMessageCount(int allianceSystemMessageCount) {
        this.allianceSystemMessageCount = allianceSystemMessageCount;
    }

    public void setAllianceSystemMessageTypes(int allianceSystemMessageTypes[]) {
        this.allianceSystemMessageTypes = allianceSystemMessageTypes;
    }

    public void setAllianceSystemTip(int allianceSystemTip) {
        this.allianceSystemTip = allianceSystemTip;
    }

    public void setAllianceTabTip(int allianceTabTip) {
        this.allianceTabTip = allianceTabTip;
    }

    public void setBanAuthority(int[] banAuthority) {
        this.banAuthority = banAuthority;
    }

    public void setCountryNormalMessageTypes(int countryNormalMessageTypes[]) {
        this.countryNormalMessageTypes = countryNormalMessageTypes;
    }

    public void setCountrySystemMessageCount(int countrySystemMessageCount) {
        this.countrySystemMessageCount = countrySystemMessageCount;
    }

    public void setCountrySystemMessageTypes(int countrySystemMessageTypes[]) {
        this.countrySystemMessageTypes = countrySystemMessageTypes;
    }

    public void setCountrySystemTip(int countrySystemTip) {
        this.countrySystemTip = countrySystemTip;
    }

    public void setCountryTabTip(int countryTabTip) {
        this.countryTabTip = countryTabTip;
    }

    public void setDeleteOldChatDataKeepCount(int deleteOldChatDataKeepCount) {
        this.deleteOldChatDataKeepCount = deleteOldChatDataKeepCount;
    }

    /**
     * Sets the pruning trigger threshold read back by getDeleteOldChatDataTriggerCount; parse
     * calls it with deleteOldChatData.triggerCount.
     */
    public void setDeleteOldChatDataTeleteOldChatDataTriggerCount(int deleteOldChatDataTriggerCount) {
        this.deleteOldChatDataTriggerCount = deleteOldChatDataTriggerCount;
    }

    /**
     * Adds or replaces the entry for one channel type and leaves other channels' entries in place.
     */
    public void setEnableSendAudio(String channelType, Integer enableSendAudio) {
        this.enableSendAudioMap.put(channelType, enableSendAudio);
    }

    public void setGroupNormalMessageTypes(int groupNormalMessageTypes[]) {
        this.groupNormalMessageTypes = groupNormalMessageTypes;
    }

    public void setKnightIconShowMap(String channelType, Integer showKnightIcon) {
        this.knightIconShowMap.put(channelType, showKnightIcon);
    }

    public void setKnightTeamMessageTypes(int knightTeamMessageTypes[]) {
        this.knightTeamMessageTypes = knightTeamMessageTypes;
    }

    public void setLaunchGroupChannelTypes(int[] launchGroupChannelTypes) {
        this.launchGroupChannelTypes = launchGroupChannelTypes;
    }

    public void setMessageWaitGameTime(int messageWaitGameTime) {
        this.messageWaitGameTime = messageWaitGameTime;
    }

    public void setModMessageTip(int modMessageTip) {
        this.modMessageTip = modMessageTip;
    }

    public void setNormalGroupChatTip(int normalGroupChatTip) {
        this.normalGroupChatTip = normalGroupChatTip;
    }

    /**
     * Keys are strings here while the getter takes an int, so only decimal keys such as "3" can be
     * found by getNormalMessageTypesByChannelType.
     */
    public void setNormalMessageTypesByChannelType(String channelType, int normalMessageTypes[]) {
        this.normalMessageTypesMap.put(channelType, normalMessageTypes);
    }

    public void setSaCampTip(int saCampTip) {
        this.saCampTip = saCampTip;
    }

    public void setSectForceTip(int sectForceTip) {
        this.sectForceTip = sectForceTip;
    }

    public void setSingleChatTip(int singleChatTip) {
        this.singleChatTip = singleChatTip;
    }

    public void setSingleNormalMessageTypes(int singleNormalMessageTypes[]) {
        this.singleNormalMessageTypes = singleNormalMessageTypes;
    }

    public void setStrangerMessageBoxTip(int strangerMessageBoxTip) {
        this.strangerMessageBoxTip = strangerMessageBoxTip;
    }

    public void setSystemMessageTypesByChannelType(String channelType, int systemMessageTypes[]) {
        this.systemMessageTypesMap.put(channelType, systemMessageTypes);
    }

    public void setTopNoticeDialog(String topNoticeDialog) {
        this.topNoticeDialog = topNoticeDialog;
    }

    public void setTopNoticeFaq(String topNoticeFaq) {
        this.topNoticeFaq = topNoticeFaq;
    }

    public void setTopNoticeSwitch(boolean topNoticeSwitch) {
        this.topNoticeSwitch = topNoticeSwitch;
    }

    public void setTranslateMessageTypes(int translateMessageTypes[]) {
        this.translateMessageTypes = translateMessageTypes;
    }

    public void setVoiceCountDown(int voiceCountDown) {
        this.voiceCountDown = voiceCountDown;
    }

    public void setVoiceMaxDuration(int voiceMaxDuration) {
        this.voiceMaxDuration = voiceMaxDuration;
    }

    /**
     * Always builds a new instance, so nothing carries over from earlier parses except the static
     * messageShowObj. A null jsonObject makes the first has call throw inside the try, which
     * yields an all-default instance.
     */
    public static ChatSetting parse(JSONObject jsonObject) {
        ChatSetting chatSetting = new ChatSetting();
        // Every section shares this one try, so the first failure stops all later sections. For
        // example, a messageShow without allianceNormalMessageTypes makes getJSONArray throw, and
        // audioMessage, launch_group_chat and everything below then stay at defaults.
        try {
            if (jsonObject.has("messageShow")) {
                JSONObject messageShow = jsonObject.getJSONObject("messageShow");
                // Stored before any field is read, so the static object is replaced even when the
                // reads below fail. A config without messageShow leaves the previous object in
                // place for the battle tip getters.
                messageShowObj = messageShow;
                // Both counts are required: getInt throws when a key is absent, which ends the
                // parse.
                chatSetting.setAllianceSystemMessageCount(messageShow.getInt("allianceSystemMessageCount"));
                chatSetting.setCountrySystemMessageCount(messageShow.getInt("countrySystemMessageCount"));
                // Each type list inside messageShow is read with getJSONArray, which throws on an
                // absent key or a non-array value, so these lists act as required. The copy loop
                // keeps JSON order, e.g. [1,3,5] becomes {1,3,5}.
                JSONArray countryNormalArray = messageShow.getJSONArray("countryNormalMessageTypes");
                if (countryNormalArray != null) {
                    int countryNormalMessageTypes[] = new int[countryNormalArray.length()];
                    for (int i = 0; i < countryNormalArray.length(); i++) {
                        countryNormalMessageTypes[i] = countryNormalArray.getInt(i);
                    }
                    chatSetting.setCountryNormalMessageTypes(countryNormalMessageTypes);
                }
                JSONArray countrySystemArray = messageShow.getJSONArray("countrySystemMessageTypes");
                if (countrySystemArray != null) {
                    int countrySystemMessageTypes[] = new int[countrySystemArray.length()];
                    for (int i = 0; i < countrySystemArray.length(); i++) {
                        countrySystemMessageTypes[i] = countrySystemArray.getInt(i);
                    }
                    chatSetting.setCountrySystemMessageTypes(countrySystemMessageTypes);
                }
                // Tip keys are optional and checked with has first; absent ones leave the field at
                // 0, while a present non-numeric value makes getInt throw.
                if (messageShow.has("country_tab_tip")) {
                    chatSetting.setCountryTabTip(messageShow.getInt("country_tab_tip"));
                }
                if (messageShow.has("country_system_tip")) {
                    chatSetting.setCountrySystemTip(messageShow.getInt("country_system_tip"));
                }
                JSONArray allianceNormalArray = messageShow.getJSONArray("allianceNormalMessageTypes");
                if (allianceNormalArray != null) {
                    int allianceNormalMessageTypes[] = new int[allianceNormalArray.length()];
                    for (int i = 0; i < allianceNormalArray.length(); i++) {
                        allianceNormalMessageTypes[i] = allianceNormalArray.getInt(i);
                    }
                    chatSetting.setAllianceNormalMessageTypes(allianceNormalMessageTypes);
                }
                JSONArray allianceSystemArray = messageShow.getJSONArray("allianceSystemMessageTypes");
                if (allianceSystemArray != null) {
                    int allianceSystemMessageTypes[] = new int[allianceSystemArray.length()];
                    for (int i = 0; i < allianceSystemArray.length(); i++) {
                        allianceSystemMessageTypes[i] = allianceSystemArray.getInt(i);
                    }
                    chatSetting.setAllianceSystemMessageTypes(allianceSystemMessageTypes);
                }
                if (messageShow.has("alliance_tab_tip")) {
                    chatSetting.setAllianceTabTip(messageShow.getInt("alliance_tab_tip"));
                }
                if (messageShow.has("alliance_system_tip")) {
                    chatSetting.setAllianceSystemTip(messageShow.getInt("alliance_system_tip"));
                }
                // The plain camp_tab_tip key feeds saCampTip, while the battle-specific
                // camp_tab_tip_<type> keys are read later from messageShowObj.
                if (messageShow.has("camp_tab_tip")) {
                    chatSetting.setSaCampTip(messageShow.getInt("camp_tab_tip"));
                }
                if (messageShow.has("force_tab_tip")) {
                    chatSetting.setSectForceTip(messageShow.getInt("force_tab_tip"));
                }
                JSONArray singleNormalArray = messageShow.getJSONArray("singleNormalMessageTypes");
                if (singleNormalArray != null) {
                    int singleNormalMessageTypes[] = new int[singleNormalArray.length()];
                    for (int i = 0; i < singleNormalArray.length(); i++) {
                        singleNormalMessageTypes[i] = singleNormalArray.getInt(i);
                    }
                    chatSetting.setSingleNormalMessageTypes(singleNormalMessageTypes);
                }
                if (messageShow.has("single_chat_tip")) {
                    chatSetting.setSingleChatTip(messageShow.getInt("single_chat_tip"));
                }
                if (messageShow.has("mod_new_message_tip")) {
                    chatSetting.setModMessageTip(messageShow.getInt("mod_new_message_tip"));
                }
                if (messageShow.has("stranger_message_box_tip")) {
                    chatSetting.setStrangerMessageBoxTip(messageShow.getInt("stranger_message_box_tip"));
                }

                JSONArray groupNormalArray = messageShow.getJSONArray("groupNormalMessageTypes");
                if (groupNormalArray != null) {
                    int groupNormalMessageTypes[] = new int[groupNormalArray.length()];
                    for (int i = 0; i < groupNormalArray.length(); i++) {
                        groupNormalMessageTypes[i] = groupNormalArray.getInt(i);
                    }
                    chatSetting.setGroupNormalMessageTypes(groupNormalMessageTypes);
                }

                if (messageShow.has("normal_group_chat_tip")) {
                    chatSetting.setNormalGroupChatTip(messageShow.getInt("normal_group_chat_tip"));
                }

                // The translate list comes from show_translate_button_post_arry and, like the
                // other lists here, must be present.
                JSONArray translateArray = messageShow.getJSONArray("show_translate_button_post_arry");
                if (translateArray != null) {
                    int translateMessageTypes[] = new int[translateArray.length()];
                    for (int i = 0; i < translateArray.length(); i++) {
                        translateMessageTypes[i] = translateArray.getInt(i);
                    }
                    chatSetting.setTranslateMessageTypes(translateMessageTypes);
                }

                // optInt with default 5 means a present but non-numeric value still yields 5, the
                // field default.
                if (messageShow.has("click_message_wait_game_callback")) {
                    chatSetting.setMessageWaitGameTime(messageShow.optInt("click_message_wait_game_callback", 5));
                }

                // Last read in messageShow, so it is reached only if every earlier required key
                // was present and well formed.
                JSONArray knightTeamArray = messageShow.getJSONArray("knightTeamMessageTypes");
                if (knightTeamArray != null) {
                    int knightTeamMessageTypes[] = new int[knightTeamArray.length()];
                    for (int i = 0; i < knightTeamArray.length(); i++) {
                        knightTeamMessageTypes[i] = knightTeamArray.getInt(i);
                    }
                    chatSetting.setKnightTeamMessageTypes(knightTeamMessageTypes);
                }
            }

            if (jsonObject.has("audioMessage")) {
                JSONObject audioMessage = jsonObject.getJSONObject("audioMessage");
                // The defaults 10 and 60 match the field defaults, so a missing or non-numeric key
                // leaves the voice settings as a fresh instance has them.
                chatSetting.setVoiceCountDown(audioMessage.optInt("countdownSeconds", 10));
                chatSetting.setVoiceMaxDuration(audioMessage.optInt("maxSeconds", 60));
            }

            if (jsonObject.has("launch_group_chat")) {
                JSONObject launchGroupChat = jsonObject.getJSONObject("launch_group_chat");
                // optJSONArray returns null for a value that isn't an array, so such a value is
                // skipped and the channel types stay empty; a non-integer element inside the array
                // still makes getInt throw.
                if (launchGroupChat.has("channelTypeArray")) {
                    JSONArray typeArray = launchGroupChat.optJSONArray("channelTypeArray");
                    if (typeArray != null) {
                        int[] channelTypes = new int[typeArray.length()];
                        for (int i = 0; i < typeArray.length(); i++) {
                            channelTypes[i] = typeArray.getInt(i);
                        }
                        chatSetting.setLaunchGroupChannelTypes(channelTypes);
                    }
                }
            }

            if (jsonObject.has("normalMessageTypes")) {
                JSONObject normalMessageTypes = jsonObject.getJSONObject("normalMessageTypes");
                // Each key is a channel type and each value must be an array; a non-array value
                // fails the cast and ends the parse. Example: {"3":[1,2]} stores "3" mapped to
                // {1,2}, which getNormalMessageTypesByChannelType(3) finds when the switch is on.
                for (Iterator<String> iter = normalMessageTypes.keys(); iter.hasNext(); ) {
                    String channelType = String.valueOf(iter.next());
                    JSONArray types = (JSONArray) normalMessageTypes.get(channelType);
                    int msgTypes[] = new int[types.length()];
                    for (int i = 0; i < types.length(); i++) {
                        msgTypes[i] = types.getInt(i);
                    }
                    chatSetting.setNormalMessageTypesByChannelType(channelType, msgTypes);
                }
            }

            if (jsonObject.has("systemMessageTypes")) {
                JSONObject systemMessageTypes = jsonObject.getJSONObject("systemMessageTypes");

                // Same walk as normalMessageTypes, filling the per-channel system types read by
                // getSystemMessageTypesByChannelType.
                for (Iterator<String> iter = systemMessageTypes.keys(); iter.hasNext(); ) {
                    String channelType = String.valueOf(iter.next());
                    JSONArray types = (JSONArray) systemMessageTypes.get(channelType);
                    int systemTypes[] = new int[types.length()];
                    for (int i = 0; i < types.length(); i++) {
                        systemTypes[i] = types.getInt(i);
                    }
                    chatSetting.setSystemMessageTypesByChannelType(channelType, systemTypes);
                }
            }

            if (jsonObject.has("enableSendAudio")) {
                JSONObject enableSendAudio = jsonObject.getJSONObject("enableSendAudio");

                for (Iterator<String> iter = enableSendAudio.keys(); iter.hasNext(); ) {
                    String channelType = String.valueOf(iter.next());
                    // Each channel type key must map to an integer flag; a non-numeric value makes
                    // getInt throw.
                    int enable = enableSendAudio.getInt(channelType);
                    chatSetting.setEnableSendAudio(channelType, enable);
                }
            }

            if (jsonObject.has("show_knight_icon")) {
                JSONObject show_knight_icon = jsonObject.getJSONObject("show_knight_icon");
                if (show_knight_icon.has("channel_type_array")) {
                    JSONArray channel_type_array = show_knight_icon.optJSONArray("channel_type_array");

                    // Each listed channel type gets the value 1 under its decimal string, e.g.
                    // [1,5] stores "1" and "5". An element that isn't a number becomes -1 through
                    // optInt, so it is stored under "-1".
                    if (channel_type_array != null) {
                        int channelTypes[] = new int[channel_type_array.length()];
                        for (int i = 0; i < channel_type_array.length(); i++) {
                            channelTypes[i] = channel_type_array.optInt(i, -1);
                            chatSetting.setKnightIconShowMap(Integer.toString(channel_type_array.optInt(i, -1)), 1);
                        }
                    }
                }
            }

            if (jsonObject.has("banAuthority")) {
                JSONObject banAuthority = jsonObject.getJSONObject("banAuthority");
                // gmTypes is optional inside banAuthority, but once present it must be an array of
                // integers.
                if (banAuthority.has("gmTypes")) {
                    JSONArray gmTypesArray = banAuthority.getJSONArray("gmTypes");
                    if (gmTypesArray != null) {
                        int banAuthorities[] = new int[gmTypesArray.length()];
                        for (int i = 0; i < gmTypesArray.length(); i++) {
                            banAuthorities[i] = gmTypesArray.getInt(i);
                        }
                        chatSetting.setBanAuthority(banAuthorities);
                    }
                }
            }

            if (jsonObject.has("deleteOldChatData")) {
                JSONObject deleteOldChatData = jsonObject.getJSONObject("deleteOldChatData");
                // Both default to 0 when absent or non-numeric, the same as a fresh instance.
                int triggerCount = deleteOldChatData.optInt("triggerCount", 0);
                int keepCount = deleteOldChatData.optInt("keepCount", 0);
                chatSetting.setDeleteOldChatDataTeleteOldChatDataTriggerCount(triggerCount);
                chatSetting.setDeleteOldChatDataKeepCount(keepCount);
            }

            if (jsonObject.has("topNotice")) {
                JSONObject topNotice = jsonObject.getJSONObject("topNotice");
                // Both strings must be present: getString throws before the switch is set, so a
                // topNotice missing faq leaves the notice off and empty.
                String dialog = topNotice.getString("dialog");
                String faq = topNotice.getString("faq");
                chatSetting.setTopNoticeSwitch(true);
                chatSetting.setTopNoticeDialog(dialog);
                chatSetting.setTopNoticeFaq(faq);
            }
        } catch (Exception e) {
            // Logged and swallowed, so callers always get an instance back and never null.
            SDKLog.e(TAG, "parse error", e);
        }
        return chatSetting;
    }

    /**
     * Static and package-visible, so every ChatSetting shares it and each parse that sees
     * messageShow overwrites it. The battle tip getters read it, and it stays null until such a
     * parse.
     */
    static JSONObject messageShowObj;

}
