package com.dralavex.sdk.util.permission;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: one permission's answer.
 */
public class XCPermissionResult {
    private String permission;
    private boolean granted;

    public XCPermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public String getPermission() { return permission; }
    public boolean isGranted() { return granted; }
}
