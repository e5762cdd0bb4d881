/*
 * Tip row with one item type for both sides; isLeft is never consulted.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.message;

import com.dalrolio.ecg.chatui.data.model.IMessage;

/**
 * Centred tip row (message type 2).
 */
public class TipMessageItem extends MessageItem {

    public TipMessageItem(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        return TIP_TYPE;
    }
}
