/*
 * Row whose item type is the same on both sides, unlike the other message rows, which split by
 * isLeft.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.message;

import com.dalrolio.ecg.chatui.data.model.IMessage;

/**
 * Row of a lord showdown message (message type 7).
 */
public class LordShowdownMessageItem extends MessageItem {

    public LordShowdownMessageItem(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        return LORD_SHOWDOWN_TYPE;
    }
}
