/*
 * Result callback: a completion hook with string and object, and an exception hook with an int
 * code.
 */
package cn.mibetia.supersdk.compat;

public interface IHttpListener {
    void onComplete(String str, Object obj);

    void onException(int i, Exception exception);
}
