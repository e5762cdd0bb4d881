/*
 * Activity without a title bar that shows a single URL in a WebView built in code. showActivity
 * starts it with the URL as an intent extra. onCreate builds the view, then loads the URL from the
 * intent or, after recreation, from the saved state written by onSaveInstanceState. A helper class
 * loaded by name through reflection is created with this activity, supplies the WebViewClient and
 * WebChromeClient, and receives forwarded activity results. If the helper cannot be created,
 * neither client is set and the WebView keeps its defaults.
 */
package com.dalrolio.chatservice.chatui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class WebViewActivity extends Activity {
    private static final String TAG = "WebViewActivity";
    /**
     * Key used both for the intent extra and for the saved-state bundle entry.
     */
    public static final String WEB_URL = "arg_web_url";
    private String mUrl;
    private WebView mWebView;

    /**
     * Builds the helper's nested client class through its constructor that takes the helper's own
     * class, passing the helper. Returns null when the helper was not created or construction
     * fails, so the caller keeps the default client.
     */
    private WebViewClient getWebViewClient() {

        if (mWebViewHelper == null) {
            return null;
        }

        try {
            Constructor<?> constructor = Class.forName("com.mellaren.of.webview.WebViewHelper$JsWebViewClient").getConstructor(mWebViewHelper.getClass());
            return (WebViewClient)constructor.newInstance(mWebViewHelper);
        }catch (Exception ex){
            SDKLog.e(TAG,"getWebViewClient err:" ,ex);
        }
        return null;
    }

    private WebChromeClient getWebChromeClient(){
        try {
            Constructor<?> constructor = Class.forName("com.mellaren.of.webview.WebViewHelper$JsWebChromeClient").getConstructor(mWebViewHelper.getClass());
            return (WebChromeClient)constructor.newInstance(mWebViewHelper);
        }catch (Exception ex){
            SDKLog.e(TAG,"getWebChromeClient err:" ,ex);
        }
        return null;
    }

    /**
     * Helper instance created by iniWebViewHelper; it stays null if its class or its Activity
     * constructor cannot be found or invoked.
     */
    private Object mWebViewHelper;
    private void iniWebViewHelper(){
        try {
            Class<?> WebViewHelperClass = Class.forName("com.mellaren.of.webview.WebViewHelper");
            Constructor<?> WebViewHelperConstructor = WebViewHelperClass.getConstructor(Activity.class);
            mWebViewHelper = WebViewHelperConstructor.newInstance(WebViewActivity.this);
        } catch (Exception ex) {
            SDKLog.e(TAG,"getWebViewHelper err:" ,ex);
        }
    }
    /**
     * Adds a full-size FrameLayout as content and places the WebView in it; the WebView is added
     * only after initWebViewConfig has applied settings and clients.
     */
    private void initWebView() {

        FrameLayout layout = new FrameLayout(WebViewActivity.this);
        addContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView = new WebView(WebViewActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.requestFocus();
        mWebView.setBackgroundColor(0);
        mWebView.setBackgroundColor(0x99FFFFFF);
        initWebViewConfig();
        layout.addView(mWebView);
    }

    @SuppressWarnings("deprecation")
    private void initWebViewConfig() {
        // A remote switch decides caching: LOAD_DEFAULT lets the WebView use its cache, while
        // LOAD_NO_CACHE loads from the network.
        if (SwitchManager.isEnable("webview_local_cache")) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The helper must exist before the two getters run, since both pass it to the client
        // constructors.
        iniWebViewHelper();
        WebViewClient webViewClient = getWebViewClient();
        if (webViewClient != null) {
            mWebView.setWebViewClient(webViewClient);
        }
        WebChromeClient webChromeClient = getWebChromeClient();
        if (webChromeClient != null) {
            mWebView.setWebChromeClient(webChromeClient);
        }
    }

    /**
     * Does nothing for an empty url or a context that is not an Activity; the empty case throws
     * inside the try and is only logged. The slide animation is applied right after startActivity,
     * which is when overridePendingTransition must be called.
     */
    public static void showActivity(Context context, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("Url is null!");
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra(WEB_URL, url);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        }catch (Exception ex){
            SDKLog.e(TAG,"showActivity err:" ,ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(mWebViewHelper==null){
                return;
            }
            // Forwards every result to the helper's handlerActivityResult; a missing method or a
            // failing call is logged and the result is otherwise dropped.
            Method method = mWebViewHelper.getClass().getMethod("handlerActivityResult",int.class, int.class, Intent.class);
            if (method != null) {
                method.invoke(mWebViewHelper, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            SDKLog.e(TAG,"onActivityResult err:" ,e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initWebView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initWebView();
        // A null bundle means a fresh start, so the URL comes from the intent; after recreation it
        // comes from the value saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            mUrl = getIntent().getStringExtra(WEB_URL);
        } else {
            mUrl = savedInstanceState.getString(WEB_URL);
        }
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Releases the WebView's resources; a new WebView is built on each onCreate.
            mWebView.destroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(WEB_URL, mUrl);
    }
}
