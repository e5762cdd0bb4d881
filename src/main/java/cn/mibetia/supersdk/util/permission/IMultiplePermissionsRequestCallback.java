/*
 * Batch form of IPermissionRequestCallback: one call receives a list of PermissionResult.
 */
package cn.mibetia.supersdk.util.permission;

import java.util.List;

/**
 * Receives one result per requested permission, in request order.
 */
public interface IMultiplePermissionsRequestCallback {
    void onFinished(List<PermissionResult> results);
}
