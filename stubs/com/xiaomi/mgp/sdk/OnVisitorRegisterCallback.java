// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk): visitor registration callback.
package com.xiaomi.mgp.sdk;

public interface OnVisitorRegisterCallback {
    void OnVisitorRegisterFinished(boolean success, String userId);
}
