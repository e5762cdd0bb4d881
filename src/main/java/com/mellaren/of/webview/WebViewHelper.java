/*
 * Routes navigation inside an embedded WebView to native code. JsWebViewClient passes each URL
 * through WebViewHelper's handlers in a fixed order, and the first handler that returns true
 * consumes the URL. If none does, the client loads the URL itself. The handlers cover
 * AuthorizationManager sign-in and sign-out, native sharing with the result sent back to page
 * JavaScript, external links, closing the view, opening a chat, and chat or game commands.
 * JsWebChromeClient forwards file-chooser requests: the helper stores the pending callback, starts
 * an image picker, and relies on the host activity passing its result to handlerActivityResult.
 */
package com.mellaren.of.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import com.mellaren.of.share.IShare;
import com.mellaren.of.share.ShareContent;
import com.mellaren.of.share.ShareManager;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;
import com.dalrolio.ecg.chatui.helper.GameAction;

import java.io.IOException;
import java.lang.reflect.Method;

import org.cocos2dx.ext.Native;
import org.dalvaria.IF.AmazonSignOutListener;
import org.dalvaria.IF.IF;
import org.dalvaria.IF.WebViewAdapter;

public class WebViewHelper {

    private static final String TAG = "WebViewHelper";
    /**
     * Each custom scheme is compared case-insensitively against Uri.getScheme() by the matching
     * is*Url helper further down.
     */
    private static final String OPEN_URI_SCHEME = "ecgOpenUrl";
    private static final String CLOSE_URI_SCHEME = "ecgWebviewClose";
    private static final String SHARE_SCHEME = "nativeShare";
    private static final String ECG_CHAT = "ecgchat";
    private static final String OPEN_URI_URL = "url";
    private static final String SHARE_METHOD = "shareResult";
    /**
     * Request code used to start the picker in openImageChooserActivity; handlerActivityResult
     * claims only results that carry this code.
     */
    private static final int JS_CHOOSER_RESULT_CODE = 9200;
    private Activity activity;
    /**
     * Pending single-Uri callback from the legacy openFileChooser overloads; it is answered once
     * and then cleared to null.
     */
    private ValueCallback<Uri> valueCallback;
    /**
     * Pending Uri[] callback from onShowFileChooser. When it is set, handlerActivityResult answers
     * it in preference to valueCallback.
     */
    private ValueCallback<Uri[]> valueCallbackL;

    private static final String CHAT_UID="chatUid";
    private static final String USER_NAME="userName";
    private static final String OPEN_SINGLE_CHAT="webOpenSingleChat";
    private static final String H5_CALL_GAME_SCHEME = "cokh5callgame";

    public WebViewHelper(Activity activity) {
        this.activity = activity;
    }

    public static class JsWebChromeClient extends WebChromeClient {

        private WebViewHelper helper;

        public JsWebChromeClient(WebViewHelper helper) {
            this.helper = helper;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return helper.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            helper.openFileChooser(valueCallback);
        }

        // For Android  >= 3.0
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            helper.openFileChooser(valueCallback, acceptType);
        }

        // For Android  >= 4.1
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            helper.openFileChooser(valueCallback, acceptType, capture);
        }

    }

    /**
     * Serves cached H5 assets, shows load errors inline, and dispatches custom-scheme URLs to the
     * helper's handlers.
     */
    public static class JsWebViewClient extends WebViewClient {
        private WebViewHelper helper;

        public JsWebViewClient(WebViewHelper helper) {
            this.helper = helper;
        }

        /**
         * Sets the background to white once a page finishes loading.
         */
        public void onPageFinished(WebView view, String url) {
            view.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(TAG, "onReceivedError " + errorCode);
            view.loadData(description, "text/html", "UTF-8");
        }

        /**
         * Takes everything after the last slash as the asset name. For example,
         * ".../cokh5cache/app.js" gives "app.js", which is read from assets "h5/app.js" with the
         * MIME type MimeTypeMap gives for "js".
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            String file = url.substring(url.lastIndexOf("/") + 1);

            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = null;
            if (!TextUtils.isEmpty(fileExtension)) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                mimeType = mime.getMimeTypeFromExtension(fileExtension.toLowerCase());
            }

            // If the asset cannot be opened, the IOException is only logged and the request falls
            // through to super, so the WebView loads it normally.
            if (url.contains("cokh5cache")) {
                try {
                    return new WebResourceResponse(mimeType, "utf-8", view.getContext().getAssets().open("h5/" + file));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Pre-Lollipop overload using the same asset lookup, so cached files are served on every
         * API level.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String file = url.substring(url.lastIndexOf("/") + 1);
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = null;
            if (!TextUtils.isEmpty(fileExtension)) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                mimeType = mime.getMimeTypeFromExtension(fileExtension.toLowerCase());
            }
            if (url.contains("cokh5cache")) {
                try {
                    return new WebResourceResponse(mimeType, "utf-8", view.getContext().getAssets().open("h5/" + file));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * The order matters: onHandlerHell must run before onHandlerOpenUrl, because both accept
         * the ecgOpenUrl scheme and onHandlerOpenUrl would otherwise launch an external viewer.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading url:"+(url==null?"null":url));

            // 增加对amazon prime的特殊处理。
            if (helper.onHandlerHell(webView,url)) {
                return true;
            }

            // 增加分享功能
            if (helper.onHandlerShare(webView, url)) {
                return true;
            }

            //外部链接处理
            if(helper.onHandlerOpenUrl(webView, url)){
                return true;
            }

            //关闭窗口处理
            if(helper.onHandlerCloseUrl(webView,url)){
                return true;
            }

            if(helper.onWebOpenSingleChat(webView,url)){
                return true;
            }
            //chat发命令
            if(helper.onHandlerEcgChatUrl(webView, url)){
                return true;
            }

            if (helper.onHandlerH5CallGameUrl(webView,url)){
                return true;
            }

            // Every URL is consumed; unmatched ones are loaded explicitly in this same view rather
            // than left to the default handling.
            Log.d(TAG, "loadUrl:"+url);
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * Handles ecgOpenUrl links whose url parameter starts with amazonprime:. The outer contains
     * check is case-sensitive, while isOpenUrl is not. Returns true once the prefix matches, even
     * if no branch acts because sign-in is not supported.
     */
    public boolean onHandlerHell(final WebView webView, String url) {
        if (url.contains("ecgopenurl://webViewAdpter?url=amazonprime:")) {
            Log.d(TAG, "amazon prime activity process.");
            Uri uri = Uri.parse(url);
            if (!isOpenUrl(uri)) {
                return false;
            }
            String openUrl = uri.getQueryParameter(OPEN_URI_URL);
            if (TextUtils.isEmpty(openUrl)) {
                Log.d(TAG, "onHandlerHell, openUrl is null!!!");
                return false;
            }

            // The clearcookies command clears cookies through WebViewAdapter and signs out when
            // IF.isSupportAmazon() allows. LoginWithAmazon starts an authorize request with the
            // profile and userId scopes.
            if (openUrl.contains("amazonprime:clearcookies")) {
                Log.d(TAG, "onHandlerHell, clear cookies.");
                WebViewAdapter.clearAmazonCookies(activity);
                if (IF.isSupportAmazon()) {
                    AuthorizationManager.signOut(activity, new AmazonSignOutListener());
                }
            } else if (openUrl.contains("amazonprime:LoginWithAmazon")) {
                Log.d(TAG, "onHandlerHell, LoginWithAmazon.");
                if (IF.isSupportAmazon()) {
                    AuthorizationManager.authorize(
                        new AuthorizeRequest.Builder(IF.getInstance().getAmazonRc())
                        .addScopes(ScopeFactory.scopeNamed("profile prime:benefit_status"), ProfileScope.userId())
                        .build()
                    );
                }
            } else {
                // Any other command strips the prefix, so "amazonprime:abc" becomes "abc". It then
                // closes this view and posts that value to native code.
                final String realUrl = openUrl.replace("amazonprime:", "");
                IF.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view is recorded in WebViewAdapter.theClosedWebView before
                        // closeWebView destroys it.
                        WebViewAdapter.theClosedWebView = webView;
                        closeWebView(webView);
                        Native.postNotification("onAmazonPrimeActivityProcess", realUrl);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Parses nativeShare URLs into ShareContent and starts the share. The listener later forwards
     * shareType and result to the page. Any exception, including the IllegalArgumentException
     * thrown for unparsable content, is logged and returns false, so the URL falls through to
     * later handlers.
     */
    public boolean onHandlerShare(final WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!isShareUrl(uri)) {
                return false;
            }

            ShareContent shareContent = ShareContent.parse(uri);
            if (shareContent == null) {
                throw new IllegalArgumentException("Url parse params error!!!");
            }
            ShareManager.create(shareContent, new IShare.ShareListener() {
                @Override
                public void onShareResult(int shareType, int result) {
                    Log.d(TAG, "onShareResult shareType:" + shareType+ ", result:" + result);
                    notifyShareResult(webView, shareType, result);
                }
            }).share(shareContent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "onHandlerShare", e);
        }
        return false;
    }

    /**
     * Skipped when the view is null. Otherwise the page's shareResult function receives
     * (shareType, result).
     */
    private void notifyShareResult(WebView webView, int shareType, int result){
        if (webView == null) {
            return;
        }
        callJSMethod(webView, SHARE_METHOD, shareType, result);
    }

    /**
     * Builds a javascript: call wrapped in try/catch, so a missing page function only logs to the
     * console. For example, ("shareResult", 1, 0) yields "javascript:try{shareResult(1,0)}
     * catch(error) { console.error(error.message );}".
     */
    private static void callJSMethod(WebView webView, String methodName,  Object... args) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("javascript:try{").append(methodName).append("(");
            String sp = "";
            for (Object o : args) {
                stringBuilder.append(sp);
                sp = ",";
                // Only String arguments are wrapped in single quotes. Numbers and other objects
                // are appended through their toString().
                if (o instanceof String) {
                    stringBuilder.append("'");
                }
                stringBuilder.append(o);
                if (o instanceof String) {
                    stringBuilder.append("'");
                }
            }
            String js = stringBuilder.append(")} catch(error) { console.error(error.message );}").toString();
            Log.i(TAG,"callJSMethod:" + js);
            webView.evaluateJavascript(js, null);
        } catch (Exception e) {
            Log.e(TAG, "callJSMethod", e);
        }
    }

    //添加接收到消息之后对于空的判断，如果为空，则不需要处理空
    private boolean onHandlerOpenUrl(WebView webView, String url) {

        // When the webView_jumpBrowser switch is disabled, the URL is not consumed here and
        // continues through the remaining handlers.
        if (SwitchManager.isDisable("webView_jumpBrowser")) {
            Log.d(TAG, "onHandlerOpenUrl, switch is disable!!!");
            return false;
        } else if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "onHandlerOpenUrl, url is null!!!");
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            if (!isOpenUrl(uri)) {
                return false;
            }
            String openUrl = uri.getQueryParameter(OPEN_URI_URL);
            if (TextUtils.isEmpty(openUrl)) {
                Log.d(TAG, "onHandlerOpenUrl, openUrl is null!!!");
                // An ecgOpenUrl link without a url parameter is still consumed, so the
                // custom-scheme URL is never loaded into the view.
                return true;
            }
            Log.d(TAG, "onHandlerOpenUrl, openUrl:" + openUrl);

            // Opens the target with a generic ACTION_VIEW intent. It starts only while the
            // activity is alive, but the link counts as handled either way.
            Intent emailIntent = new Intent(Intent.ACTION_VIEW);
            emailIntent.setData(Uri.parse( openUrl));
            if ( activity != null && !activity.isFinishing() ) {
                activity.startActivity(emailIntent);
            } else {
                Log.d(TAG,"onHandlerOpenUrl, Activity is null or finish.");
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "onHandlerOpenUrl", e);
        }
        return false;
    }

    /**
     * The close behaviour depends on the host. Inside the chat WebViewActivity (looked up by name
     * through reflection), that activity is finished. Anywhere else, the view is removed and
     * destroyed, and the game is notified. If the class cannot be loaded, the exception returns
     * false.
     */
    private boolean onHandlerCloseUrl(WebView webView, String url){
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "onHandlerCloseUrl, url is null!!!");
            return false;
        }

        try {
            Uri uri = Uri.parse(url);
            if (!isCloseUrl(uri)) {
                return false;
            }

            Class<?> clazz = Class.forName("com.dalrolio.chatservice.chatui.webview.WebViewActivity");
            Context ctx = webView.getContext();
            if (ctx instanceof Activity && clazz.isInstance(ctx)) {
                Activity webviewActivity = (Activity) ctx;
                if (webviewActivity != null && !webviewActivity.isFinishing()) {
                    webviewActivity.finish();
                }
            } else {
                // The removal and destroy go to IF's runOnUiThread, and the notification to IF's
                // runOnGLThread; the two are posted separately.
                closeWebViewOnUiThread(webView);
                notifyGameOnGLThread();
            }
            return true;
        }catch (Exception e){
            Log.e(TAG, "onHandlerCloseUrl", e);
        }
        return false;
    }

    private void closeWebViewOnUiThread(final WebView webView) {
        IF.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeWebView(webView);
            }
        });
    }

    /**
     * Detaches the view from its parent before destroy(). Exceptions are logged, not rethrown.
     */
    private void closeWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            if (webView.getParent() != null) {
                ((ViewGroup)webView.getParent()).removeView(webView);
            }
            webView.destroy();
            Log.d(TAG, "common close web view. target=" + webView);
        } catch (Exception e) {
            Log.e(TAG, "closeWebView", e);
        }
    }

    private void notifyGameOnGLThread() {
        IF.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ECGNativeJniAdapter.webViewCloseNotificationGame();
            }
        });
    }

    /**
     * Sends the ecgchat "param" query value to CommonMessageHelper.sendCommonMessage through
     * reflection, as a static call with a null receiver. A missing param is passed on as null, and
     * reflection failures return false.
     */
    private boolean onHandlerEcgChatUrl(WebView webView, String url){
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "onHandlerEcgChatUrl, url is null!!!");
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!isEcgChatUrl(uri)) {
                return false;
            }

            String queryParam=uri.getQueryParameter("param");
            Log.d(TAG,"onHandlerEcgChatUrl param:"+queryParam);
            Class<?> clazz=Class.forName("com.dalrolio.chatservice.chatui.helper.CommonMessageHelper");
            Method sendCommonMessage=clazz.getMethod("sendCommonMessage",String.class);
            sendCommonMessage.invoke(null,queryParam);
            return true;
        }catch (Exception e){
            Log.e(TAG, "onHandlerEcgChatUrl", e);
        }
        return false;
    }


    /**
     * Forwards cokh5callgame links that carry a param value to GameAction. Links without a param
     * are still consumed and do nothing.
     */
    private boolean onHandlerH5CallGameUrl(WebView webView, String url){
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "onHandlerH5CallGameUrl, url is null!!!");
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!isH5CallGameUrl(uri)) {
                return false;
            }

            String queryParam=uri.getQueryParameter("param");
            if (TextUtils.isEmpty(queryParam)) {
                Log.d(TAG, "onHandlerH5CallGameUrl, openUrl is null!!!");
                return true;
            }

            Log.d(TAG, "onHandlerH5CallGameUrl, openUrl:" + queryParam);

            String path = uri.getLastPathSegment();
            String query = uri.getQuery();
            GameAction.h5CallGame(path+"?"+query);

            return true;
        }catch (Exception e){
            Log.e(TAG, "onHandlerH5CallGameUrl", e);
        }
        return false;
    }

    /**
     * Opens a one-to-one chat from chatUid and userName. If either parameter is missing, it
     * returns false and the URL continues through the later handlers.
     */
    private boolean onWebOpenSingleChat(WebView webView,String url){
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "onWebOpenSingleChat, url is null!!!");
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if (!isOpenSingleChatUrl(uri)) {
                return false;
            }
            String chatUid=uri.getQueryParameter(CHAT_UID);
            String userName=uri.getQueryParameter(USER_NAME);

            if(chatUid==null||userName==null){
                return false;
            }

            Class<?> clazz = Class.forName("com.dalrolio.chatservice.chatui.webview.WebViewActivity");
            Context ctx = webView.getContext();
            // Inside the chat WebViewActivity, that activity is passed as the context. Otherwise
            // the overload without an activity is used.
            if (ctx instanceof Activity && clazz.isInstance(ctx)) {
                Activity webviewActivity = (Activity) ctx;
                if (webviewActivity != null && !webviewActivity.isFinishing()) {
                    ServiceInterface.showChatActivity(webviewActivity,chatUid,userName);
                }
            } else {
                ServiceInterface.showChatActivity(chatUid,userName);
            }

            return true;
        }catch (Exception e){
            Log.e(TAG, "onWebOpenSingleChat", e);
        }
        return false;
    }

    /**
     * A null Uri never matches. The is*Url helpers below follow the same pattern, each with its
     * own scheme.
     */
    private boolean isOpenUrl(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return OPEN_URI_SCHEME.equalsIgnoreCase(scheme);
    }

    private boolean isCloseUrl(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return CLOSE_URI_SCHEME.equalsIgnoreCase(scheme);
    }

    private boolean isShareUrl(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return SHARE_SCHEME.equalsIgnoreCase(scheme);
    }

    private boolean isEcgChatUrl(Uri uri){
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return ECG_CHAT.equalsIgnoreCase(scheme);
    }

    private boolean isOpenSingleChatUrl(Uri uri){
        if (uri == null) {
            return false;
        }
        String scheme=uri.getScheme();
        return OPEN_SINGLE_CHAT.equalsIgnoreCase(scheme);
    }

    private boolean isH5CallGameUrl(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return H5_CALL_GAME_SCHEME.equalsIgnoreCase(scheme);
    }

    /**
     * Each overload replaces any earlier pending callback and then opens the picker.
     */
    public void openFileChooser(ValueCallback<Uri> callback) {
        Log.d(TAG, "openFileChooser For Android < 3.0");
        valueCallback = callback;
        openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback callback, String acceptType) {
        Log.d(TAG, "openFileChooser For Android  >= 3.0");
        valueCallback = callback;
        openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        Log.d(TAG, "openFileChooser For Android  >= 4.1");
        this.valueCallback = valueCallback;
        openImageChooserActivity();
    }

    /**
     * Returning true tells the WebView that the callback will be answered, here later by
     * handlerActivityResult.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Log.d(TAG, "openFileChooser For Android >= 5.0");
        this.valueCallbackL = valueCallback;
        openImageChooserActivity();
        return true;
    }

    public void openImageChooserActivity() {

        if ( activity != null && !activity.isFinishing() ) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, null),
                    JS_CHOOSER_RESULT_CODE);
        }
    }

    /**
     * Returns true for this request code, whatever the outcome, so the caller knows the result was
     * consumed. On RESULT_OK, the array callback takes precedence. Any other result code answers
     * both callbacks with null and clears them, so the page is not left waiting.
     */
    public boolean handlerActivityResult(int requestCode, int resultCode, Intent intent) {

        boolean result = false;
        if (JS_CHOOSER_RESULT_CODE == requestCode) {
            result = true;
            if (Activity.RESULT_OK == resultCode) {

                if (valueCallback == null && valueCallbackL == null) {
                    return result;
                } else if (valueCallbackL != null) {
                    return handlerActivityResultL(requestCode, resultCode, intent);
                } else {

                    // The legacy path passes intent.getData(), which is null when the intent is
                    // null.
                    Uri uri = null;
                    if (intent != null) {
                        uri = intent.getData();
                    }
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(uri);
                        valueCallback = null;
                    }
                }
            } else {
                if (valueCallbackL != null) {
                    valueCallbackL.onReceiveValue(null);
                    valueCallbackL = null;
                }
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                    valueCallback = null;
                }
            }
        }
        return result;

    }

    /**
     * Requires valueCallbackL to be set; handlerActivityResult calls this only in that case. A
     * non-null data string gives a one-element array. Otherwise each ClipData item is added, so a
     * 3-item multi-pick gives 3 Uris. With neither, null is delivered.
     */
    public boolean handlerActivityResultL(int requestCode, int resultCode, Intent intent) {
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            if (dataString != null) {
                results = new Uri[] { Uri.parse(dataString) };
            } else {
                ClipData clipData = intent.getClipData();
                if(clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
            }
        }
        // The callback is cleared after use, so the next chooser request starts fresh.
        valueCallbackL.onReceiveValue(results);
        valueCallbackL = null;
        return true;
    }
}
