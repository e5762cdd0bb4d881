/*
 * Result of one permission request: the permission name and whether it was granted.
 */
package cn.mibetia.supersdk.util.permission;

public interface IPermissionRequestCallback {
    void onFinished(String permission, boolean granted);
}
