/*
 * Red-package row: isLeft selects the receive item type, otherwise the send type; all content
 * comes from MessageItem unchanged.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.message;

import com.dalrolio.ecg.chatui.data.model.IMessage;

/**
 * Row of a red-package message (message type 3).
 */
public class RedPackageMessageItem extends MessageItem {

    public RedPackageMessageItem(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        return isLeft() ? RED_PACKAGE_RECEIVE_TYPE : RED_PACKAGE_SEND_TYPE;
    }
}
