package com.dralavex.sdk.util.permission;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: a permission to request, with its tips.
 */
public class XCPermissionOps {
    private String permission;
    private String beforeRequestTips;
    private String rationaleTips;
    private String missingTips;
    private boolean necessary;
    private boolean forceRequest;

    public XCPermissionOps(String permission, String beforeRequestTips, String rationaleTips, String missingTips, boolean necessary, boolean forceRequest) {
        this.permission = permission;
        this.beforeRequestTips = beforeRequestTips;
        this.rationaleTips = rationaleTips;
        this.missingTips = missingTips;
        this.necessary = necessary;
        this.forceRequest = forceRequest;
    }

    public String getPermission() { return permission; }
    public String getBeforeRequestTips() { return beforeRequestTips; }
    public String getRationaleTips() { return rationaleTips; }
    public String getMissingTips() { return missingTips; }
    public boolean isNecessary() { return necessary; }
    public boolean isForceRequest() { return forceRequest; }
}
