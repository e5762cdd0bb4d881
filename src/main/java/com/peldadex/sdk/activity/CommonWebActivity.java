/*
 * Hosts a full-screen BridgeWebView page and lets that page call back into the app through named
 * bridge handlers. The page URL, an optional cookie map and a toolbar flag arrive as Intent
 * extras. onCreate must run initWebView before registerBridgeHandler, because the handlers are
 * registered on the mWebView that initWebView creates. Cookies are written for the target URL
 * before the page loads. The lifecycle overrides pass pause, resume and destroy to the page
 * through send, and persist the cookie store. Recharge results that the page reports are turned
 * into PeldaDexOrder objects and handed to PeldaDexSDK.
 */
package com.peldadex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;

import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexPrivacy;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.utils.AndroidBug5497Workaround;
import com.peldadex.sdk.webview.BridgeHandler;
import com.peldadex.sdk.webview.BridgeWebView;
import com.peldadex.sdk.webview.CallBackFunction;
import com.peldadex.sdk.webview.DefaultHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用web页
 *
 */

public class CommonWebActivity extends Activity {
    /**
     * Extra key holding the page URL; the same string serves as the cookie URL in setCookie and as
     * the address loaded.
     */
    public static final String WEB_FORWARD_TRAGET = "url";
    public static final String WEB_TOOL_ENABLE = "toolbar";
    /**
     * Extra key for a serializable HashMap of cookie names to values; when it is absent, setCookie
     * returns without touching cookies.
     */
    public static final String WEB_ATTACH_DATA ="cookie";
    BridgeWebView mWebView;
    /**
     * 初始化webview配置
     */
    private void initWebView(){

        boolean toolbarEnable = getIntent().getBooleanExtra(WEB_TOOL_ENABLE,false);

        MutableContextWrapper mContext = new MutableContextWrapper(CommonWebActivity.this);
        mWebView = new BridgeWebView(mContext);

        mWebView.setDefaultHandler(new DefaultHandler());

        LinearLayout contentParentView = new LinearLayout(this);
        contentParentView.setOrientation(LinearLayout.VERTICAL);
        contentParentView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        contentParentView.addView(mWebView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        setContentView(contentParentView);
        AndroidBug5497Workaround.assistActivity(this);

        //设置cookie
        setCookie(getIntent().getStringExtra(WEB_FORWARD_TRAGET),
                (HashMap<String, String>) getIntent().getSerializableExtra(WEB_ATTACH_DATA));

        // 加载页面
        mWebView.loadUrl(getIntent().getStringExtra(WEB_FORWARD_TRAGET));
    }

    /**
     * 注册常用交互函数
     */
    private void registerBridgeHandler(){
        // Each name is a call the page can make over the bridge; only close answers through the
        // callback, and the others return nothing to the page.
        mWebView.registerHandler("goFAQ",new BridgeHandler(){

            @Override
            public void handler(String data, CallBackFunction function) {
                PeldaDexPrivacy.getInstance().openFAQ(CommonWebActivity.this);
            }
        });
        mWebView.registerHandler("close",new BridgeHandler(){

            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply is sent before finish(), which leads to onDestroy tearing the web view
                // down.
                function.onCallBack("close already");
                finish();
            }
        });

        mWebView.registerHandler("rechargeCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Result code 0 with extension "finished" marks a completed recharge; the cancel
                // handler below sends -1 with "cancelled" through the same orderFrom parsing.
                PeldaDexOrder order = orderFrom(data, "finished");
                PeldaDexSDK.getInstance().onRechargeResult(0,order);
            }
        });

        mWebView.registerHandler("rechargeCancel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PeldaDexOrder order = orderFrom(data, "cancelled");
                PeldaDexSDK.getInstance().onRechargeResult(-1,order);
            }
        });

        mWebView.registerHandler("h5_analytics", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Logs the raw payload, then hands the unparsed string to Analytics.track.
                Log.e("MiGameSDK","WebviewActivity h5_analytics callback data-->"+data);
                Analytics.track(data);
            }
        });
    }

    /**
     * 充值页回传的订单：{"orderID","productID","productName"}，无法解析时字段为空
     */
    private static PeldaDexOrder orderFrom(String data, String state) {
        // Starts as an empty object, so a payload that fails to parse still yields an order with
        // every field blank.
        JSONObject page = new JSONObject();
        try {
            // A null payload is treated as "{}" rather than raising, so the order is built from
            // defaults.
            page = new JSONObject(data == null ? "{}" : data);
        } catch (JSONException e) {
            Log.e("PeldaDexSDK", "recharge page data is not json:" + data);
        }
        PeldaDexOrder order = new PeldaDexOrder();
        // optString and optInt fall back to "" and 0 for missing keys; for example
        // {"orderID":"A1","money":6} gives orderID "A1", productID "", productName "" and money 6.
        order.setOrderID(page.optString("orderID"));
        order.setProductID(page.optString("productID"));
        order.setProductName(page.optString("productName"));
        order.setMoney(page.optInt("money"));
        // The extension carries the caller's state string, "finished" or "cancelled", so the two
        // outcomes can be told apart alongside the result code.
        order.setExtension(state);
        return order;
    }

    /**
     * 设置附加cookie
     * @param urlString
     * @param cookieDatas
     */
    private void setCookie(String urlString, Map<String, String> cookieDatas){

        // Without a cookie map nothing is touched, not even the CookieSyncManager instance.
        if(cookieDatas == null){
            return ;
        }
        // createInstance runs before the CookieSyncManager.getInstance() call that older API
        // levels reach below.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (Map.Entry<String, String> item : cookieDatas.entrySet()){
            // Each entry becomes one "name=value" cookie for the URL; for example {"sid":"abc"}
            // sets "sid=abc".
            cookieManager.setCookie(urlString,item.getKey() + "=" + item.getValue());
        }

        // Before Lollipop, cookies are persisted through CookieSyncManager.sync; from Lollipop on,
        // CookieManager.flush writes them out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

    }

    /**
     * 得到制定地址的cookie
     * @param urlString
     * @return
     */
    private String getCookie(String urlString){

        // Returns the cookie string CookieManager holds for the URL, or null when it has none.
        return CookieManager.getInstance().getCookie(urlString);

    }

    /**
     * 清除会话cookie
     */
    @SuppressWarnings("deprecation")
    private void removeCookie(){

        CookieSyncManager.createInstance(this);
        // Only session cookies are removed; persistent ones remain, and the change is then
        // persisted the same way as in setCookie.
        CookieManager.getInstance().removeSessionCookie();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * The onCreate
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: registerBridgeHandler uses the mWebView that initWebView creates.
        initWebView();
        registerBridgeHandler();

    }

    @Override
    public void onDestroy() {
        if(mWebView!=null){
            // The page is told about destruction first, while the bridge still exists.
            mWebView.send("onDestroy");
        }
        if(mWebView!=null){
            // Loads an empty page and clears history before the view is detached from its
            // LinearLayout parent and destroyed; nulling the field makes the null checks in later
            // callbacks skip it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page's own history first; only when there is none does the
        // activity handle the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if(mWebView != null) {
            // The page is notified of the pause, then cookies are persisted, so cookies set during
            // the visit are written out each time the activity leaves the foreground.
            mWebView.send("onPause");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if(mWebView != null) {
            mWebView.send("onResume");
        }
        // Periodic syncing stops while the activity is in the foreground; onPause syncs or flushes
        // explicitly instead.
        CookieSyncManager.getInstance().stopSync();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
