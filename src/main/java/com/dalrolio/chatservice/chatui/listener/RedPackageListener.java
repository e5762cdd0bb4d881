/*
 * Callbacks for red packages: details arrive as JSON with a type, a status arrives per package id,
 * and a request asks to show the package of one message.
 */
package com.dalrolio.chatservice.chatui.listener;

import android.app.Activity;

import com.dalrolio.chatservice.model.MsgItem;

/**
 * Told of red packages: their details and state from the game, and a request to show one.
 */
public interface RedPackageListener {
    void onReceiveRedPackageInfo(int redPacketType, String redPackageJson);

    void onReceiveRedPackageStatus(String redPackageId, int status);

    void showRedPackageDetail(Activity activity, MsgItem item, String channelId);
}
