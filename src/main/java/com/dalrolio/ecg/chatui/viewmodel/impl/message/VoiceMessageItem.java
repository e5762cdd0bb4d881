/*
 * Voice row: left-side messages get the voice receive item type, all others the send type; the
 * rest is inherited.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.message;

import com.dalrolio.ecg.chatui.data.model.IMessage;

/**
 * Row of a voice message (message type 5).
 */
public class VoiceMessageItem extends MessageItem {

    public VoiceMessageItem(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        return isLeft() ? VOICE_RECEIVE_TYPE : VOICE_SEND_TYPE;
    }
}
