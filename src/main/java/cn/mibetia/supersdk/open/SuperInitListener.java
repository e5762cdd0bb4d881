/*
 * Init outcome in the old listener style: success carries no data, and failure carries only a
 * message.
 */
package cn.mibetia.supersdk.open;

public interface SuperInitListener {
    void onSuccess();

    void onFail(String message);
}
