/*
 * Decides which chat messages may be translated, sends them to TranslateManager as batched or
 * single requests, and writes the returned text back onto the matching MsgItem objects. Automatic
 * paths filter messages with isAutoTranslateEnable and hasTranslated, then split them into batches
 * sized by the auto-translate config and targeted at the game language. Manual paths check
 * isTranslateEnable and report through a Translate.Listener. Results are matched to messages by
 * exact original text, and changed messages are saved in one database transaction on the DBManager
 * executor. A JNI-driven entry point translates arbitrary text on the main thread and returns the
 * result by request id.
 */
package com.dalrolio.chatservice.translate;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.AutoTranslateConfig;
import com.dalrolio.chatservice.config.ChatSetting;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.db.DBManager;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于内部多翻译的封装
 */
public class TranslateHelper {
    private static final String TAG = "TranslateHelper";


    /**
     * Chat-screen flag written by setInChat and read by isInChatTranslate; it is a plain static
     * with no synchronization.
     */
    private static boolean sInChat = false;

    /**
     * 自动翻译(批量)
     */
    public static void autoTranslate(int channelType, String channelId, final List<MsgItem> msgList){
        try{
            // Returns before any batching when the global setting, the config, the chat view count
            // or the channel type rules this channel out.
            if(!isSupportAutoTranslate(channelType)){
                SDKLog.d(TAG, "translate is not support multi");
                return;
            }
            // Each entry holds at most getMaxTranslateCount texts, so one call can start several
            // independent requests.
            List<MultiTranslateEntry> list = wrapAutoTranslate(channelType, channelId, msgList);

            if(list == null || list.isEmpty()){
                return;
            }
            for(final MultiTranslateEntry entry : list){
                // Each batch gets its own listener but shares msgList, so every callback searches
                // the whole list for its texts.
                TranslateManager.getInstance().translate(entry, new MultiTranslate.Listener() {
                    @Override
                    public void onTranslateComplete(MultiTranslateEntry entry, MultiTranslateResult result) {
                        // Results are matched by original text and not by position, so batches can
                        // complete in any order.
                        onHandlerAutoTranslateResult(msgList, entry, result);
                    }

                    // Failed batches are ignored: the messages stay untranslated and nothing is
                    // retried or reported.
                    @Override
                    public void onTranslateError(MultiTranslateEntry entry) {

                    }
                });
            }
        }catch (Exception e){
            SDKLog.e(TAG, "translate err:", e);
        }
    }

    /**
     * 自动翻译(批量)
     */
    public static void autoTranslate(int channelType, String channelId, final MsgItem[] msgItems){
        if(msgItems == null){
            return;
        }
        try{
            // Keeps only messages that pass the auto-translate rules and are not yet in the game
            // language.
            List<MsgItem> list = wrapAutoTranslate(msgItems);
            autoTranslate(channelType, channelId, list);
        }catch (Exception e){
            SDKLog.e(TAG, "translate err:", e);
        }
    }

    /**
     * Translates only the newest part of a history page: filtered messages are sorted by
     * createTime and the last getHistoryCount of them are sent.
     */
    public static void autoTranslateHistory(int channelType, String channelId, final MsgItem[] msgItems){
        try{
            if(!isSupportAutoTranslate(channelType)){
                return;
            }
            final AutoTranslateConfig autoTranslateConfig = ConfigManager.getInstance().getAutoTranslateConfig();

            if(autoTranslateConfig == null){
                return;
            }

            List<MsgItem> list = wrapAutoTranslate(msgItems);

            if(list == null || list.isEmpty()){
                return;
            }
            // Sorts ascending by createTime, with null items first, so the newest messages end up
            // at the tail of the list.
            Collections.sort(list, new Comparator<MsgItem>() {
                @Override
                public int compare(MsgItem msgItem, MsgItem msgItem2) {
                    if(msgItem == null){
                        if(msgItem2 == null){
                            return 0;
                        }
                        return -1;
                    }
                    if(msgItem2 == null){
                        return 1;
                    }
                    if(msgItem.createTime>msgItem2.createTime){
                        return 1;
                    }else if(msgItem.createTime==msgItem2.createTime){
                        return 0;
                    }else{
                        return -1;
                    }
                }
            });

            int count = autoTranslateConfig.getHistoryCount();
            // Example: 10 eligible messages and a history count of 3 give subList(7, 10), the
            // three newest. With 2 messages, both are sent.
            if(list.size()<=count){
                autoTranslate(channelType, channelId, list);
            }else{
                // subList is a view backed by the sorted list. The batching code only reads it.
                List<MsgItem> subList = list.subList(list.size()-count, list.size());
                autoTranslate(channelType, channelId, subList);
            }

        }catch (Exception e){
            SDKLog.e(TAG, "translateHistory err:", e);
        }
    }
    /**
     * Returns 0 when no auto-translate config is loaded. Callers compare against this to cap
     * translations in the chat view.
     */
    public static int getMaxChatTranslateCount(){
        final AutoTranslateConfig autoTranslateConfig = ConfigManager.getInstance().getAutoTranslateConfig();
        return autoTranslateConfig == null ? 0 : autoTranslateConfig.getChatViewCount();
    }

    /**
     * Batch size used by wrapAutoTranslate. It is the divisor there, so the value comes straight
     * from config.
     */
    private static int getMaxTranslateCount(){
        final AutoTranslateConfig autoTranslateConfig = ConfigManager.getInstance().getAutoTranslateConfig();
        return autoTranslateConfig == null ? 0 : autoTranslateConfig.getMaxRequestCount();
    }
    /**
     * 检查该消息是否已翻译为游戏语言
     * @param item
     * @return
     */
    public static boolean hasTranslated(final MsgItem item){
        // Messages the user sent are never treated as translated, so they never count as done.
        if(item == null || item.isSelfMsg()){
            return false;
        }
        // An empty translation means no translation has been stored yet.
        if(TextUtils.isEmpty(item.translateMsg)){
            return false;
        }
        //服务端返回的错误
        if(item.translateMsg.startsWith("{\"code\":{")){
            // A stored server error body starts with this JSON prefix, so the message counts as
            // untranslated and stays eligible again.
            return false;
        }

        //检查本地语言和翻译语言
        if(isSameLang(com.dalrolio.chatservice.model.ConfigManager.getInstance().gameLang, item.translatedLang)){
            // Translated only if the stored target matches the current game language under
            // isSameLang. After a game-language change, earlier translations count as missing.
            return true;
        }

        return false;
    }
    /**
     * 数据是否需要自动翻译，依据联盟的翻译设置
     * @param item
     * @return
     */
    public static boolean isAutoTranslateEnable(final MsgItem item){
        // Own messages are never auto-translated.
        if(item == null || item.isSelfMsg()){
            return false;
        }

        final AutoTranslateConfig autoTranslateConfig = ConfigManager.getInstance().getAutoTranslateConfig();
        if(autoTranslateConfig == null){
            return false;
        }
        // A missing post-type list turns auto-translate off entirely. This differs from
        // isTranslateEnable, which allows everything when its list is missing.
        final int[] typeArray = autoTranslateConfig.getPostArray();
        if(typeArray == null){
            return false;
        }


        for(int postType : typeArray){
            // The first matching entry decides the result, and later entries are never checked.
            // Type 0 also matches messages whose isAllianceAll is true.
            if(postType == item.post || (postType==0 && item.isAllianceAll()) ){
                //游戏设置了，如果原语言在禁止列表中，不自动翻译
                if(isGameSupportAutoTranslateLang(item.originalLang)){
                    if(isValidTranslationFormat(item.getOriginal())){
                        return true;
                    }
                }
                // A matching post type whose language is disabled or whose text is unfit still
                // returns false straight away.
                return false;
            }
        }
        return false;
    }


    /**
     * Reads a static flag from the model ConfigManager, which is not the config ConfigManager
     * imported above.
     */
    private static boolean isGameSupportAutoTranslate(){

        if(!com.dalrolio.chatservice.model.ConfigManager.autoTranlateEnableBySetting){
            return false;
        }

        return true;
    }

    /**
     * 检查语言是否允许翻译
     * @param lang
     * @return
     */
    private static boolean isGameSupportAutoTranslateLang(String lang){

        try{

            // An unknown source language is allowed, since it cannot be checked against the
            // disable list.
            if(TextUtils.isEmpty(lang)){
                return true;
            }

            String disableLang = TranslateManager.getInstance().getDisableLang();

            if(TextUtils.isEmpty(disableLang)){
                return true;
            }

            // The disable list is pipe-separated. Example: "ar|zh-TW" blocks "ar", "AR" and
            // "zh_TW", because each item is compared with isSameLang.
            String[] langDisableArr = disableLang.split("\\|");

            if(langDisableArr == null){
                return true;
            }

            for(String disableItem : langDisableArr){

                if(isSameLang(lang, disableItem)){
                    return false;
                }
            }
        }catch (Exception e) {
            // Any failure while reading or parsing the list falls through to true, so translation
            // stays allowed.
            SDKLog.e(TAG, "isGameSupportAutoTranslateLang err:", e);
        }


        return true;

    }

    /**
     * 当前频道类型是否支持自动翻译
     * @param channelType
     * @return
     */
    public static boolean isSupportAutoTranslate(int channelType){
        // All four checks must pass: the setting flag, a loaded config, a positive chat view count
        // and channelType listed in the channel type array.
        if(!isGameSupportAutoTranslate()){
            return false;
        }
        final AutoTranslateConfig autoTranslateConfig = ConfigManager.getInstance().getAutoTranslateConfig();
        if(autoTranslateConfig == null){
            return false;
        }

        // A chat view count of 0 or less disables auto-translate for every channel.
        if(autoTranslateConfig.getChatViewCount()<=0){
            return false;
        }

        boolean supportAutoTranslate = false;
        final int[] typeArray = autoTranslateConfig.getChannelTypeArray();
        if(typeArray != null){
            for(int n : typeArray){
                if(n == channelType){
                    supportAutoTranslate = true;
                    break;
                }
            }
        }
        if(!supportAutoTranslate){
            return false;
        }
        return true;
    }

    /**
     * 是否可以展示翻译菜单
     * @param item
     * @return
     */
    public static boolean isTranslateEnable(final MsgItem item){
        // Own messages never show the translate menu.
        if(item == null || item.isSelfMsg()){
            return false;
        }
        final ChatSetting chatSetting = ConfigManager.getInstance().getChatSetting();
        // Without a chat setting or a type list, every message from another sender may show the
        // menu.
        if(chatSetting == null){
            return true;
        }
        final int[] typeArray = chatSetting.getTranslateMessageTypes();
        if(typeArray == null){
            return true;
        }

        for(int type : typeArray){
            // When the list exists, only a listed post type (or type 0 for alliance-all messages)
            // counts, and only if the text passes the format check.
            if(type == item.post
                    || (type==0 && item.isAllianceAll())){
                return isValidTranslationFormat(item.getOriginal());
            }
        }
        return false;
    }

    /**
     * 检查翻译的格式
     * @param text
     * @return
     */
    public static boolean isValidTranslationFormat(String text){

        // Rejects text that has nothing worth translating. Example: "" and "12345" are rejected,
        // "ok 123" is accepted, and an emoji-only string is rejected by EmojiManager.
        if(TextUtils.isEmpty(text)){
            return false;
        }

        //纯数字不能翻译
        if(TextUtils.isDigitsOnly(text)){
            return false;
        }

        if(EmojiManager.isOnlyEmojis(text)){
            return false;
        }

        return true;
    }

    /**
     * 检查语言是否相同，统一配置
     * @param a
     * @param b
     * @return
     */
    public static boolean isSameLang(final String a, final String b){

        // An empty or null code never matches, even another empty one.
        if(TextUtils.isEmpty(a)
                || TextUtils.isEmpty(b)){
            return false;
        }
        // Example: "EN" and "en" match here. "zh_CN" and "zh-Hans" only match through the Chinese
        // alias check below.
        if(a.equalsIgnoreCase(b)){
            return true;
        }
        //处理部分繁体和简体的差异
        if(isSameZhLang(a, b)){
            return true;
        }

        return false;
    }


    /**
     * 判断两个语言是否同为简体或同为繁体（格式写法不统一）
     * @param a
     * @param b
     * @return
     */
    private static boolean isSameZhLang(String a, String b){
        // Only groups known Chinese spellings. "zh-CN" and "zh-TW" stay different, and a code
        // outside both lists only matches itself through isSameLang.
        if(TextUtils.isEmpty(a)
                || TextUtils.isEmpty(b)){
            return false;
        }

        if(isZhCN(a) && isZhCN(b)){
            return true;
        }

        if(isZhTW(a) && isZhTW(b)){
            return true;
        }

        return false;
    }

    /**
     * 判断是否是简体中文
     * @param lang
     * @return
     */
    private static boolean isZhCN(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return false;
        }
        // Simplified Chinese spellings accepted, compared case-insensitively.
        return "zh-CN".equalsIgnoreCase(lang) ||
                        "zh_CN".equalsIgnoreCase(lang) ||
                        "zh-Hans".equalsIgnoreCase(lang) ||
                        "zh-CHS".equalsIgnoreCase(lang);
    }

    /**
     * 判断是否是繁体中文
     * @param lang
     * @return
     */
    private static boolean isZhTW(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return false;
        }
        // Traditional Chinese spellings accepted, compared case-insensitively.
        return "zh-TW".equalsIgnoreCase(lang) ||
                        "zh_TW".equalsIgnoreCase(lang) ||
                        "zh-Hant".equalsIgnoreCase(lang) ||
                        "zh-CHT".equalsIgnoreCase(lang);
    }

    /**
     * 处理手动翻译结果
     * @param msgItem
     * @param entry
     * @param result
     */
    private static TranslateResult onHandlerTranslateResult(final MsgItem msgItem, final MultiTranslateEntry entry, final MultiTranslateResult result){

        // Filled inside the try and persisted in finally, so a successful setTranslate is saved
        // even when the method returns early or throws.
        final List<MsgItem> update = new ArrayList<>();
        try{
            if(result == null || result.getData() == null){
                return null;
            }
            TranslateResult translateResult;
            // The map holds at most this one message, so only data whose original text equals it
            // exactly is used.
            Map<String, MsgItem> map = new HashMap<>();
            String original = msgItem.getOriginal();
            if(!TextUtils.isEmpty(original)){
                map.put(original, msgItem);
            }
            //匹配原文一致的地方，更新进去
            MsgItem item;
            // Rows with an empty translation or empty original text are skipped.
            for(TranslateData data : result.getData()){
                if(TextUtils.isEmpty(data.getTranslateText())){
                    continue;
                }

                String text = data.getOriginalText();
                if(TextUtils.isEmpty(text)){
                    continue;
                }
                item = map.get(text);
                if(item == null){
                    continue;
                }
                //String originalLang, String translatedLang, String translatedMsg
                if(msgItem.setTranslate(
                        data.getOriginalLang()
                        ,result.getTargetLang()
                        , data.getTranslateText()
                )){
                    // Only stored when setTranslate reports a change, so an unchanged message
                    // causes no database write.
                    update.add(msgItem);
                }
                translateResult = new TranslateResult(
                        data.getOriginalLang()
                        ,result.getTargetLang()
                        , data.getTranslateText());
                // Returns on the first usable row, and any later rows are ignored. If no row
                // matches, the method returns null.
                return translateResult;
            }
        }catch (Exception e){
            SDKLog.e(TAG, "onHandlerTranslateResult err:", e);
        }finally {
            // Writes happen only when SwitchManager reports this switch as disabled.
            if(SwitchManager.isDisable("ecg_message_update_op_disable_android")){
                updateMessageTranslate(update);
            }
        }

        return null;
    }

    /**
     * 处理自动翻译结果
     * @param msgList
     * @param entry
     * @param result
     */
    private static void onHandlerAutoTranslateResult(final List<MsgItem> msgList, final MultiTranslateEntry entry, final MultiTranslateResult result){
        try{
            if(result == null || result.getData() == null){
                return;
            }

            final List<MsgItem> update = new ArrayList<>();
            // Keyed by original text. If two messages share the same text, the later one replaces
            // the earlier, so only that one receives the translation.
            Map<String, MsgItem> map = new HashMap<>();
            for(MsgItem item : msgList){
                String original = item.getOriginal();
                if(!TextUtils.isEmpty(original)){
                    map.put(original, item);
                }
            }

            //匹配原文一致的地方，更新进去
            MsgItem item;
            for(TranslateData data : result.getData()){
                if(TextUtils.isEmpty(data.getTranslateText())){
                    continue;
                }
                String text = data.getOriginalText();
                if(TextUtils.isEmpty(text)){
                    continue;
                }
                // Rows whose original text is not in this list are ignored, for example text
                // echoed back differently by the service.
                item = map.get(text);
                if(item == null){
                    continue;
                }
                //String originalLang, String translatedLang, String translatedMsg
                if(item.setTranslate(
                        data.getOriginalLang()
                        ,result.getTargetLang()
                        , data.getTranslateText()
                )){
                    // Only messages whose stored translation actually changed are queued for
                    // saving.
                    update.add(item);
                }
            }
            // Writes happen only when SwitchManager reports this switch as disabled.
            if(SwitchManager.isDisable("ecg_message_update_op_disable_android")){
                updateMessageTranslate(update);
            }

        }catch (Exception e){
            SDKLog.e(TAG, "onHandlerAutoTranslateResult err:", e);
        }

    }

    /**
     * 通过JNI回传翻译结果
     */
    private static void notifyTranslateResult(String reqId, String originalMsg, String originalLang, String translateMsg, String translateLang){
        // Passes the values as an Object array in this fixed order to the JNI method named
        // "notifyTranslateResult".
        JniController.getInstance().excuteJNIVoidMethod("notifyTranslateResult", new Object[]{reqId, originalMsg, originalLang, translateMsg, translateLang});
    }

    /**
     * 同步数据库
     * @param update
     */
    private static void updateMessageTranslate(final List<MsgItem> update){
        // Returns early so no executor task is queued when nothing changed.
        if(update == null || update.isEmpty()){
            return;
        }
        // Moves the write off the calling thread, which may be a translation callback, onto
        // DBManager's executor.
        DBManager.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                updateMessageTranslateAync(update);
            }
        });

    }
    /**
     * Updates every message in one transaction. If any update throws, setTransactionSuccessful is
     * skipped and endTransaction rolls all of them back.
     */
    private static void updateMessageTranslateAync(final List<MsgItem> update){
        SQLiteDatabase db = null;
        try{
            db = DBManager.getInstance().getSQLiteDatabase();
            db.beginTransaction();
            for(MsgItem msgItem : update){
                // Messages without a chat channel are skipped, because the target table comes from
                // the channel.
                if(msgItem != null && msgItem.chatChannel != null){
                    DBManager.getInstance().updateMessage(msgItem, msgItem.chatChannel.getChatTable());
                }
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            SDKLog.e(TAG, "updateTranslateAync:", e);
        }finally {
            if(db != null){
                try{
                    // Errors from endTransaction are ignored so the executor task ends quietly.
                    db.endTransaction();
                }catch (Exception e){}
            }
        }
    }
    /**
     * 按单次最大请求数量分组，构建批量翻译请求
     */
    private static List<MultiTranslateEntry> wrapAutoTranslate(final int channelType, final String channelId,final List<MsgItem> msgList){

        // Returns null for a null or empty list, and autoTranslate checks for that.
        int size = msgList == null ? 0 : msgList.size();
        if(size == 0){
            return null;
        }
        //单次可处理的数量
        final int max = getMaxTranslateCount();
        //数据量/被处理的数量，是可以下取整即可
        int requestCount = size / max;
        requestCount=requestCount+1;

        List<MultiTranslateEntry> requestData = new ArrayList<>(requestCount);
        //每次处理的最大数量
        int total = max;
        for(int i=0; i<requestCount; i++){
            List<String> emiter = new ArrayList<>(total);
            for(int j=0; j<total; j++){

                // The flat index picks the j-th slot of batch i. Indexes past the end of the list
                // are skipped, so the last batch can be short.
                int index = i *total+j;
                if(index < msgList.size()){
                    String text = msgList.get(index).getOriginal();
                    // Empty originals are dropped, so a batch may hold fewer texts than max.
                    if(!TextUtils.isEmpty(text)){
                        emiter.add(text);
                    }
                }

            }
            String lang = com.dalrolio.chatservice.model.ConfigManager.getInstance().gameLang;
            // Every batch targets the current game language. The final true marks it as an
            // automatic request, and wrapTranslate passes false.
            requestData.add(new MultiTranslateEntry(channelType, channelId, emiter, lang, true));
        }
        return requestData;
    }

    /**
     * 筛选需要自动翻译且尚未翻译的消息
     */
    private static List<MsgItem> wrapAutoTranslate(MsgItem[] msgItems){
        // A null array gives an empty list, which callers treat as nothing to translate.
        if(msgItems == null){
            return new ArrayList<>();
        }
        int size = msgItems.length;
        List<MsgItem> list = new ArrayList<>(size);
        for(final MsgItem msgItem : msgItems){


            // Order matters little here: both checks must pass, and the rule check runs first.
            if(!isAutoTranslateEnable(msgItem)){
                continue;
            }
            if(hasTranslated(msgItem)){
                continue;
            }

            list.add(msgItem);
        }

        return list;
    }

    /**
     * 检查数据是否是可以翻译，
     * @param msgItem
     * @return
     */
    private static MultiTranslateEntry wrapTranslate(final int channelType, final String channelId,final MsgItem msgItem){

        // Returns null when the message is missing, not eligible for the menu, or already in the
        // game language. The caller reports each of these as an error.
        if(msgItem == null){
            return null;
        }
        if(!isTranslateEnable(msgItem)){
            return null;
        }
        if(hasTranslated(msgItem)){
            return null;
        }
        // Holds one text at most. It is empty when the original is empty, but the entry is still
        // built.
        List<String> emiter = new ArrayList<>();
        String text = msgItem.getOriginal();
        if(!TextUtils.isEmpty(text)){
            emiter.add(text);
        }
        String lang = com.dalrolio.chatservice.model.ConfigManager.getInstance().gameLang;
        // A single-message request in the game language. The final false separates it from
        // automatic batches.
        return new MultiTranslateEntry(channelType, channelId, emiter, lang, false);
    }

    public static void translate(int channelType, String channelId, final MsgItem msgItem, final Translate.Listener listener){
        try{
            // A null entry means the message is missing, not eligible or already translated.
            MultiTranslateEntry entry = wrapTranslate(channelType, channelId, msgItem);
            if(entry == null){
                if(listener != null){
                    // The listener gets a null entry because the Translate.Listener entry type
                    // differs from MultiTranslateEntry.
                    listener.onTranslateError(null);
                }
                return;
            }
            TranslateManager.getInstance().translate(entry, new MultiTranslate.Listener() {
                @Override
                public void onTranslateComplete(MultiTranslateEntry entry, MultiTranslateResult result) {
                    // data is null when no returned row matches the message's original text, and
                    // onTranslateComplete still receives it.
                    TranslateResult data = onHandlerTranslateResult(msgItem, entry, result);
                    if(listener != null){
                        listener.onTranslateComplete(null, data);
                    }
                }

                @Override
                public void onTranslateError(MultiTranslateEntry entry) {
                    if(listener != null){
                        listener.onTranslateError(null);
                    }
                }
            });
        }catch (Exception e){
            SDKLog.e(TAG, "translate err:", e);
        }
    }

    /**
     * 手动翻译
     * @param msgItem
     */
    public static void translate(final MsgItem msgItem, final Translate.Listener listener){

        try{
            // Checks eligibility before the channel id is read. wrapTranslate checks again with
            // the full rules.
            if(msgItem == null || !isTranslateEnable(msgItem)){
                if(listener != null){
                    listener.onTranslateError(null);
                }
                return;
            }
            // Falls back to an empty channel id when the message has no chat channel.
            translate(msgItem.channelType,
                    msgItem.chatChannel != null ? msgItem.chatChannel.channelID : "",
                    msgItem, listener);
        }catch (Exception e){
            SDKLog.e(TAG, "translate err:", e);
        }

    }

    public static class MD5 {
        /**
         * Maps each byte to two uppercase hex digits, then lowercases the result. Example: byte
         * 0xAF gives data[10] and data[15], "AF", which becomes "af".
         */
        public static String byteArrayToHex(byte[] a) {

            StringBuilder sb = new StringBuilder();
            char[] data = new char[]{'0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

            for(byte b : a) {
                // b >>> 4 runs on the sign-extended int, and & 15 keeps only the high nibble, so
                // negative bytes still index 0–15.
                sb.append(data[b >>> 4 & 15]).append(data[b & 15]);
            }

            return sb.toString().toLowerCase();
        }
        /**
         * Hashes the UTF-8 bytes and writes two hex digits per byte, so the result is always 32
         * characters. A missing algorithm or charset becomes a RuntimeException.
         */
        public static String getMD5Str(String str) {
            MessageDigest messageDigest = null;

            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(str.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

            byte[] byteArray = messageDigest.digest();
            StringBuffer md5StrBuff = new StringBuffer();

            for(int i = 0; i < byteArray.length; ++i) {
                // Pads single-digit values. Example: 0x0a gives "a", which is written as "0a".
                if(Integer.toHexString(255 & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(255 & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(255 & byteArray[i]));
                }
            }

            return md5StrBuff.toString();
        }

        /**
         * Uses the platform default charset and BigInteger, which drops leading zeros, so the
         * result can be shorter than 32 characters. Returns an empty string if MD5 is unavailable.
         */
        public static String getMD5Str2(String str) {
            MessageDigest messageDigest = null;
            String strDes = "";

            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(str.getBytes());
                byte[] byteDigest = messageDigest.digest();
                BigInteger bigInt = new BigInteger(1, byteDigest);
                strDes = bigInt.toString(16);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return strDes;
        }
        /**
         * Uses the platform default charset and byteArrayToHex, so output is 32 lowercase hex
         * characters. Returns null if MD5 is unavailable.
         */
        public static String stringMD5(String input) {
            try {
                // 拿到一个MD5转换器（如果想要SHA1参数换成”SHA1”）
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");

                // 输入的字符串转换成字节数组
                byte[] inputByteArray = input.getBytes();

                // inputByteArray是输入字符串转换得到的字节数组
                messageDigest.update(inputByteArray);

                // 转换并返回结果，也是字节数组，包含16个元素
                byte[] resultByteArray = messageDigest.digest();

                // 字符数组转换成字符串返回
                return byteArrayToHex(resultByteArray);

            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
    }

    public static void setInChat(boolean inChat) {
        // Records whether the chat screen is active. isInChatTranslate reads this value.
        sInChat = inChat;
    }

    public static boolean isInChatTranslate(){
        // The switch overrides the flag: when it reports disabled, the result is false whatever
        // setInChat stored.
        if(SwitchManager.isDisable("ecg_chat_auto_translate")){
            return false;
        }
        return sInChat;
    }

    /**
     * 检查是否是游戏语言
     * @param targetLang
     * @return
     */
    public static boolean isSameGameLang(String targetLang){
        try{

            // Without a game language, no target counts as the same, so this returns false.
            String gameLang = com.dalrolio.chatservice.model.ConfigManager.getInstance().gameLang;
            if(TextUtils.isEmpty(gameLang)){
                return false;
            }
            // Applies the same case and Chinese alias rules as the other comparisons.
            return TranslateHelper.isSameLang(gameLang, targetLang);
        }
        catch (Exception e){

        }
        return false;
    }

    /**
     * 在主线程翻译文本，结果通过JNI按请求id回传
     * @param reqId
     * @param message
     * @param targetLang
     */
    public static void translate(final String reqId, final String message, final String targetLang){
        // 将消息发送到主线程
        Handler handler = new Handler(Looper.getMainLooper());
        // Both the request and its callbacks run from the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When this switch is not enabled, uses the single-text API with an empty source
                // language. The early return keeps the multi-text path from also running.
                if(!SwitchManager.isEnable("ecg_chat_translate_url_update_android")){
                    final TranslateEntry entry = new TranslateEntry(message,
                            "",
                            targetLang);

                    TranslateManager.getInstance().translate(entry, new Translate.Listener() {
                        @Override
                        public void onTranslateComplete(TranslateEntry entry, TranslateResult result) {
                            // Returns the original message from the entry together with the
                            // detected language, the translation and the target language.
                            TranslateHelper.notifyTranslateResult(reqId,
                                    entry.getMessage(),
                                    result.getOriginalLang(),
                                    result.getMessage(),
                                    result.getTargetLang()
                            );
                        }

                        // Errors send nothing over JNI, so no result ever arrives for this reqId.
                        @Override
                        public void onTranslateError(TranslateEntry entry) {

                        }
                    });
                    return;
                }

                List<String> emiter = new ArrayList<>();
                emiter.add(message);
                // Channel type 0 and channel id "0" are passed because this text is not tied to a
                // chat channel.
                final MultiTranslateEntry entry = new MultiTranslateEntry(0,
                        "0",
                        emiter,
                        targetLang,
                        false);

                TranslateManager.getInstance().translate(entry, new MultiTranslate.Listener() {
                    @Override
                    public void onTranslateComplete(MultiTranslateEntry entry, MultiTranslateResult result) {
                        if (result == null) {
                            return;
                        }
                        // A result whose data is null would throw here. Only the null result
                        // itself is checked above.
                        for(TranslateData data : result.getData()){
                            if(data == null){
                                continue;
                            }
                            // Only rows echoing the exact requested text are forwarded. Several
                            // matching rows would send several notifications for one reqId.
                            if(data.getOriginalText() != null && data.getOriginalText().equals(message)){
                                TranslateHelper.notifyTranslateResult(reqId,
                                        message,
                                        data.getOriginalLang(),
                                        data.getTranslateText(),
                                        result.getTargetLang()
                                );
                            }
                        }
                    }

                    // Errors on this path are also not reported back over JNI.
                    @Override
                    public void onTranslateError(MultiTranslateEntry entry) {

                    }
                });
            }
        });
    }


}
