/*
 * Stores the recipient object, display name and id passed in once and returns them unchanged;
 * nothing is checked or derived, so any of them may be null.
 */
package com.dalrolio.ecg.chatui.data.model.impl;

import com.dalrolio.ecg.chatui.data.model.IRecipient;

/**
 * Whom a conversation goes to: an IFriend for single chats, otherwise only a name and an id.
 */
public class BaseRecipient implements IRecipient {

    private final Object recipient;
    private final String name;
    private final String recipientId;

    /**
     * recipient is an Object so that callers can pass either a friend or the conversation itself,
     * as BaseConversation.getRecipient does.
     */
    public BaseRecipient(Object recipient, String name, String recipientId) {
        this.recipient = recipient;
        this.name = name;
        this.recipientId = recipientId;
    }

    @Override
    public Object getRecipient() {
        return recipient;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRecipientId() {
        return recipientId;
    }

    /**
     * A recipient known by its title alone.
     */
    public static class Recipient extends BaseRecipient {
        /**
         * Both the object and the id are null here, so callers of getRecipient or getRecipientId
         * must cope with null.
         */
        public Recipient(String name) {
            super(null, name, null);
        }
    }
}
