/*
 * Declares a conversation as the chat screens use it. getId and getType (a ConversationType value)
 * name it and are what ChatActivity.showActivity passes on. The reading side covers messages, last
 * message, unread and @ messages, and unhandled red packets. The sending side covers text with @
 * lists, horn messages with a recall flag, emoji, preset statements, and voice from a file name
 * and length. The draft is saved and restored with its @ list, and the enable checks tell which of
 * these the screen offers.
 */
package com.dalrolio.ecg.chatui.data.model;

import com.dalrolio.chatservice.emoj.model.Emoji;
import com.dalrolio.chatservice.model.InputAtContent;
import com.dalrolio.chatservice.model.PresetStatement;

import java.util.List;

/**
 * One conversation (a chat channel, or several merged): its messages, draft, unread state and
 * sending; T is what it wraps.
 */
public interface IConversation<T> {
    String getId();

    boolean isSingle();

    int getType();

    T getConversation();

    IRecipient getRecipient();

    List<IMessage> getMessages();

    IMessage getLastMessage();

    int getUnreadCount();

    boolean hasMoreData();

    boolean hasUnread();

    boolean markAsRead();

    void sendEmoji(Emoji emoji);

    void sendMessage(String content);

    void sendMessage(String content, List<InputAtContent> inputAtContentList);

    void sendHornMessage(String content, boolean recall);

    void sendHornMessage(String content, List<InputAtContent> inputAtContentList, boolean recall);

    void sendPresetStatement(PresetStatement statement);

    void sendVoice(String fileName, int len);

    boolean hasDraft();

    boolean isRedPackageEnable();

    boolean isSendEnable();

    boolean isVoiceEnable();

    boolean isHornEnable();

    boolean isBlock();

    String getDraft();

    List<InputAtContent> getDraftAtList();

    void saveDraft(String draft, List<InputAtContent> atList);

    IMessage getUnreadMessage();

    IMessage getUnreadAtMessage();

    boolean hasUnreadAtMessage();

    List<IMessage> getUnhandledRPMessage();

    boolean hasUnhandledRPMessage();

    List<IFriend> getAtList();

    boolean delete();

    boolean deleteEnable();

    String getSendHint();

    boolean isMod();
}
