package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: exit answer.
 */
public interface XCExitCallback {
    void onShowExitDialog();
    void onExitGame();
}
