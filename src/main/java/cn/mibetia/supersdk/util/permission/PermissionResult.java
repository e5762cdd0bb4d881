/*
 * Immutable pair of a permission name and its granted flag; it is the element type of the list in
 * IMultiplePermissionsRequestCallback.
 */
package cn.mibetia.supersdk.util.permission;

public class PermissionResult {
    private final String permission;
    private final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }
}
