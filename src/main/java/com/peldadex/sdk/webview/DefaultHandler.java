/*
 * Answering "" means the page still receives a response for its callbackId even when no handler
 * matched.
 */
package com.peldadex.sdk.webview;

import android.util.Log;

/**
 * 没有注册处理函数的调用：记录日志并回传空结果
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.w("PeldaDexSDK", "BridgeWebView unhandled message:" + data);
        if (function != null) {
            function.onCallBack("");
        }
    }
}
