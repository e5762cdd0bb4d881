/*
 * Declares the target of a conversation or message as the wrapped object, a display name and an
 * id.
 */
package com.dalrolio.ecg.chatui.data.model;

/**
 * Whom a conversation or message goes to: a friend for single chats, otherwise a named target.
 */
public interface IRecipient {
    Object getRecipient();

    String getName();

    String getRecipientId();
}
