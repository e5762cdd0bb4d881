/*
 * Reads display data (bubble images, text, titles, expiry) out of common and game-share chat
 * messages, and parses and sends common messages to the right chat room. Readers first check the
 * message kind and the matching MsgItem support flag, then read from the message's MessageExtra,
 * falling back to chat.msg or an empty value; an unsupported kind gets the localized text for key
 * "105110" in most text getters. Sending starts at sendCommonMessage, which parses JSON into a
 * CommonMessage and dispatches on its channel type to one sender per type. Each sender rechecks
 * its type, adds "userLang" to the extra JSON and calls WebSocketManager.sendMessageCommand, and
 * any exception is logged and swallowed by sendCommonMessage.
 */
package com.dalrolio.chatservice.chatui.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.message.CommonMessage;
import com.dalrolio.chatservice.chatui.message.MessageExtra;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.util.MessageUtils;

import org.json.JSONObject;

public class CommonMessageHelper {

    private static final String TAG = "CommonMessageHelper";

    /**
     * Once the message has been clicked, the clicked image wins over the normal one. Either way
     * the "{isSelfMessage}" placeholder becomes "right" for the user's own messages and "left" for
     * others, e.g. "img/bubble_{isSelfMessage}.png" turns into "img/bubble_right.png" for a self
     * message. Null comes back when the kind is unsupported, there is no extra, or neither image
     * applies.
     */
    public static String getBubbleImage(final MsgItem chat) {
        if (!isSupport(chat)) {
            return null;
        }
        MessageExtra extra = chat.getMessageExtra();
        if (extra == null) {
            return null;
        }
        if (extra.hasClicked() && extra.hasClickBubbleImage()) {
            String clickBubbleImage = extra.getClickBubbleImage();
            if (chat.isSelfMsg()) {
                clickBubbleImage = clickBubbleImage.replace("{isSelfMessage}", "right");
            } else {
                clickBubbleImage = clickBubbleImage.replace("{isSelfMessage}", "left");
            }
            return clickBubbleImage;
        }
        if (extra.hasBubbleImage()) {
            String bubbleImage = extra.getBubbleImage();
            if (chat.isSelfMsg()) {
                bubbleImage = bubbleImage.replace("{isSelfMessage}", "right");
            } else {
                bubbleImage = bubbleImage.replace("{isSelfMessage}", "left");
            }
            return bubbleImage;
        }
        return null;
    }
    /**
     * Takes the last path segment of the resolved bubble image: in "img/bubble_left.png" the last
     * '/' is at index 3, so the result is "bubble_left.png". A value with no '/' gives null, and
     * one ending in '/' gives an empty string.
     */
    public static String getBubbleName(final MsgItem chat) {
        String bubble = getBubbleImage(chat);
        if(TextUtils.isEmpty(bubble)){
            return null;
        }
        int index = bubble.lastIndexOf("/");
        if(index >= 0 && index <= bubble.length()-1){
            return bubble.substring(index+1);
        }
        return null;
    }

    /**
     * Only supported game-share messages that have an extra carry an expiry; every other case,
     * null included, gives 0.
     */
    public static int getExpireDuration(final MsgItem chat) {
        if(chat == null){
            return 0;
        }
        if (isGameShare(chat) && MsgItem.isSupportGameShare()) {
            MessageExtra extra = chat.getMessageExtra();
            if (extra != null) {
                return extra.getExpireDuration();
            }
        }
        return 0;
    }

    /**
     * Same gate as getExpireDuration; when it fails the result is an empty span, not null.
     */
    public static Spannable getExpireTip(final MsgItem chat) {
        if(chat == null){
            return new SpannableString("");
        }
        if (isGameShare(chat) && MsgItem.isSupportGameShare()) {
            MessageExtra extra = chat.getMessageExtra();
            if (extra != null) {
                return extra.getExpireSpan();
            }
        }
        return new SpannableString("");
    }

    /**
     * Common messages (ordinary or system) and game shares both take their text from the extra; if
     * the client lacks support for that kind, the localized "105110" text is returned instead. A
     * supported message without an extra, or any other kind, falls back to chat.msg.
     */
    public static String getMessageContent(MsgItem chat) {
        if(chat == null){
            return "";
        }
        if (isCommonMessage(chat)) {
            if (!MsgItem.isSupportCommonMsg()) {
                return LanguageManager.getLangByKey("105110");
            }
            MessageExtra extra = chat.getMessageExtra();
            if (extra != null) {
                return extra.getContent();
            }
        } else if (isGameShare(chat)) {
            if (!MsgItem.isSupportGameShare()) {
                return LanguageManager.getLangByKey("105110");
            }
            MessageExtra extra = chat.getMessageExtra();
            if (extra != null) {
                return extra.getContent();
            }
        }
        return chat.msg;
    }

    /**
     * Span form of getMessageContent with the same branches; plain messages get chat.msg wrapped
     * in a SpannableString.
     */
    public static Spannable getMessageSpan(MsgItem chat) {
        if(chat == null){
            return new SpannableString("");
        }
        if (isCommonMessage(chat)) {
            if (!MsgItem.isSupportCommonMsg()) {
                String upgradeTip = LanguageManager.getLangByKey("105110");
                return new SpannableString(upgradeTip);
            }
            MessageExtra extra = chat.getMessageExtra();
            if (extra != null) {
                return extra.getContentSpan();
            }
        } else if (isGameShare(chat)) {
            if (!MsgItem.isSupportGameShare()) {
                String upgradeTip = LanguageManager.getLangByKey("105110");
                return new SpannableString(upgradeTip);
            }
            MessageExtra extra = chat.getMessageExtra();
            if (extra != null) {
                return extra.getContentSpan();
            }
        }
        return new SpannableString(chat.msg);
    }

    /**
     * Only game shares have a separate title in the extra; every other message uses chat.msg as
     * its title.
     */
    public static String getMessageTitle(MsgItem chat) {
        if(chat == null){
            return "";
        }
        if (isGameShare(chat)) {
            if (!MsgItem.isSupportGameShare()) {
                return LanguageManager.getLangByKey("105110");
            }
            MessageExtra extra = chat.getMessageExtra();
            if (extra != null) {
                return extra.getTitle();
            }
        }
        return chat.msg;
    }

    /**
     * Unlike getMessageTitle, an unsupported game share gives an empty span rather than the
     * "105110" text; reverse is only passed through to the extra.
     */
    public static Spannable getMessageTitleSpan(MsgItem chat, boolean reverse) {
        if(chat == null){
            return new SpannableString("");
        }
        if (isGameShare(chat)) {
            if (!MsgItem.isSupportGameShare()) {
                return new SpannableString("");
            }
            MessageExtra extra = chat.getMessageExtra();
            if (extra != null) {
                return extra.getTitleSpan(reverse);
            }
        }
        return new SpannableString(chat.msg);
    }

    /**
     * Uses the same gates and the same clicked-then-normal order as getBubbleImage, but only
     * reports whether an image applies instead of building the path.
     */
    public static boolean hasBubbleImage(final MsgItem chat) {
        if (!isSupport(chat)) {
            return false;
        }
        MessageExtra extra = chat.getMessageExtra();
        if (extra != null && extra.hasClicked() && extra.hasClickBubbleImage()) {
            return true;
        }
        if(extra != null && extra.hasBubbleImage()){
            return true;
        }
        return false;
    }

    /**
     * The horn flag is honored only for supported common messages; game shares never report a horn
     * here.
     */
    public static boolean isCommonHorn(MsgItem chat) {
        if (!isSupportCommonMessage(chat)) {
            return false;
        }
        MessageExtra extra = chat.getMessageExtra();
        if (extra != null && extra.isShowHorn()) {
            return true;
        }
        return false;
    }

    public static boolean isCommonMessage(MsgItem chat){
        // Ordinary and system common messages both count; null never does.
        return chat != null && (chat.isCommonMsg() || chat.isCommonSysMsg());
    }

    public static boolean isGameShare(MsgItem chat){
        return chat != null && chat.isGameShareMessage();
    }

    /**
     * A message qualifies for bubble images if it is a supported common message or a supported
     * game share.
     */
    private static boolean isSupport(MsgItem chat) {
        return isSupportCommonMessage(chat) || isSupportGameMessage(chat);
    }

    public static boolean isSupportCommonMessage(MsgItem chat) {
        return MsgItem.isSupportCommonMsg() && isCommonMessage(chat);
    }

    /**
     * Same gate as the other expiry getters; past it, the extra alone decides.
     */
    public static boolean isSupportExpire(final MsgItem chat) {
        if(chat == null){
            return false;
        }
        if (isGameShare(chat) && MsgItem.isSupportGameShare()) {
            MessageExtra extra = chat.getMessageExtra();
            if (extra != null) {
                return extra.isSupportExpire();
            }
        }
        return false;
    }

    public static boolean isSupportGameMessage(MsgItem chat) {
        return MsgItem.isSupportGameShare() && isGameShare(chat);
    }

    /**
     * Accepts type 1 and also 100, since sendCommonMessage routes 100 here after the country send.
     * The target is the alliance channel's type rather than a room id, and a missing alliance
     * channel is only logged, so a type-100 send that already reached the country room ends
     * without an error.
     */
    private static void sendAllianceMessage(final CommonMessage commonMessage) throws Exception{
        if(commonMessage.getChannelType() != 1 && commonMessage.getChannelType() != 100){
            throw new UnsupportedOperationException("No contain alliance type!");
        }
        ChatChannel allianceChannel = ChannelManager.getInstance().getAllianceChannel();
        if(allianceChannel == null){
            SDKLog.d(TAG,"Not has alliance channel!");
            return;
        }
        JSONObject jsonObject = commonMessage.getExtra().toJson();
        jsonObject.putOpt("userLang", ConfigManager.getInstance().gameLang);
        SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObject);
        WebSocketManager.getInstance().sendMessageCommand("chat.room", allianceChannel.channelType,commonMessage.getContent(), commonMessage.getPost(),
                TimeManager.getInstance().getCurrentTime(), jsonObject);
    }

    /**
     * Type 1003 must carry a non-empty channel id, yet the room actually targeted is
     * WebSocketManager.getBattleCampRoomId(), sent with the "battleCamp" tag and the message type
     * that MessageUtils derives from the post value.
     */
    private static void sendBattleCampMessage(final CommonMessage commonMessage) throws Exception{
        if(commonMessage.getChannelType() != 1003){
            throw new UnsupportedOperationException("No contain Battle Camp type!");
        }
        if(TextUtils.isEmpty(commonMessage.getChannelId())){
            throw new IllegalArgumentException("BattleCampId is null");
        }
        JSONObject jsonObject = commonMessage.getExtra().toJson();
        jsonObject.putOpt("userLang", ConfigManager.getInstance().gameLang);
        SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObject);
        String battleCampRoomId = WebSocketManager.getBattleCampRoomId();
        WebSocketManager.getInstance().sendMessageCommand("chat.room", battleCampRoomId,commonMessage.getContent(),
                MessageUtils.getMessageType(commonMessage.getPost()),TimeManager.getInstance().getCurrentTime(), jsonObject,null,"battleCamp");
    }

    /**
     * Same shape as sendBattleCampMessage with type 1002 and the "battle" tag; in addition, an
     * empty battle room id makes it log and return without sending and without throwing.
     */
    private static void sendBattleMessage(final CommonMessage commonMessage) throws Exception{
        if(commonMessage.getChannelType() != 1002){
            throw new UnsupportedOperationException("No contain Battle type!");
        }
        if(TextUtils.isEmpty(commonMessage.getChannelId())){
            throw new IllegalArgumentException("BattleId is null");
        }
        JSONObject jsonObject = commonMessage.getExtra().toJson();
        jsonObject.putOpt("userLang", ConfigManager.getInstance().gameLang);
        SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObject);
        String battleRoomId = WebSocketManager.getBattleRoomId();
        if (TextUtils.isEmpty(battleRoomId)) {
            Log.d(TAG, "sendBattleMessage error: battleRoom id is empty");
            return;
        }
        WebSocketManager.getInstance().sendMessageCommand("chat.room", battleRoomId,commonMessage.getContent(),
                MessageUtils.getMessageType(commonMessage.getPost()),TimeManager.getInstance().getCurrentTime(), jsonObject,null,"battle");
    }

    /**
     * Entry point taking the message as JSON. Empty input or a failed parse throws, and the catch
     * below logs it, so callers never see an exception. Channel types with no branch here are
     * dropped without any log.
     */
    public static void sendCommonMessage(String json) {
        try{
            if(TextUtils.isEmpty(json)){
                throw new IllegalArgumentException("Json is null");
            }
            SDKLog.d(TAG,"sendCommonMessage json:"+json);
            CommonMessage commonMessage = CommonMessage.parse(json);
            if(commonMessage == null){
                throw new IllegalArgumentException("Common message parse json failed!");
            }
            // 100 sends to both the country and the alliance channel
            if(commonMessage.getChannelType() == 100){
                sendCountryMessage(commonMessage);
                sendAllianceMessage(commonMessage);
            }else if(commonMessage.getChannelType() == 0){
                sendCountryMessage(commonMessage);
            }else if(commonMessage.getChannelType() == 1){
                sendAllianceMessage(commonMessage);
            }else if(commonMessage.getChannelType() == 2){
                sendUserMessage(commonMessage);
            }else if(commonMessage.getChannelType() == 3){
                sendGroupMessage(commonMessage);
            }else if(commonMessage.getChannelType() == 15){
                sendWorldChampionShipMessage(commonMessage);
            }else if(commonMessage.getChannelType() == 1000){
                sendSaCampMessage(commonMessage);
            }else if(commonMessage.getChannelType() == 1001){
                sendSectForceMessage(commonMessage);
            }else if(commonMessage.getChannelType() == 1002){
                sendBattleMessage(commonMessage);
            }else if(commonMessage.getChannelType() == 1003){
                sendBattleCampMessage(commonMessage);
            }
        }catch (Exception e){
            SDKLog.e(TAG,"sendCommonMessage err:",e);
        }
    }

    /**
     * Accepts types 0 and 100. A null country channel is an error here, not just a log line, and
     * the send targets the channel's type rather than a room id.
     */
    private static void sendCountryMessage(final CommonMessage commonMessage) throws Exception{
        if(commonMessage.getChannelType() != 0 && commonMessage.getChannelType() != 100){
            throw new UnsupportedOperationException("No contain country type!");
        }
        ChatChannel countryChannel = ChannelManager.getInstance().getCountryChannel();
        if(countryChannel == null){
            throw new IllegalArgumentException("Country channel is null");
        }
        JSONObject jsonObject = commonMessage.getExtra().toJson();
        jsonObject.putOpt("userLang", ConfigManager.getInstance().gameLang);
        SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObject);
        WebSocketManager.getInstance().sendMessageCommand("chat.room", countryChannel.channelType,commonMessage.getContent(), commonMessage.getPost(),
                TimeManager.getInstance().getCurrentTime(), jsonObject);
    }

    /**
     * Group sends go to the room named by the message's own channel id, with the message type
     * derived from the post value through MessageUtils and no tag.
     */
    public static void sendGroupMessage(final CommonMessage commonMessage) throws Exception{
        if(commonMessage.getChannelType() != 3){
            throw new UnsupportedOperationException("No contain group type!");
        }

        if(TextUtils.isEmpty(commonMessage.getChannelId())){
            throw new IllegalArgumentException("Group id is null");
        }

        JSONObject jsonObject = commonMessage.getExtra().toJson();
        jsonObject.putOpt("userLang", ConfigManager.getInstance().gameLang);
        SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObject);
        String groupRoomId = commonMessage.getChannelId();
        WebSocketManager.getInstance().sendMessageCommand("chat.room", groupRoomId,commonMessage.getContent(),
                MessageUtils.getMessageType(commonMessage.getPost()),TimeManager.getInstance().getCurrentTime(), jsonObject,null,null);
    }

    /**
     * Type 1000 must carry a non-empty channel id, but the room sent to comes from
     * WebSocketManager.getSaCampId().
     */
    private static void sendSaCampMessage(final CommonMessage commonMessage) throws Exception{
        if(commonMessage.getChannelType() != 1000){
            throw new UnsupportedOperationException("No contain sa camp type!");
        }

        if(TextUtils.isEmpty(commonMessage.getChannelId())){
            throw new IllegalArgumentException("SaCampId is null");
        }

        JSONObject jsonObject = commonMessage.getExtra().toJson();
        jsonObject.putOpt("userLang", ConfigManager.getInstance().gameLang);
        SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObject);
        String saCampId = WebSocketManager.getSaCampId();
        WebSocketManager.getInstance().sendMessageCommand("chat.room", saCampId,commonMessage.getContent(),
                MessageUtils.getMessageType(commonMessage.getPost()),TimeManager.getInstance().getCurrentTime(), jsonObject,null,null);
    }

    /**
     * Type 1001 must carry a non-empty channel id, but the room sent to comes from
     * WebSocketManager.getSectForceId().
     */
    private static void sendSectForceMessage(final CommonMessage commonMessage) throws Exception{
        if(commonMessage.getChannelType() != 1001){
            throw new UnsupportedOperationException("No contain sect force type!");
        }

        if(TextUtils.isEmpty(commonMessage.getChannelId())){
            throw new IllegalArgumentException("sectForceId is null");
        }

        JSONObject jsonObject = commonMessage.getExtra().toJson();
        jsonObject.putOpt("userLang", ConfigManager.getInstance().gameLang);
        SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObject);
        String sectForceId = WebSocketManager.getSectForceId();
        WebSocketManager.getInstance().sendMessageCommand("chat.room", sectForceId,commonMessage.getContent(),
                MessageUtils.getMessageType(commonMessage.getPost()),TimeManager.getInstance().getCurrentTime(), jsonObject,null,null);
    }

    /**
     * Private messages use the "chat.user" command with the channel id as the target user id; this
     * call passes both the raw post value and the message type MessageUtils derives from it.
     */
    private static void sendUserMessage(final CommonMessage commonMessage) throws Exception{
        if(commonMessage.getChannelType() != 2){
            throw new UnsupportedOperationException("No contain user type!");
        }
        if(TextUtils.isEmpty(commonMessage.getChannelId())){
            throw new IllegalArgumentException("User id is null");
        }

        JSONObject jsonObject = commonMessage.getExtra().toJson();
        jsonObject.putOpt("userLang", ConfigManager.getInstance().gameLang);
        SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObject);
        String userId = commonMessage.getChannelId();
        WebSocketManager.getInstance().sendMessageCommand("chat.user", userId,commonMessage.getContent(), commonMessage.getPost(),
                MessageUtils.getMessageType(commonMessage.getPost()),TimeManager.getInstance().getCurrentTime(), jsonObject);
    }

    /**
     * Type 15 must carry a non-empty channel id, but the room sent to comes from
     * WebSocketManager.getGameTeamRoomId().
     */
    public static void sendWorldChampionShipMessage(final CommonMessage commonMessage) throws Exception{
        if(commonMessage.getChannelType() != 15){
            throw new UnsupportedOperationException("No contain world champion ship type!");
        }
        if(TextUtils.isEmpty(commonMessage.getChannelId())){
            throw new IllegalArgumentException("WorldChampionShip id is null");
        }

        JSONObject jsonObject = commonMessage.getExtra().toJson();
        jsonObject.putOpt("userLang", ConfigManager.getInstance().gameLang);
        SDKLog.d(TAG, "sendCommonMessage extra:" + jsonObject);
        String teamId = WebSocketManager.getGameTeamRoomId();
        WebSocketManager.getInstance().sendMessageCommand("chat.room", teamId,commonMessage.getContent(),
                MessageUtils.getMessageType(commonMessage.getPost()),TimeManager.getInstance().getCurrentTime(), jsonObject,null,null);
    }
}
