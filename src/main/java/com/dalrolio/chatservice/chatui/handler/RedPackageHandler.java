/*
 * Callback that the game plugs in for red-package messages: a tap, a status answered for a
 * package's uuid, and clearing its state.
 */
package com.dalrolio.chatservice.chatui.handler;

import android.content.Context;

import com.dalrolio.chatservice.model.MsgItem;

/**
 * Handles a tap on a red-package message and the status the game answers for it.
 */
public interface RedPackageHandler {
    boolean handleOnClick(Context context, MsgItem item);

    boolean handleStatus(String uuid, int status);

    void onClear();
}
