/*
 * Text row whose only override picks the receive item type for left-side messages and the send
 * type for the rest.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.message;

import com.dalrolio.ecg.chatui.data.model.IMessage;

/**
 * Row of a text message (message type 0 and every type without a row of its own).
 */
public class TextMessageItem extends MessageItem {

    public TextMessageItem(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        return isLeft() ? TEXT_RECEIVE_TYPE : TEXT_SEND_TYPE;
    }
}
