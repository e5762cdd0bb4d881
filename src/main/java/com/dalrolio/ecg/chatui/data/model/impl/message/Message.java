/*
 * Plain message wrapper, the default result of BaseMessage.wrap.
 */
package com.dalrolio.ecg.chatui.data.model.impl.message;

import com.dalrolio.chatservice.model.MsgItem;

/**
 * 普通消息
 */
public class Message extends BaseMessage {
    public Message(MsgItem message) {
        super(message);
    }
}
