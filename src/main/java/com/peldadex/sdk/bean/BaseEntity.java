/*
 * Turns an analytics entity into a flat map by reflection. Every non-static field of the
 * subclasses is included, under its @ParamsName value or its field name, and then the base fields
 * are added.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.ParamsName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 打点数据基类：event、tip、ref_tip 加上子类字段（键名取 @ParamsName，没有时取字段名）
 */
public abstract class BaseEntity {
    private String event = "";
    private String tip = "";
    private String refTip = "";

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getRefTip() {
        return refTip;
    }

    public void setRefTip(String refTip) {
        this.refTip = refTip;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // Walks from the concrete class up to, but not including, BaseEntity. The base's private
        // fields are therefore added by hand below.
        for (Class<?> clazz = getClass(); clazz != null && clazz != BaseEntity.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                ParamsName name = field.getAnnotation(ParamsName.class);
                String key = name != null ? name.value() : field.getName();
                // Subclasses are visited first, so a subclass field beats a superclass field that
                // has the same key.
                if (map.containsKey(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // Null fields are left out. Primitive fields are boxed, so an unset int still
                    // appears as 0.
                    if (value != null) {
                        map.put(key, value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Written last, so these keys overwrite any subclass field that maps to "event", "tip" or
        // "ref_tip". For example, a subclass field @ParamsName("uid") userId = "7" gives
        // {"uid":"7","event":"","tip":"","ref_tip":""}.
        map.put("event", event);
        map.put("tip", tip);
        map.put("ref_tip", refTip);
        return map;
    }
}
