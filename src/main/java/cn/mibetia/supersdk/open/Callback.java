/*
 * Generic interface in which T is the type of the success value, chosen by each use.
 */
package cn.mibetia.supersdk.open;

/**
 * Result of an asynchronous call: a value on success, or an error code and message.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);
}
