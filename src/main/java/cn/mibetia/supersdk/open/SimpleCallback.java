/*
 * Single-method generic interface, so a lambda can implement it.
 */
package cn.mibetia.supersdk.open;

/**
 * Hands back a single value, with no separate failure path.
 */
public interface SimpleCallback<T> {
    void callback(T data);
}
