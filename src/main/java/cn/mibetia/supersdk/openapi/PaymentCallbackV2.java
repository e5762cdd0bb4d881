/*
 * Payment outcome: completed, canceled, or failed with an ErrorInfo.
 */
package cn.mibetia.supersdk.openapi;

public interface PaymentCallbackV2 {
    void onPaymentCompleted();

    void onPaymentCanceled();

    void onPaymentFailed(ErrorInfo errorInfo);
}
