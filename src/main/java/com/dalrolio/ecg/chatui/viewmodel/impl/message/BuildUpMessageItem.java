/*
 * Picks the build-up layout by side: a left row gets the receive item type, any other the send
 * type; all else comes from MessageItem.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.message;

import com.dalrolio.ecg.chatui.data.model.IMessage;

/**
 * Row of a build-up card, a rally or a game share (message type 6).
 */
public class BuildUpMessageItem extends MessageItem {

    public BuildUpMessageItem(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        return isLeft() ? BUILD_UP_RECEIVE_TYPE : BUILD_UP_SEND_TYPE;
    }
}
