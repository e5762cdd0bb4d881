/*
 * Builds conversation models from the chat channels held by ChannelManager and returns them to
 * callers as RxJava Singles. It also relays message events to two PublishSubjects. Each query
 * turns a conversation id and channel type into a ChatChannel through getChatChannel, which starts
 * the first load of a channel not yet loaded. It then wraps the channel with a "has more history"
 * flag read from the database and, for several kinds, an unread-mention flag. When the
 * "ecg_chat_load_thread_opt_android" switch is on, the inner wrapper defers each query into a
 * Single subscribed on the io scheduler; otherwise the work runs at once on the caller's thread.
 * init registers this object with MessageWrapper so its listener callbacks reach subscribers, and
 * destroy unregisters it.
 */
package com.dalrolio.ecg.chatui.data.api.impl;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.chatfloat.ChatFloatManager;
import com.dalrolio.chatservice.chatui.database.ChatDBManager;
import com.dalrolio.chatservice.chatui.helper.BlockHelper;
import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.helper.LastMessageHelper;
import com.dalrolio.chatservice.chatui.listener.MessageListener;
import com.dalrolio.chatservice.chatui.listener.MessageWrapper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.config.PresetStatementManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.chatservice.model.TeamInfo;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.data.api.ConversationApi;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IConversationList;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.AllianceConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.AllianceSystemConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.BaseConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.BattleConversion;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.Conversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.ConversationList;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.CountryConversion;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.CountrySystemConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.GlobalConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.LocalConversation;
import com.dalrolio.ecg.chatui.data.model.impl.conversation.SystemConversation;
import com.dalrolio.ecg.chatui.data.utils.WrapUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The same instance serves as the query API and as the MessageListener, so the object passed to
 * init and destroy must be the one whose subjects the UI subscribes to.
 */
public class ConversationApiImpl implements ConversationApi, MessageListener {

    private static final String TAG = "ConversationApiImpl";
    /**
     * Carries conversation ids whenever a channel receives, loads more, sends or deletes messages.
     * Being a PublishSubject, it shows a subscriber only the ids emitted after it subscribed.
     */
    private final Subject<String> mSubject = PublishSubject.create();
    /**
     * Carries MsgItem objects for scrolling text. It is fed by onScrollText and by horn messages
     * found while a send is notified.
     */
    private final Subject<Object> mScrollSubject = PublishSubject.create();
    /**
     * Holds the io-scheduler variants of the queries, which are used only while the load-thread
     * switch is enabled. As an inner class it calls this object's private builders directly.
     */
    private final ConversationApiImplWrapper mWrapper = new ConversationApiImplWrapper();

    /**
     * Registers nothing; listener callbacks reach the subjects only after init.
     */
    public ConversationApiImpl() {

    }

    @Override
    public void enterConversation(String uid, int channelType) {
        enterConversationImpl(uid, channelType);
    }

    @Override
    public void exitConversation(String uid, int channelType) {

    }

    @Override
    public Subject getChatSubject() {
        return mSubject;
    }

    @Override
    public Subject getScrollSubject() {
        return mScrollSubject;
    }

    /**
     * An alliance conversation exists only when a current user is known and that user's allianceId
     * is non-empty.
     */
    @Override
    public boolean hasAllianceConversation() {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        return (userInfo != null && !TextUtils.isEmpty(userInfo.allianceId));
    }

    @Override
    public boolean hasBattleConversation() {
        return ChatServiceController.getInstance().needShowBattleFieldChannel();
    }

    /**
     * True only when team info exists and reports team mode.
     */
    @Override
    public boolean hasWorldChpTeamConversation() {
        TeamInfo teamInfo = ChatServiceController.getTeamInfo();
        return teamInfo != null && teamInfo.isTeamMode();
    }

    @Override
    public void init() {
        MessageWrapper.getInstance().registerMessageListener(this);
    }

    /**
     * Loading more history reuses the receive path, so subscribers refresh the same conversation
     * id.
     */
    @Override
    public void onLoadMore(ChatChannel channel) {
        notifyConversation(channel);
    }

    /**
     * Emits the uid exactly as passed, without the WrapUtils id wrapping used by the other
     * notifications, and ignores channelType.
     */
    @Override
    public void onMessageDelete(String uid, int channelType) {
        if (mSubject != null) {
            mSubject.onNext(uid);
        }
    }

    @Override
    public void onMessageSend(ChatChannel channel, MsgItem message) {
        notifyMessageSend(channel, message);
    }

    @Override
    public void onReceive(ChatChannel channel) {
        notifyConversation(channel);
    }

    @Override
    public void onScrollText(MsgItem message) {
        notifyScrollText(message);
    }

    /**
     * On the synchronous path a missing conversation becomes an error Single carrying a
     * NullPointerException. The switched path emits whatever getConversation returns.
     */
    @Override
    public Single<IConversation> querySingleConversation(String uid, int channelType) {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleConversation(uid, channelType);
        }
        IConversation conversation = getConversation(uid, channelType);
        if (conversation == null) {
            return Single.error(new NullPointerException("conversation is null"));
        }
        return Single.just(conversation);
    }

    /**
     * The five fixed ids map to the special system, global and local conversations and ignore
     * channelType. Any other id is resolved through getChatChannel with the given type and wrapped
     * by BaseConversation.wrap with its history flag. For example, "global_conversation_id" with
     * any type yields getGlobalConversation.
     */
    private IConversation getConversation(String uid, int channelType) {
        IConversation conversation = null;
        if ("system_conversation_id".equals(uid)) {
            conversation = getSystemConversation();
        } else if ("global_conversation_id".equals(uid)) {
            conversation = getGlobalConversation();
        } else if ("local_conversation_id".equals(uid)) {
            conversation = getLocalConversation();
        } else if ("country_system_conversation_id".equals(uid)) {
            conversation = getCountrySystemConversation();
        } else if ("alliance_system_conversation_id".equals(uid)) {
            conversation = getAllianceSystemConversation();
        } else {
            ChatChannel channel = getChatChannel(uid, channelType);
            boolean hasMoreMsg = hasMoreMessage(channel);
            SDKLog.d(TAG,"channelId: " + uid + ", hasMore: " + hasMoreMsg);
            conversation = BaseConversation.wrap(channel, hasMoreMsg, false);
        }
        // Logs a message count of 0 when no conversation was built, which avoids calling
        // getMessages on null.
        SDKLog.d(TAG,"getConversation" + ":channelId: " + uid + "conversation:" + conversation + "\n" + (conversation == null ? 0 : conversation.getMessages().size()));

        return conversation;
    }

    /**
     * The four list queries share one pattern: with the switch on they defer to the wrapper on the
     * io scheduler, otherwise they build the list before returning.
     */
    @Override
    public Single<IConversationList> querySingleConversationList() {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleConversationList();
        }
        return Single.just(getConversationList());
    }

    @Override
    public Single<IConversationList> querySingleBlockConversationList() {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleBlockConversationList();
        }
        return Single.just(getBlockConversationList());
    }

    @Override
    public Single<IConversationList> querySingleCustomConversationList() {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleCustomConversationList();
        }
        return Single.just(getCustomConversationList());
    }

    @Override
    public Single<IConversationList> querySingleModConversationList() {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleModConversationList();
        }
        return Single.just(getModConversationList());
    }

    private IConversationList getModConversationList() {
        return new ConversationList(getModConversations());
    }

    /**
     * Order is country system, alliance system (only when the user has an alliance and the channel
     * exists), global, local, then direct-message conversations and mod conversations. The
     * capacity of channel count plus 4 reserves room for the fixed entries; the list grows if more
     * are added.
     */
    private IConversationList getCustomConversationList() {
        SDKLog.d(TAG,"getCustomConversationList ");
        List<ChatChannel> channels = getAllMsgChannels("message");
        List<IConversation> conversationList = new ArrayList<>(channels.size() + 4);
        conversationList.add(getCountrySystemConversation());
        if (hasAllianceConversation()) {
            IConversation alliance = getAllianceSystemConversation();
            if (alliance != null) {
                conversationList.add(alliance);
            }
        }
        conversationList.add(getGlobalConversation());
        conversationList.add(getLocalConversation());
        conversationList.addAll(getMessageConversation());
        conversationList.addAll(getModConversations());
        return new ConversationList(conversationList);
    }

    /**
     * Keeps only "message" channels that BlockHelper reports as blocked, wrapped without history
     * or mention flags.
     */
    private IConversationList getBlockConversationList() {
        SDKLog.d(TAG,"getBlockConversationList ");
        List<ChatChannel> channels = getAllMsgChannels("message");
        List<IConversation> conversationList = new ArrayList<IConversation>(channels.size());
        for (ChatChannel channel : channels) {
            if (BlockHelper.isBlock(channel)) {
                conversationList.add(new Conversation(channel));
            }
        }
        return new ConversationList(conversationList);
    }

    /**
     * Order is system, country, battle (when shown), alliance (when the user has one and the
     * channel exists), global and local (each only if its static hasConversation is true), then
     * every direct-message conversation.
     */
    private IConversationList getConversationList() {
        SDKLog.d(TAG,"getConversationList ");
        List<IConversation> list = new ArrayList<>();
        list.add(getSystemConversation());
        list.add(getCountryConversation());
        if (hasBattleConversation()) {
            list.add(getBattleConversation());
        }
        if (hasAllianceConversation()) {
            IConversation alliance = getAllianceConversation();
            if (alliance != null) {
                list.add(alliance);
            }
        }
        if (GlobalConversation.hasConversation()) {
            list.add(getGlobalConversation());
        }
        if (LocalConversation.hasConversation()) {
            list.add(getLocalConversation());
        }
        list.addAll(getMessageConversation());
        return new ConversationList(list);
    }

    /**
     * Combines the country and alliance system conversations into one entry; the alliance part is
     * null when its channel is missing.
     */
    private IConversation getSystemConversation() {
        IConversation country = getCountrySystemConversation();
        IConversation alliance = getAllianceSystemConversation();
        return new SystemConversation(country, alliance);
    }

    /**
     * The channel may be null here; hasMoreMessage then returns false and the null channel is
     * still passed to the constructor.
     */
    private IConversation getCountrySystemConversation() {
        ChatChannel channel = getChatChannel("country_system_conversation_id", 0);
        boolean hasMoreMsg = hasMoreMessage(channel);
        return new CountrySystemConversation(channel, hasMoreMsg);
    }

    /**
     * Returns null when no alliance system channel exists, which is why callers check the result
     * before adding it.
     */
    private IConversation getAllianceSystemConversation() {
        ChatChannel channel = getChatChannel("alliance_system_conversation_id", 0);
        if (channel == null) {
            return null;
        }
        boolean hasMoreMsg = hasMoreMessage(channel);
        return new AllianceSystemConversation(channel, hasMoreMsg);
    }

    /**
     * The country channel is read straight from ChannelManager's field, so getChatChannel's lazy
     * first load is not applied here.
     */
    private IConversation getCountryConversation() {
        ChatChannel channel = ChannelManager.getInstance().countryChannel;
        boolean hasMoreMsg = hasMoreMessage(channel);
        boolean hasMoreUnreadAtMsg = ChatDBManager.hasUnreadAtMessage(channel);
        return new CountryConversion(channel, hasMoreMsg, hasMoreUnreadAtMsg);
    }

    private IConversation getBattleConversation() {
        ChatChannel channel = ChannelManager.getInstance().getBattleFieldChannel();
        boolean hasMoreMsg = hasMoreMessage(channel);
        boolean hasMoreUnreadAtMsg = ChatDBManager.hasUnreadAtMessage(channel);
        return new BattleConversion(channel, hasMoreMsg, hasMoreUnreadAtMsg);
    }

    /**
     * Returns null when the user has no alliance channel; getConversationList skips the entry in
     * that case.
     */
    private IConversation getAllianceConversation() {
        ChatChannel channel = ChannelManager.getInstance().allianceChannel;
        if(channel != null){
            boolean hasMoreMsg = hasMoreMessage(channel);
            boolean hasMoreUnreadAtMsg = ChatDBManager.hasUnreadAtMessage(channel);
            return new AllianceConversation(channel, hasMoreMsg, hasMoreUnreadAtMsg);
        }
        return null;
    }

    /**
     * Global and local conversations look up their channels by the fixed types 12 and 13 together
     * with each class's static conversation id.
     */
    private IConversation getGlobalConversation() {
        ChatChannel channel = ChannelManager.getInstance().getChannel(12, GlobalConversation.getConversationId());
        return new GlobalConversation(channel);
    }

    private IConversation getLocalConversation() {

        ChatChannel channel = ChannelManager.getInstance().getChannel(13, LocalConversation.getConversationId());
        return new LocalConversation(channel);
    }

    /**
     * Returns false for a null channel or one over its cap. Non-single chats ask the database for
     * a history time range from the channel's minimum create time with a count of 20, and a
     * non-null range means more. Single chats fetch at most one message by that time, and any
     * result means more.
     */
    private boolean hasMoreMessage(ChatChannel channel) {
        if (channel == null || isLimitMessage(channel)) {
            return false;
        }
        if (!WrapUtils.isSingleChat(channel)) {
            return DBManager.getInstance().getHistoryTimeRange(channel.getChatTable(), channel.getMinCreateTime(), 20) != null;
        } else {
            List<MsgItem> listSingle = DBManager.getInstance().getMsgsByTime(channel.getChatTable(), channel.getMinCreateTime(), 1);
            return listSingle != null && !listSingle.isEmpty();
        }
    }

    /**
     * Only channel types 10 and 8 are capped, by the country-system and alliance-system maximums
     * from config. The test is strictly greater: with a cap of 200, 201 loaded messages count as
     * limited and 200 do not. A null msgList is never limited.
     */
    private boolean isLimitMessage(ChatChannel channel) {
        if (channel == null) {
            return false;
        }
        if (channel.channelType == 10) {
            int countrySysMaxMsgCount = com.dalrolio.ecg.chatui.manager.ConfigManager.getCountrySysMaxMessageCount();
            if (channel.msgList != null && channel.msgList.size() > countrySysMaxMsgCount) {
                return true;
            }
        } else if (channel.channelType == 8) {
            int allianceSysMaxMsgCount = com.dalrolio.ecg.chatui.manager.ConfigManager.getAllianceSysMaxMessageCount();
            if (channel.msgList != null && channel.msgList.size() > allianceSysMaxMsgCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Preset statements are returned synchronously whatever the load-thread switch says.
     */
    @Override
    public Single<List<PresetStatement>> queryPresetStatementList() {
        return Single.just(PresetStatementManager.getPresetStatement());
    }

    @Override
    public void destroy() {
        MessageWrapper.getInstance().removeMessageListener(this);
    }

    /**
     * Types 6 and 5 ask the socket manager for a random chat room id, 5 with the game language and
     * 6 with an empty string. Type 3 updates the current mail only when the uid differs from the
     * stored opponent.
     */
    private void enterConversationImpl(String uid, int channelType) {
        SDKLog.d(TAG,"channelId: " + uid + ", type: " + channelType);
        if (channelType == 6) {
            WebSocketManager.getInstance().getRandomChatRoomId("");
        } else if (channelType == 5) {
            WebSocketManager.getInstance().getRandomChatRoomId(ConfigManager.getInstance().gameLang);
        } else if (channelType == 3 && uid != null && !uid.equals(UserManager.getInstance().getCurrentMail().opponentUid)) {
            // A single chat opened is the mail its replies go to; the game's mail uid is another chat's.
            UserManager.MailInfo mail = UserManager.getInstance().getCurrentMail();
            // The channel id is mapped to the user's actual uid before lookup. The mail uid is
            // cleared, and the name falls back to empty when the user is unknown.
            UserInfo user = UserManager.getInstance().getUser(ChannelManager.getInstance().getActualUidFromChannelId(uid));
            mail.opponentUid = uid;
            mail.mailUid = "";
            mail.opponentName = user == null ? "" : user.userName;
        }
    }

    /**
     * Type 0 goes to the system loader, types 6 and 5 never load more, and every other type loads
     * from the database.
     */
    private boolean getMoreMessage(String uid, int channelType) {
        if (channelType == 0) {
            return getMoreSysMessageImpl(uid, channelType);
        } else if (6 == channelType) {
            return false;
        } else if (5 == channelType) {
            return false;
        } else {
            return getMoreMessageImpl(uid, channelType);
        }
    }


    /**
     * True means a database load was started, not that older messages were found. It is false when
     * the channel is missing or over its cap.
     */
    private boolean getMoreMessageImpl(String uid, int channelType) {
        ChatChannel channel = getChatChannel(uid,channelType);
        if (channel == null) {
            return false;
        }
        if (!isLimitMessage(channel)) {
            SDKLog.d(TAG,"getMoreMessageImpl" + channel.hasMsgItemInDB());
            // Loads from the channel's minimum create time, so each call continues from the oldest
            // message loaded so far.
            ChannelManager.getInstance().loadMoreMsgFromDB(channel, -1, -1, channel.getMinCreateTime(), true);
            return true;
        }
        return false;
    }

    /**
     * "system_conversation_id" loads both system channels. Each load is assigned before the OR, so
     * both run and the result is true if either started. Any other id yields false.
     */
    private boolean getMoreSysMessageImpl(String uid, int channelType){
        if(channelType != 0){
            return false;
        }
        boolean getCountryMsg = false;
        boolean getSysAllianceMsg = false;
        if("country_system_conversation_id".equals(uid)){
            return getMoreMessageImpl("country_system_conversation_id", channelType);
        }else  if("alliance_system_conversation_id".equals(uid)){
            return getMoreMessageImpl("alliance_system_conversation_id", channelType);
        }else if("system_conversation_id".equals(uid)){
            getCountryMsg = getMoreMessageImpl("country_system_conversation_id", channelType);
            getSysAllianceMsg = getMoreMessageImpl("alliance_system_conversation_id", channelType);
            return getCountryMsg || getSysAllianceMsg;
        }
        return false;
    }

    /**
     * Returns a Boolean that says whether a load was started, by the same rule as
     * getMoreMessageImpl.
     */
    @Override
    public Single<Boolean> querySingleMoreMessage(String uid, int channelType) {
        if (SwitchManager.isEnable("ecg_chat_load_thread_opt_android")) {
            return mWrapper.querySingleMoreMessage(uid, channelType);
        }
        return Single.just(getMoreMessage(uid,channelType));
    }

    /**
     * Emits the wrapped id only when it is non-empty. When the sync switch is on it also posts the
     * channel's last message to the controller. Type 14 channels also pass the last message, which
     * may be null, to the float manager.
     */
    private void notifyConversation(ChatChannel channel) {
        if (channel != null) {
            String conversationId = WrapUtils.wrapConversationId(channel);
            if (!TextUtils.isEmpty(conversationId)) {
                SDKLog.d(TAG, "notifyConversation conversationId:" + conversationId);
                mSubject.onNext(conversationId);
            }

            if (SwitchManager.isEnable("sync_game_other_tab_latest_message")) {
                MsgItem lastMsg = LastMessageHelper.getLastMessage(channel);
                if (lastMsg != null) {
                    ChatServiceController.getInstance().postLatestChatMessage(lastMsg);
                }
            }
            if (channel.channelType == 14) {
                MsgItem lastMsg = LastMessageHelper.getLastMessage(channel);
                ChatFloatManager.getInstance().notifyKnightTeamLatestMessage(channel, lastMsg);
            }
        }
    }

    /**
     * A null message is dropped, so the scroll subject never emits null.
     */
    private void notifyScrollText(MsgItem message) {
        if (message != null) {
            SDKLog.d(TAG, "notifyScrollText");
            mScrollSubject.onNext(message);
        }
    }

    /**
     * Mirrors notifyConversation but uses the sent message instead of the channel's last one. Horn
     * messages, by either check, also go to the scroll subject.
     */
    private void notifyMessageSend(ChatChannel channel, MsgItem message) {
        if (channel != null) {
            String conversationId = WrapUtils.wrapConversationId(channel);
            if (!TextUtils.isEmpty(conversationId)) {
                SDKLog.d(TAG, "conversationId:" + conversationId);
                mSubject.onNext(conversationId);
            }
            if (message != null && (message.isHornMessage() || CommonMessageHelper.isCommonHorn(message))) {
                notifyScrollText(message);
            }
            if (SwitchManager.isEnable("sync_game_other_tab_latest_message") && message != null) {
                ChatServiceController.getInstance().postLatestChatMessage(message);
            }
            if (channel.channelType == 14) {
                ChatFloatManager.getInstance().notifyKnightTeamLatestMessage(channel, message);
            }
        }
    }

    /**
     * Type 0 resolves only the two system ids and gives null for any other uid. Types 1, 2 and
     * 1000 to 1003 use dedicated getters and ignore the uid. Every other type is converted with
     * ConversationType.toChannelType and looked up by uid.
     */
    private ChatChannel getChatChannel(String uid,int channelType){
        ChatChannel channel = null;
        switch (channelType){
            case 0:
                if("country_system_conversation_id".equals(uid)){
                    channel = ChannelManager.getInstance().getCountrySysChannel();
                }else  if("alliance_system_conversation_id".equals(uid)){
                    channel = ChannelManager.getInstance().getAllianceSysChannel();
                }
                break;
            case 2:
                channel = ChannelManager.getInstance().getAllianceChannel();
                break;
            case 1:
                channel = ChannelManager.getInstance().getCountryChannel();
                break;
            case 1002:
                channel = ChannelManager.getInstance().getBattleChannel();
                break;
            case 1003:
                channel = ChannelManager.getInstance().getBattleCampChannel();
                break;
            case 1001:
                channel = ChannelManager.getInstance().getSectForceChannel();
                break;
            case 1000:
                channel = ChannelManager.getInstance().getSaCampChannel();
                break;
            default:
                channel = ChannelManager.getInstance().getChannel(ConversationType.toChannelType(channelType), uid);
                break;
        }
        // Starts the first load of a channel on its first lookup, so every query path that goes
        // through here fills channels on demand.
        if(channel != null && !channel.hasInitLoaded()){
            SDKLog.d(TAG, "channelId: " + uid + ", loadMoreMsg");
            channel.loadMoreMsg();
        }
        return channel;
    }

    /**
     * A null or empty lookup becomes a new empty list. Null entries are dropped, and each channel
     * not yet loaded starts its first load before it is returned.
     */
    private List<ChatChannel> getAllMsgChannels(String uid){
        List<ChatChannel> channels = ChannelManager.getInstance().getAllMsgChannelById(uid);
        if(channels == null || channels.isEmpty()){
            return new ArrayList<>();
        }
        List<ChatChannel> list = new ArrayList<>(channels.size());
        for(ChatChannel channel : channels){
            if(channel != null){
                if(!channel.hasInitLoaded()){
                    channel.loadMoreMsg();
                }
                list.add(channel);
            }
        }
        SDKLog.d(TAG, "channelId:"+uid +", size:" + list.size());
        return list;
    }

    /**
     * Only channels that have messages and a non-empty id are included. Duplicates are removed by
     * channelID, so the first channel wins: two channels with id "abc" give one conversation.
     * Mention flags come from one batched database query for the whole list.
     */
    private List<IConversation> getMessageConversation(){
        SDKLog.d(TAG,"getMessageConversation ");
        List<ChatChannel> channels = getAllMsgChannels("message");
        List<IConversation> conversationList = new ArrayList<IConversation>(channels.size());
        Map<String,Boolean> atMap = ChatDBManager.queryUnreadAtMessageState(channels);
        Set<String> cache = new HashSet<>(channels.size());
        for (ChatChannel channel : channels) {
            if(channel != null && channel.hasMessage()){
                String channelId = channel.channelID;
                if(!TextUtils.isEmpty(channelId) && !cache.contains(channelId)){
                    cache.add(channelId);
                    boolean hasMoreMsg =  hasMoreMessage(channel) ;
                    boolean hasMoreAtMsg = false;
                    if(atMap.containsKey(channelId)){
                        // Boolean.TRUE.equals treats a null map value as no mention.
                        hasMoreAtMsg = Boolean.TRUE.equals(atMap.get(channelId));
                    }
                    SDKLog.d(TAG, "channelId: " + channelId + ", hasMore: " + hasMoreMsg + ", hasAtMessage:" + hasMoreAtMsg);
                    conversationList.add(new Conversation(channel, hasMoreMsg, hasMoreAtMsg));
                }
            }
        }
        return conversationList;
    }

    /**
     * Unlike the message list, every non-null mod channel is included, even one with no messages,
     * and none gets history or mention flags.
     */
    private List<IConversation> getModConversations(){
        SDKLog.d(TAG,"getModConversations ");
        List<ChatChannel> channels = getAllMsgChannels("mod");
        List<IConversation> conversationList = new ArrayList<IConversation>(channels.size());
        for (ChatChannel channel : channels) {
            if (channel != null) {
                conversationList.add(new Conversation(channel));
            }
        }
        return conversationList;
    }

    /**
     * Each method wraps a builder in Single.create with subscribeOn(Schedulers.io()). Nothing runs
     * until subscription, the build then runs on an io thread, and every new subscription builds
     * again.
     */
    private class ConversationApiImplWrapper {

        public ConversationApiImplWrapper() {
        }

        public Single<IConversationList> querySingleConversationList() {
            return Single
                    .create(new SingleOnSubscribe<IConversationList>() {
                        @Override
                        public void subscribe(SingleEmitter<IConversationList> emitter) throws Exception {
                            emitter.onSuccess(getConversationList());
                        }
                    }).subscribeOn(Schedulers.io());
        }

        public Single<IConversationList> querySingleBlockConversationList() {
            return Single
                    .create(new SingleOnSubscribe<IConversationList>() {
                        @Override
                        public void subscribe(SingleEmitter<IConversationList> emitter) throws Exception {
                            emitter.onSuccess(getBlockConversationList());
                        }
                    }).subscribeOn(Schedulers.io());
        }

        /**
         * uid and channelType are captured by the anonymous subscriber and read only when it is
         * subscribed.
         */
        public Single<IConversation> querySingleConversation(String uid, int channelType) {
            return Single
                    .create(new SingleOnSubscribe<IConversation>() {
                        @Override
                        public void subscribe(SingleEmitter<IConversation> emitter) throws Exception {
                            emitter.onSuccess(getConversation(uid, channelType));
                        }
                    }).subscribeOn(Schedulers.io());
        }

        public Single<IConversationList> querySingleCustomConversationList() {
            return Single
                    .create(new SingleOnSubscribe<IConversationList>() {
                        @Override
                        public void subscribe(SingleEmitter<IConversationList> emitter) throws Exception {
                            emitter.onSuccess(getCustomConversationList());
                        }
                    }).subscribeOn(Schedulers.io());
        }

        public Single<IConversationList> querySingleModConversationList() {
            return Single
                    .create(new SingleOnSubscribe<IConversationList>() {
                        @Override
                        public void subscribe(SingleEmitter<IConversationList> emitter) throws Exception {
                            emitter.onSuccess(getModConversationList());
                        }
                    }).subscribeOn(Schedulers.io());
        }

        /**
         * Any load started here runs on the io thread, together with the DB access in
         * getMoreMessage.
         */
        public Single<Boolean> querySingleMoreMessage(String uid, int channelType) {
            return Single
                    .create(new SingleOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                            emitter.onSuccess(getMoreMessage(uid, channelType));
                        }
                    }).subscribeOn(Schedulers.io());
        }

    }

}
