/*
 * Shared base for message senders: hands an already-built text message to the WebSocketManager
 * singleton.
 */
package com.dalrolio.ecg.chatui.chat.impl;

import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.ecg.chatui.chat.MessageSender;

public abstract class BaseMessageSender implements MessageSender {
    protected void sendMessage(String message) {
        WebSocketManager.getInstance().sendMessage(message);
    }
}
