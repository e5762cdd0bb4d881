package com.dralavex.sdk.util.permission;

import java.util.List;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: the answers, in request order.
 */
public interface IMultiplePermissionsRequestCallback {
    void onFinished(List<XCPermissionResult> results);
}
