/*
 * Decides which chat messages are hidden by a language whitelist and a country-channel rule,
 * builds the SQL condition that applies the same whitelist to stored messages, and shows a notice
 * dialog at a configurable frequency. The static state is filled by initMaskWord and
 * setDialogConfig and read by the checks. Each filter first asks SwitchManager for its flag and
 * reports "not filtered" when the flag is off. The dialog flow needs enterChatForGame to set the
 * in-chat flag before showDialog runs, and onDialogShow to record each display so the frequency
 * check can refuse the next one.
 */
package com.dalrolio.chatservice.maskword;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.dalrolio.chatservice.chatui.dialog.CustomDialog;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.time.TimeHelper;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MaskWordManager {

    private static final String TAG = "MaskWordManager";

    /**
     * Preference file and key that hold the time of the last dialog display, which the every-day
     * frequency compares against.
     */
    private static final String PREVIOUS_SHOW_TIME = "previous_show_time";
    private static final String MASK_WORD_FILE = "mask_word_file";

    //弹框频率
    private static int sFrequency = -1;

    /**
     * Values accepted as sFrequency: NOT_TIP suppresses the dialog, EVERY_DAY allows one display
     * per calendar day, and EVERY_IN_CHAT allows one per enterChatForGame call. EVERY_IN_GAME,
     * which is also the fallback for any unlisted value, allows one per process lifetime.
     */
    private static final int NOT_TIP = 100;
    private static final int EVERY_IN_GAME = -1;
    private static final int EVERY_DAY = 1;
    private static final int EVERY_IN_CHAT = 2;

    //弹框提示语。
    private static String sEnterChatViewTip;

    //点击图标进入聊天view的标记(用于聊天时弹框控制)。
    private static boolean sDialogShowInChat;
    //弹出提示的标记（应用启动到应用关闭周期内只弹一次）。
    private static boolean sDialogShowInGame;


    /**
     * Keys are the whitelisted language codes; this class only tests key membership and never
     * reads the values.
     */
    private final static Map<String, String> sMaskWordLanguages = new ConcurrentHashMap<String, String>();

    /**
     * Channel types that are subject to language masking; as with the language map, only the keys
     * are checked.
     */
    private final static Map<Integer, Integer> sMaskWordChannelTypes = new ConcurrentHashMap<Integer, Integer>();

    public static void enterChatForGame() {
        sDialogShowInChat = true;
    }

    /**
     * Returns an OR condition that keeps every row whose Type is not 0 plus rows in a whitelisted
     * language, or "" when the switch is off. For example, keys "en" and "fr" give "Type != 0  OR
     * OriginalLanguage = 'en' OR OriginalLanguage = 'fr'", in the map's iteration order. With no
     * non-empty keys, the condition keeps rows in any non-empty language.
     */
    public static String getLanguageFilterSql(){
        if(!isEnable()){
            return "";
        }
        Set<String> langs = sMaskWordLanguages.keySet();
        List<String> languages = new ArrayList<String>(langs.size());
        for(String langCode : langs){
            if(!TextUtils.isEmpty(langCode)){
                languages.add(langCode);
            }
        }

        StringBuffer languagesText = new StringBuffer("Type != 0  OR ");
        if(languages.isEmpty()){
            languagesText.append("OriginalLanguage != '' ");
        }else{
            for(int i = 0;i < languages.size(); i++){
                // 转义单引号，防止拼接 SQL 出错
                languagesText.append("OriginalLanguage = '").append(languages.get(i).replace("'", "''")).append("'");
                if(i != languages.size() - 1){
                    languagesText.append(" OR ");
                }
            }
        }

        return languagesText.toString();
    }

    /**
     * Adds a leading WHERE and yields "" when filtering is off, so callers can append the result
     * without checking it first.
     */
    public static String getLanguageFilterWhereSql(){
        String languageFilterCondition = getLanguageFilterSql();
        if(TextUtils.isEmpty(languageFilterCondition)){
            return "";
        }
        return " WHERE " + languageFilterCondition;
    }

    /**
     * Replaces both lookup tables rather than merging; clearing before putAll means entries from
     * an earlier configuration do not survive.
     */
    public static void initMaskWord(Map<String, String> languages, Map<Integer, Integer> channelTypes){
        sMaskWordLanguages.clear();
        sMaskWordLanguages.putAll(languages);

        sMaskWordChannelTypes.clear();
        sMaskWordChannelTypes.putAll(channelTypes);
    }

    private static boolean isEnable() {
        return SwitchManager.isEnable("ecg_chat_language_white_list");
    }

    private static boolean isChannelFile(MsgItem item) {
        if(item == null){
            return false;
        }

        // Prefers the message's own channel type and falls back to its channel's type when that is
        // negative. For example, channelType -1 with a chat channel of type 2 checks key 2, while
        // a missing channel gives -1 and the message is never masked.
        int channelType = item.channelType < 0 ? (item.chatChannel == null ? -1 : item.chatChannel.channelType) : item.channelType;

        if(channelType < 0 ){
            return false;
        }

        return sMaskWordChannelTypes.containsKey(channelType);
    }

    /**
     * With the switch on, a missing or empty language counts as masked; any other language is
     * masked only when it is absent from the whitelist keys.
     */
    public static boolean isMaskWord(String lang) {
        if(!isEnable()){
            return false;
        }
        if(TextUtils.isEmpty(lang)){
           return true;
        }
        return !sMaskWordLanguages.containsKey(lang);
    }

    /**
     * When the group switch is off, a null channel or a channel of type 3 is hidden and every
     * other channel is still shown.
     */
    public static boolean isShowGroupEnable(ChatChannel channel){
        if(isShowGroupEnable()){
            return true;
        }

        if(channel == null){
            return false;
        }

        if(channel.channelType == 3){
            return false;
        }

        return true;
    }

    /**
     * 群聊可用开关
     */
    public static boolean isShowGroupEnable(){
        return SwitchManager.isEnable("ecg_chat_show_normal_group");
    }

    /**
     * The checks run in a fixed order: switch, own messages, posts that are not horn messages,
     * channel type, then the language whitelist. So only other players' ordinary or horn messages
     * in configured channel types can be masked.
     */
    public static boolean isMaskWord(MsgItem msgItem) {

        if(!isEnable()){
            return false;
        }

        if(msgItem == null || msgItem.isSelfMsg){
            return false;
        }

        if(msgItem.post != 0 && !msgItem.isHornMessage()){
            return false;
        }

        if(!isChannelFile(msgItem)){
            return false;
        }

        return isMaskWord(msgItem.originalLang);
    }

    private static boolean isCountryFileEnable(){
        return SwitchManager.isEnable("ecg_chat_country_hide_other_send");
    }

    /**
     * Applies only to other users' messages in channel types 0, 7 or 11, and within those only to
     * horn messages or messages with post 0.
     */
    public static boolean isCountryFilter(MsgItem msgItem) {
        if(!isCountryFileEnable()){
            return false;
        }

        if(msgItem == null || msgItem.isSelfMsg()){
            return false;
        }

        if(!(msgItem.channelType == 0 || msgItem.channelType == 7 || msgItem.channelType == 11)){
            return false;
        }

        return msgItem.isHornMessage() || msgItem.post == 0;
    }

    /**
     * The current user's own head picture is always allowed, other users depend on the switch, and
     * a missing uid is always refused.
     */
    public static boolean isSupportCustomHead(UserInfo userInfo){
        if (userInfo == null || TextUtils.isEmpty(userInfo.uid)){
            return false;
        }
        String currentUid = UserManager.getInstance().getCurrentUserId();
        if(!TextUtils.isEmpty(currentUid) && currentUid.equals(userInfo.uid)){
            return true;
        }
        return SwitchManager.isEnable("ecg_show_custom_head_pic");
    }

    /**
     * Stores the current time only under the every-day frequency; other frequencies write -1 over
     * any earlier timestamp.
     */
    private static void saveDialogShowTime(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(MASK_WORD_FILE, Context.MODE_PRIVATE);
        long newTime = -1;
        if(sFrequency == EVERY_DAY) {
            newTime = TimeManager.getInstance().getCurrentTimeMS();
        }
        prefs.edit().putLong(PREVIOUS_SHOW_TIME, newTime).apply();
    }

    /**
     * Allows a display once the stored time and now fall on different days, as judged by
     * TimeHelper.isSameDay.
     */
    private static boolean isShowDialogEveryDay(Context context){

        SharedPreferences prefs = context.getSharedPreferences(MASK_WORD_FILE, Context.MODE_PRIVATE);
        long previousTime = prefs.getLong(PREVIOUS_SHOW_TIME, -1);

        return !(TimeHelper.isSameDay(previousTime, TimeManager.getInstance().getCurrentTimeMS()));
    }

    /**
     * Setting the process-wide flag and clearing the in-chat flag make EVERY_IN_GAME and
     * EVERY_IN_CHAT refuse a repeat display; the time is then persisted for EVERY_DAY.
     */
    private static void onDialogShow(Activity activity){
        sDialogShowInGame = true;
        sDialogShowInChat = false;
        saveDialogShowTime(activity);
    }

    private static boolean isShowDialogInChat() {
        return sDialogShowInChat;
    }

    private static boolean isShowDialogInGame() {
        return !sDialogShowInGame;
    }

    /**
     * Picks the rule by sFrequency; any other value, including the initial -1, falls through to
     * the once-per-process rule.
     */
    private static boolean isDialogShowEnable(Context context){
        if(sFrequency == EVERY_DAY){
            return isShowDialogEveryDay(context);
        }
        if(sFrequency == EVERY_IN_CHAT){
            return isShowDialogInChat();
        }

        if(sFrequency == NOT_TIP){
            return false;
        }

        return isShowDialogInGame();

    }

    /**
     * Shows the tip found by looking up tipStatus without consulting the frequency rule, but still
     * calls onDialogShow, so this display also uses up the allowance for the next showDialog.
     */
    public static void showDialogLimitTip(Activity activity, String tipStatus){
        // Any failure, including a Throwable that is not an Exception, is logged and swallowed; if
        // it happens before onDialogShow, no display is recorded.
        try{
            if(activity == null || activity.isFinishing()){
                return;
            }

            final CustomDialog customDialog = new CustomDialog(activity);
            customDialog.setCancelable(false);
            customDialog.show();
            customDialog.setTitle(null,LanguageManager.getLangByKey(tipStatus));
            customDialog.setLeftButton(false);
            customDialog.setRightButton(LanguageManager.getLangByKey("confirm"), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKLog.d(TAG, "right click");

                }
            });

            onDialogShow(activity);
        }catch (Exception e){
            SDKLog.e(TAG, "showDialog err:", e);
        }catch (Throwable t){
            SDKLog.e(TAG, "showDialog throwable");
        }
    }
    public static void showDialog(Activity activity) {
        try{
            if(activity == null || activity.isFinishing()){
                return;
            }

            // Returns before any dialog is built, so a refused display leaves the flags and the
            // stored time unchanged.
            if(!isDialogShowEnable(activity)){
                SDKLog.d(TAG, "Dialog is disable.");
                return;
            }

            final CustomDialog customDialog = new CustomDialog(activity);
            customDialog.setCancelable(false);
            customDialog.show();
            // Uses the configured tip key, or a fixed default key when none is set, and resolves
            // it through LanguageManager.
            String tip = LanguageManager.getLangByKey(TextUtils.isEmpty(sEnterChatViewTip)?"9711402":sEnterChatViewTip);
            // When the lookup returns one particular fixed text, a built-in notice is shown in its
            // place.
            customDialog.setTitle(null, tip.equals("\u52a0\u8f7d\u4e2d...")?"\u8bf7\u60a8\u4e0d\u8981\u5728\u6e38\u620f\u5185\u804a\u5929\u65f6\u51fa\u73b0\u6076\u610f\u8fb1\u9a82\u4ed6\u4eba\uff1b\u5ba3\u626c\u6deb\u79fd\u3001\u4f4e\u4fd7\u3001\u8d4c\u535a\u3001\u66b4\u529b\u6216\u6559\u5506\u72af\u7f6a\uff1b\u5371\u5bb3\u56fd\u5bb6\u7edf\u4e00\u3001\u717d\u52a8\u6c11\u65cf\u4ec7\u6068\u3001\u6c11\u65cf\u6b67\u89c6\uff1b\u5371\u5bb3\u56fd\u5bb6\u5b89\u5168\u6216\u5176\u4ed6\u9886\u4e3b\u7b49\u4e0d\u6587\u660e\u884c\u4e3a\u3002":tip);
            customDialog.setLeftButton(false);
            customDialog.setRightButton(LanguageManager.getLangByKey("confirm"), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKLog.d(TAG, "right click");

                }
            });

            onDialogShow(activity);
        }catch (Exception e){
            SDKLog.e(TAG, "showDialog err:", e);
        }catch (Throwable t){
            SDKLog.e(TAG, "showDialog throwable");
        }
    }

    /**
     * Only stores the values; the new frequency applies from the next showDialog, and flags
     * already set by earlier displays are not reset.
     */
    public static void setDialogConfig(String enterChatViewTip, int frequency){
        SDKLog.d(TAG, "setDialogConfig enterChatViewTip:" +
                 (enterChatViewTip == null ? "" : enterChatViewTip) +
                 ", frequency:" + frequency);

        sEnterChatViewTip = enterChatViewTip;
        sFrequency = frequency;
    }

}
