package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: channel login results.
 */
public interface XCChannelLoginListener {
    void onLoginSuccess(XCChannelUserData userData);
    void onLoginFail(String message);
    void onLoginCancel();
    void onSwitchAccountSuccess(XCChannelUserData userData);
    void onNoticeGameToSwitchAccount();
}
