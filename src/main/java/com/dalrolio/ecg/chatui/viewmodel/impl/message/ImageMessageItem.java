/*
 * Image row that differs from MessageItem only in its item type, chosen by side: isLeft gives the
 * receive type, otherwise the send type.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.message;

import com.dalrolio.ecg.chatui.data.model.IMessage;

/**
 * Row of an image or sticker message (message type 1).
 */
public class ImageMessageItem extends MessageItem {

    public ImageMessageItem(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        return isLeft() ? IMAGE_RECEIVE_TYPE : IMAGE_SEND_TYPE;
    }
}
