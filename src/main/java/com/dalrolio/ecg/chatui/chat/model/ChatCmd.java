/*
 * Holds a command name, timestamp and params in protected fields that have no getters and are set
 * only by the constructor.
 */
package com.dalrolio.ecg.chatui.chat.model;

/**
 * One command frame of the chat socket, {"cmd","ts","params"}, as JsonUtils.toJson writes it.
 */
public class ChatCmd {
    protected String cmd;
    protected long ts;
    protected ChatParams params;

    public ChatCmd(String cmd, long ts, ChatParams params) {
        this.cmd = cmd;
        this.ts = ts;
        this.params = params;
    }
}
