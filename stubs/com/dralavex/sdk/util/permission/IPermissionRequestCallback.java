package com.dralavex.sdk.util.permission;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: one permission's answer.
 */
public interface IPermissionRequestCallback {
    void onFinished(String permission, boolean granted);
}
