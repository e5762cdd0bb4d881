/*
 * Wraps a single Android Bundle and fills it through overloaded put methods, which Java picks by
 * the argument's compile-time type. The Object overload converts values at run time before storing
 * them. getBundle returns the live Bundle, so later puts still show in it.
 */
package com.peldadex.sdk.bean;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 封装的Bundle, 用于实现Reporter模块的元素保存
 */
public class ReporterBundle {

    private final Bundle bundle;

    /**
     * 构造类
     */
    public ReporterBundle(){
        bundle = new Bundle();
    }

    /**
     * 获取Bundle对象本身
     * @return Bundle
     */
    public Bundle getBundle() {
        return bundle;
    }

    public void put(String key, int value){
        bundle.putInt(key, value);
    }

    public void put(String key, long value){
        bundle.putLong(key, value);
    }

    public void put(String key, Bundle value){
        bundle.putBundle(key, value);
    }

    /**
     * Null and empty strings are stored as the text "null". Integer and Long keep their type, and
     * anything else, including a Bundle passed as Object, is stored as String.valueOf(value). The
     * inner put(key, "null") calls bind to the String overload, so there is no recursion.
     */
    public void put(String key, Object value){
        if (value == null) {
            put(key, "null");

        } else if (value instanceof Integer){
            put(key, ((Integer)value).intValue());

        } else if (value instanceof Long){
            put(key, ((Long)value).longValue());

        } else if (value instanceof String){
            String _value = (String)value;
            put(key, TextUtils.isEmpty(_value) ? "null" : _value);

        } else {
            put(key, String.valueOf(value));
        }
    }

    public void put(String key, String value){
        bundle.putString(key, value);
    }

    @Override
    public String toString() {
        return "ReporterBundle{" +
                "bundle=" + bundle +
                '}';
    }
}
