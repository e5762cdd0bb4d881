/*
 * Generic two-method listener in which T fixes the success value's type for each use.
 */
package cn.mibetia.supersdk.open;

/**
 * Like Callback, but a failure carries only a message.
 */
public interface Callback4<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
