/*
 * Names how a request body is encoded: JSON, URL-encoded form, or default.
 */
package com.peldadex.sdk.utils.network;

/**
 * 请求体类型
 */
public enum ContentType {
    JSON,
    URLENCODED,
    DEFAULT
}
