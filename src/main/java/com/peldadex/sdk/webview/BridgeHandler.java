/*
 * Registered per handler name; it answers through the given CallBackFunction.
 */
package com.peldadex.sdk.webview;

/**
 * 页面调用的原生处理函数
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
