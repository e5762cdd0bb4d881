/*
 * Configures a given WebView and manages a temporary WebView and session cookies, all through
 * static state. The public checkAndChange stores the given IF in the static activity field before
 * the private overload reads it to build clients from its WebViewHelper, so that order is
 * required. amazonTempWV and theClosedWebView persist between calls and are cleared by the methods
 * that consume them.
 */
package org.dalvaria.IF;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mellaren.of.webview.WebViewHelper;

public class WebViewAdapter {

    private static final String TAG = "COK_IF";

    private static IF activity;

    private static boolean isLogging = false;

    private static void log(String msg) {
        if (isLogging) {
            Log.d(TAG, msg);
        }
    }

    public static WebView amazonTempWV; // 亚马逊临时WebView

    public static void checkAndChange(IF _activity, WebView realWV, String url) {
        activity = _activity;
        log("checkAndChange | url=" + url);
        checkAndChange(realWV);
    }

    private static void checkAndChange(final WebView realWV) {
        Log.d(TAG, "checkAndChange | common activity.");
        WebSettings commonSettings = realWV.getSettings();
        commonSettings.setJavaScriptEnabled(true);
        commonSettings.setDomStorageEnabled(false);
        commonSettings.setSupportMultipleWindows(false);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            commonSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); /* 禁止混合 http & https 内容 */
        }
        realWV.removeJavascriptInterface("searchBoxJavaBridge_");
        realWV.removeJavascriptInterface("accessibility");
        realWV.removeJavascriptInterface("accessibilityTraversal");
        realWV.setWebViewClient(new WebViewHelper.JsWebViewClient(activity.getWebViewHelper()));
        realWV.setWebChromeClient(new WebViewHelper.JsWebChromeClient(activity.getWebViewHelper()));
    }

    /**
     * Clears only session cookies, so persistent ones survive. On API 21+ removal is requested and
     * then flushed to the store; on older versions CookieSyncManager must be created with the
     * context before getInstance can sync.
     */
    public static void clearAmazonCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        }
    }

    public static WebView theClosedWebView = null;

    /**
     * Returns true only when a recorded closed WebView differs from realWV, and then clears the
     * record. For example, with A recorded, passing B returns true once and later calls return
     * false, while passing A returns false and keeps A.
     */
    public static boolean preventRemoveAmazonRealWebView(WebView realWV) {
        if (theClosedWebView != null) {
            if (theClosedWebView != realWV) {
                theClosedWebView = null;
                return true;
            }
        }
        return false;
    }

    /**
     * The temp view must have a ViewGroup parent, since it is detached before being destroyed.
     * Nulling the field makes repeat calls return false.
     */
    public static boolean removeAmazonTempWebView() {
        if (amazonTempWV != null) {
            amazonTempWV.clearCache(true);
            amazonTempWV.clearHistory();
            ((ViewGroup) amazonTempWV.getParent()).removeView(amazonTempWV);
            amazonTempWV.destroy();
            amazonTempWV = null;
            return true;
        }
        return false;
    }

}
