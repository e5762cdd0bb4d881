/*
 * Deprecated payment listener whose three methods match PaymentCallbackV2 in name and signature.
 */
package cn.mibetia.supersdk.openapi;

@Deprecated
public interface PaymentCallback {
    void onPaymentCompleted();

    void onPaymentCanceled();

    void onPaymentFailed(ErrorInfo errorInfo);
}
