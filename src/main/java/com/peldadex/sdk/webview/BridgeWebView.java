/*
 * The page calls JsBridge.callHandler, which posts the call to the view's thread. There dispatch
 * picks the registered handler, or the default one, and hands it a CallBackFunction. That callback
 * answers by running the page's response function with the callbackId, while send pushes data the
 * page didn't ask for.
 */
package com.peldadex.sdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 带 JS 桥的 WebView。
 * 页面调用原生：window.PeldaDexJSBridge.callHandler(handlerName, data, callbackId)；
 * 原生回传：window.PeldaDexJSBridge_onResponse(callbackId, data)；
 * 原生主动发送：window.PeldaDexJSBridge_onMessage(data)。
 */
public class BridgeWebView extends WebView {
    public static final String JS_INTERFACE = "PeldaDexJSBridge";
    private static final String JS_ON_RESPONSE = "window.PeldaDexJSBridge_onResponse";
    private static final String JS_ON_MESSAGE = "window.PeldaDexJSBridge_onMessage";

    /**
     * dispatch reads this plain HashMap on the UI thread, so handlers should be registered there
     * and before the page calls them.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new JsBridge(), JS_INTERFACE);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        if (handler != null) {
            this.defaultHandler = handler;
        }
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            // A null handler is ignored; a repeated name replaces the earlier handler.
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * 发送数据给页面
     */
    public void send(String data) {
        // JSONObject.quote turns the data into a quoted, escaped string literal, so quotes or
        // newlines can't break the script.
        evaluateJavascript(JS_ON_MESSAGE + "(" + JSONObject.quote(data) + ")", null);
    }

    private void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                // When no callbackId was given, the response is dropped.
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                evaluateJavascript(JS_ON_RESPONSE + "(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(responseData == null ? "" : responseData) + ")", null);
            }
        });
    }

    /**
     * 页面调用的接口（在 JS 线程上调用，转到主线程处理）
     */
    public class JsBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            Log.d("PeldaDexSDK", "BridgeWebView callHandler:" + handlerName);
            // post moves the call off the JavaScript binding thread to the view's thread, where
            // evaluateJavascript has to run.
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
