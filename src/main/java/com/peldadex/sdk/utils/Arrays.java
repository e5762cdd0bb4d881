/*
 * Linear search of an object array using equals on each element; a null or empty array returns
 * false.
 */
package com.peldadex.sdk.utils;

public class Arrays {
    public static boolean contain(Object[] arr, Object obj) {
        if (arr == null || arr.length == 0) {
            return false;
        }
        for (Object o : arr) {
            if (o.equals(obj)) {
                return true;
            }
        }
        return false;
    }
}
