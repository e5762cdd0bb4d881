/*
 * Adapts a ChatChannel to IConversation. Reads such as the unread count, draft, messages and last
 * message come from the channel or from MessageHelper, and sends are passed to MessageManager or
 * MessageSenderManager together with the channel. Changes to read state or draft are written to
 * the channel object first and then persisted on DBManager's executor. The static wrap picks the
 * subclass from the channel's conversation type, and sort orders conversations by the time of
 * their last message. The draft's @ list is not kept on the channel but in a static map keyed by
 * channel id, shared by every instance for that channel.
 */
package com.dalrolio.ecg.chatui.data.model.impl.conversation;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.helper.AtMessageHelper;
import com.dalrolio.chatservice.chatui.helper.BlockHelper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.ecg.chatui.chat.MessageSenderManager;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.data.model.IRecipient;
import com.dalrolio.ecg.chatui.data.model.impl.BaseRecipient;
import com.dalrolio.ecg.chatui.data.model.impl.friend.BaseFriend;
import com.dalrolio.ecg.chatui.data.model.impl.message.MessageHelper;
import com.dalrolio.ecg.chatui.data.utils.WrapUtils;
import com.dalrolio.ecg.chatui.manager.MessageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A conversation over one ChatChannel: messages and draft come from the channel, sending goes
 * through MessageManager and MessageSenderManager.
 */
public abstract class BaseConversation implements IConversation<ChatChannel> {

    private static final String TAG = "BaseConversation";

    /**
     * The @ list of each channel's draft; the channel itself keeps only the draft text.
     */
    private static final Map<String, List<InputAtContent>> sDraftAtLists = new ConcurrentHashMap<>();

    /**
     * May be null; several methods check for that and return a neutral value such as 0, false or
     * null.
     */
    protected ChatChannel conversation;
    /**
     * hasMoreData and hasUnreadAt are set only by subclass constructors here; markAsRead clears
     * hasUnreadAt.
     */
    protected boolean hasMoreData;
    protected boolean hasUnreadAt;
    /**
     * Copy of channel.draft taken at construction, replaced by saveDraft; getDraft never rereads
     * the channel, so it stays null when loadDraft was false.
     */
    private String draft;
    /**
     * Filled once at construction only when loadMessages is true; every subclass here passes
     * false, so getMessages asks MessageHelper afresh on each call.
     */
    private List<IMessage> messages;

    public BaseConversation(ChatChannel channel, boolean loadDraft, boolean loadMessages) {
        this.conversation = channel;
        // The draft is read only when a channel exists, but the messages below are requested even
        // for a null channel.
        if (loadDraft && channel != null) {
            draft = channel.draft;
        }
        if (loadMessages) {
            messages = MessageHelper.getMessages(channel);
        }
    }

    /**
     * Picks the conversation class from the channel's conversation type; null for a null channel.
     */
    public static IConversation wrap(ChatChannel channel, boolean hasMore, boolean hasUnreadAt) {
        if (channel == null) {
            return null;
        }
        // Codes that are not listed, such as 0 or 3, fall through to the plain Conversation.
        switch (ConversationType.wrapConversationType(channel)) {
            case 1:
                return new CountryConversion(channel, hasMore, hasUnreadAt);
            case 2:
                return new AllianceConversation(channel, hasMore, hasUnreadAt);
            // Types 5, 6 and 9 use constructors that take only the channel, so the hasMore and
            // hasUnreadAt values passed in are dropped for them.
            case 5:
                return new LocalConversation(channel);
            case 6:
                return new GlobalConversation(channel);
            case 8:
                return new BattleConversion(channel, hasMore, hasUnreadAt);
            case 9:
                return new KnightTeamConversation(channel);
            default:
                return new Conversation(channel, hasMore, hasUnreadAt);
        }
    }

    /**
     * Newest last message first; conversations without messages go last.
     */
    public static void sort(List<IConversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        Collections.sort(conversations, new Comparator<IConversation>() {
            @Override
            public int compare(IConversation o1, IConversation o2) {
                // The arguments are swapped to sort in descending order: for times 200 (o1) and
                // 100 (o2), Long.compare(100, 200) is -1, so o1 comes first. Collections.sort is
                // stable, so ties, including every conversation with time 0, keep their input
                // order.
                return Long.compare(getTime(o2), getTime(o1));
            }
        });
    }

    /**
     * A null conversation or one without a last message counts as time 0, which places it after
     * every positive timestamp.
     */
    private static long getTime(IConversation conversation) {
        IMessage last = conversation == null ? null : conversation.getLastMessage();
        return last == null ? 0 : last.getTime();
    }

    @Override
    public String getId() {
        return WrapUtils.wrapConversationId(conversation);
    }

    @Override
    public boolean isSingle() {
        return WrapUtils.isSingleChat(conversation);
    }

    @Override
    public int getType() {
        return ConversationType.wrapConversationType(conversation);
    }

    @Override
    public ChatChannel getConversation() {
        return conversation;
    }

    @Override
    public IRecipient getRecipient() {
        if (conversation == null) {
            return null;
        }
        // channelType 2 is treated as a single chat: the peer's uid is taken from the channel id,
        // and the recipient is that user wrapped as an IFriend, with the user's display name and
        // uid.
        if (conversation.channelType == 2) {
            String uid = ChannelManager.getInstance().getActualUidFromChannelId(conversation.channelID);
            IFriend friend = BaseFriend.wrap(UserManager.getInstance().getUser(uid));
            return new BaseRecipient(friend, UserManager.getInstance().getNameStr(uid), uid);
        }
        // Any other channel is its own recipient, so the conversation object is stored, named by
        // the channel's custom name and identified by the channel id.
        return new BaseRecipient(this, conversation.getCustomName(), conversation.channelID);
    }

    @Override
    public List<IMessage> getMessages() {
        // The list loaded at construction takes precedence; without it, each call queries
        // MessageHelper again, so two calls may return different lists.
        return messages != null ? messages : MessageHelper.getMessages(conversation);
    }

    @Override
    public IMessage getLastMessage() {
        // Always asks MessageHelper instead of the cached list, so sort sees the channel's current
        // last message.
        return MessageHelper.getLastMessage(conversation);
    }

    @Override
    public int getUnreadCount() {
        return conversation == null ? 0 : conversation.unreadCount;
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }

    @Override
    public boolean hasUnread() {
        return getUnreadCount() > 0;
    }

    @Override
    public boolean markAsRead() {
        // Returns false only when there is no channel; otherwise it always reports success, even
        // though the database write runs later on another thread.
        if (conversation == null) {
            return false;
        }
        // The read state changes in memory first and hasUnreadAt is cleared next, so both are
        // already updated when saveChannel queues the write.
        conversation.markAsRead();
        hasUnreadAt = false;
        saveChannel();
        return true;
    }

    /**
     * Text, emoji and horn sends go through MessageManager, while preset statements and voice go
     * through MessageSenderManager; each call passes the raw channel along.
     */
    @Override
    public void sendEmoji(Emoji emoji) {
        MessageManager.getInstance().sendEmoji(conversation, emoji);
    }

    @Override
    public void sendMessage(String content) {
        MessageManager.getInstance().sendMessage(conversation, content);
    }

    @Override
    public void sendMessage(String content, List<InputAtContent> inputAtContentList) {
        MessageManager.getInstance().sendMessageWithAt(conversation, content, inputAtContentList);
    }

    @Override
    public void sendHornMessage(String content, boolean usePoint) {
        MessageManager.getInstance().sendHornMessage(conversation, content, usePoint);
    }

    @Override
    public void sendHornMessage(String content, List<InputAtContent> inputAtContentList, boolean usePoint) {
        MessageManager.getInstance().sendHornMessageWithAt(conversation, content, inputAtContentList, usePoint);
    }

    @Override
    public void sendPresetStatement(PresetStatement statement) {
        MessageSenderManager.getInstance().sendPresetStatement(conversation, statement);
    }

    @Override
    public void sendVoice(String fileName, int len) {
        MessageSenderManager.getInstance().sendVoice(conversation, fileName, len);
    }

    @Override
    public boolean hasDraft() {
        // Based on the cached draft field rather than the channel, so it is false whenever the
        // draft was never loaded or saved on this instance.
        return !TextUtils.isEmpty(getDraft());
    }

    @Override
    public boolean isRedPackageEnable() {
        return MessageHelper.isRedPackageEnable(conversation);
    }

    @Override
    public boolean isSendEnable() {
        return MessageManager.getInstance().isSendEnable();
    }

    @Override
    public boolean isVoiceEnable() {
        return MessageHelper.isVoiceEnable(conversation);
    }

    @Override
    public boolean isHornEnable() {
        // Decided only by conversation type via getType, so a subclass that overrides getType
        // changes the result.
        return MessageHelper.isHornEnable(getType());
    }

    @Override
    public boolean isBlock() {
        return BlockHelper.isBlock(conversation);
    }

    @Override
    public String getDraft() {
        return draft;
    }

    @Override
    public List<InputAtContent> getDraftAtList() {
        // A null channel, or a channel with no stored entry, gets a new empty list instead of
        // null.
        List<InputAtContent> list = conversation == null ? null : sDraftAtLists.get(conversation.channelID);
        // A stored list is the map's own copy, so a caller that modifies it also changes the
        // mentions kept for the draft.
        return list == null ? new ArrayList<InputAtContent>() : list;
    }

    @Override
    public void saveDraft(String draft, List<InputAtContent> atList) {
        // The field is updated even when there is no channel, so getDraft reflects the new text in
        // every case.
        this.draft = draft;
        if (conversation == null) {
            return;
        }
        // A null draft is stored on the channel as an empty string, and draftTime is set to the
        // save moment.
        conversation.draft = draft == null ? "" : draft;
        conversation.draftTime = System.currentTimeMillis();
        // Mentions are kept only when both the list and the text are non-empty; for example,
        // saving "" with two mentions removes the entry, so a blank draft never carries old
        // mentions.
        if (atList == null || atList.isEmpty() || TextUtils.isEmpty(draft)) {
            sDraftAtLists.remove(conversation.channelID);
        } else {
            sDraftAtLists.put(conversation.channelID, new ArrayList<>(atList));
        }
        saveChannel();
    }

    /**
     * Persists the channel on DBManager's executor, so callers return before the write happens.
     */
    private void saveChannel() {
        // The reference is captured before posting, so the task writes this channel object even if
        // the conversation field is reassigned later.
        final ChatChannel channel = conversation;
        DBManager.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DBManager.getInstance().insertOrUpdateChannel(channel);
                } catch (Exception e) {
                    // A failed write is only logged, so the channel in memory and the stored row
                    // can differ afterwards.
                    SDKLog.e(TAG, "saveChannel err:", e);
                }
            }
        });
    }

    /**
     * The oldest unread message received from others.
     */
    @Override
    public IMessage getUnreadMessage() {
        // An unread count of 0 skips the scan entirely.
        if (!hasUnread()) {
            return null;
        }
        for (IMessage message : getMessages()) {
            // The cast assumes every message here wraps a MsgItem; any other payload would throw a
            // ClassCastException. The first match in list order is returned.
            MsgItem item = (MsgItem) message.getMessage();
            if (item != null && item.readStatus == 0 && !item.isSelfMsg()) {
                return message;
            }
        }
        return null;
    }

    /**
     * The oldest unread message that mentions the current user.
     */
    @Override
    public IMessage getUnreadAtMessage() {
        // Unlike getUnreadMessage, this neither checks the unread count first nor skips the user's
        // own messages, so it scans the list on every call.
        for (IMessage message : getMessages()) {
            MsgItem item = (MsgItem) message.getMessage();
            if (item != null && item.readStatus == 0 && AtMessageHelper.isAtMessage(item)) {
                return message;
            }
        }
        return null;
    }

    @Override
    public boolean hasUnreadAtMessage() {
        // True while the flag from construction is still set (markAsRead clears it), or when a
        // scan finds an unread mention.
        return hasUnreadAt || getUnreadAtMessage() != null;
    }

    @Override
    public List<IMessage> getUnhandledRPMessage() {
        // The lookup receives only the conversation type, so the result depends on the type and
        // not on this channel.
        return MessageHelper.getUnhandledRPMessage(getType());
    }

    @Override
    public boolean hasUnhandledRPMessage() {
        List<IMessage> list = getUnhandledRPMessage();
        return list != null && !list.isEmpty();
    }

    @Override
    public List<IFriend> getAtList() {
        return MessageHelper.getAtList(conversation);
    }

    @Override
    public boolean delete() {
        // deleteEnable is not checked here, so callers must check it before calling this.
        return MessageHelper.deleteConversation(conversation);
    }

    /**
     * Single chats and group chats may be deleted (what MessageHelper.deleteConversation handles).
     */
    @Override
    public boolean deleteEnable() {
        // channelType 2 is the same single-chat test that getRecipient uses.
        return conversation != null
                && (conversation.channelType == 2 || WrapUtils.isGroupChat(conversation));
    }

    @Override
    public String getSendHint() {
        return MessageManager.getInstance().getSendHint();
    }

    @Override
    public boolean isMod() {
        return conversation != null && conversation.isModChannel();
    }

    @Override
    public String toString() {
        // A type 2 channel with id abc prints as BaseConversation{2:abc}, and a missing channel
        // prints as BaseConversation{null}; subclasses print the same tag.
        return TAG + "{" + (conversation == null ? null : conversation.channelType + ":" + conversation.channelID) + "}";
    }
}
