/*
 * Carries a message's text, type, status and extra in protected fields set only by the
 * constructor; a ChatCmd nests it as its params.
 */
package com.dalrolio.ecg.chatui.chat.model;

/**
 * The params of a chat command: the text (sent as "msg", as the socket client names it), its type,
 * status and extra.
 */
public class ChatParams {
    protected String msg;
    protected int type;
    protected int status;
    protected ChatExtra extra;

    public ChatParams(String content, int type, int status, ChatExtra extra) {
        this.msg = content;
        this.type = type;
        this.status = status;
        this.extra = extra;
    }
}
