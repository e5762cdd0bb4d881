/*
 * Defines what the chat screens read from one message: its ids, content, sender, recipient and
 * receiving conversation, type, time, state, media fields, translation flags and error details.
 * Two calls change it, prepare and maskAsClick. isEqualsMessage compares two messages, and
 * getMessage hands back the wrapped item.
 */
package com.dalrolio.ecg.chatui.data.model;

/**
 * One chat message as the screens see it; T is the item it wraps (a MsgItem, or the channel of a
 * draft).
 */
public interface IMessage<T> {
    void prepare();

    void maskAsClick();

    boolean isUnhandled();

    String getMessageId();

    String getContent();

    IFriend getSender();

    IRecipient getRecipient();

    boolean isExpire();

    IConversation getReceiver();

    boolean isValid();

    boolean isReceive();

    int getType();

    long getTime();

    int getState();

    int getDuration();

    String getMd5();

    String getNationalFlag();

    boolean hasTranslated();

    boolean isAutoTranslateEnable();

    boolean isTranslateEnable();

    boolean isClick();

    String getErrorCode();

    long getErrorTime();

    String getUrl();

    String getKnightIcon();

    String getLocalPath();

    boolean isEqualsMessage(IMessage message);

    T getMessage();
}
