/*
 * Immutable description of one permission request, fixed in the constructor and read through
 * getters. Nothing here shows dialogs or requests permissions.
 */
package cn.mibetia.supersdk.util.permission;

/**
 * A permission to request, with the texts for before the request, after a refusal and when it
 * stays missing, and whether it is necessary and whether it is requested by force.
 */
public class PermissionOps {
    private final String permission;
    private final String beforeRequestTips;
    private final String rationaleTips;
    private final String missingTips;
    /**
     * Independent of forceRequest: the constructor accepts all four combinations of the two flags.
     */
    private final boolean necessary;
    private final boolean forceRequest;

    /**
     * Argument order matters. Three tip strings sit between the permission and the two flags.
     * Swapping two of the same type still compiles and silently mixes up the texts or flags.
     */
    public PermissionOps(String permission, String beforeRequestTips, String rationaleTips,
                         String missingTips, boolean necessary, boolean forceRequest) {
        this.permission = permission;
        this.beforeRequestTips = beforeRequestTips;
        this.rationaleTips = rationaleTips;
        this.missingTips = missingTips;
        this.necessary = necessary;
        this.forceRequest = forceRequest;
    }

    public String getPermission() {
        return permission;
    }

    public String getBeforeRequestTips() {
        return beforeRequestTips;
    }

    public String getRationaleTips() {
        return rationaleTips;
    }

    public String getMissingTips() {
        return missingTips;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public boolean isForceRequest() {
        return forceRequest;
    }
}
