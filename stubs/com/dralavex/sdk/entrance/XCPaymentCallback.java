package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: pay results.
 */
public interface XCPaymentCallback {
    void onPaymentCompleted();
    void onPaymentCanceled();
    void onPaymentFailed(XCError error);
}
