/*
 * Payment outcome: completed, cancelled, or failed with only a message.
 */
package cn.mibetia.supersdk.open;

public interface SuperPayListener {
    void onComplete();

    void onCancel();

    void onFail(String message);
}
