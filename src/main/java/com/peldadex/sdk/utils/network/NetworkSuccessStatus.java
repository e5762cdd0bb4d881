/*
 * Tells whether a request completed or failed with an I/O error.
 */
package com.peldadex.sdk.utils.network;

/**
 * 请求状态
 */
public enum NetworkSuccessStatus {
    OK,
    IO_ERROR
}
