// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk): visitor link callback.
package com.xiaomi.mgp.sdk;

public interface OnVisitorLinkCallback {
    void onVisitorLinkFinished(boolean success, String userId);
}
