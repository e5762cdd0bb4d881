package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: login results.
 */
public interface XCLoginCallback {
    void onLoginSuccess(XCUserData userData);
    void onLoginCancel();
    void onLoginFailed(XCError error);
    void onLogout();
    void onSwitchAccountSuccess(XCUserData userData);
}
