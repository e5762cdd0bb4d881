/*
 * The three outcomes a permission request reports: granted, denied once, or denied with the system
 * told never to ask again.
 */
package org.dalvaria.IF.permission;

/**
 * Told how a runtime permission request of PermissionSupervisor ended.
 */
public interface PermissionRequestListener {
    void onRequestSucess();

    void onRequestDenied();

    void onRequestDeniedAndNeverAskAgain();
}
