/*
 * A field annotation kept at runtime, so that reflection can read the report key from value().
 */
package com.peldadex.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 上报字段名，BaseEntity.toMap 读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParamsName {
    String value();
}
