/*
 * Because name() is passed on, each constant must spell a valid HTTP method.
 */
package com.peldadex.sdk.utils.network;

/**
 * HTTP 方法，name() 直接交给 OkHttp
 */
public enum MethodType {
    GET,
    POST,
    PUT,
    DELETE
}
