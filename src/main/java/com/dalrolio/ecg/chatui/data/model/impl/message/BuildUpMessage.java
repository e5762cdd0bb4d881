package com.dalrolio.ecg.chatui.data.model.impl.message;

import com.dalrolio.chatservice.model.MsgItem;

/**
 * BaseMessage.wrap returns this for post codes 5 and 21 (rally), 9, 31, 41 and 43. It behaves
 * exactly as BaseMessage.
 */
public class BuildUpMessage extends BaseMessage {

    public BuildUpMessage(MsgItem message) {
        super(message);
    }
}
