/*
 * Given to each BridgeHandler; calling it sends one response string back to the page.
 */
package com.peldadex.sdk.webview;

/**
 * 把处理结果回传给页面
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
