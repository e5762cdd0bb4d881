/*
 * Routes in-game purchase requests to the channel payment plugin held in payPlugin. init() loads
 * that plugin from PluginFactory, or uses SimpleDefaultPay when none loads. pay() and payCustom()
 * check their input and record it as the current params. They then either call the plugin directly
 * or, when the SDK requires a server order, run GetOrderTask to fetch one off the main thread and
 * pay from its onPostExecute. For single-player games each fetched order is appended to a JSON
 * array kept in StoreUtils under PAY_STORE_KEY. checkFailedOrders() replays those entries through
 * IAdditionalPay, and removeOrder() drops one by id.
 */
package com.peldadex.sdk.plugin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldadex.sdk.IAdditionalPay;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.SDKTools;
import com.peldadex.sdk.PeldaDexProxy;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.additional.GameProductUitl;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.base.PluginFactory;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.bean.UOrder;
import com.peldadex.sdk.protocol.IPay;
import com.peldadex.sdk.protocol.IPay2;
import com.peldadex.sdk.utils.ResourceHelper;
import com.peldadex.sdk.utils.StoreUtils;
import com.peldadex.sdk.utils.XmToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeldaDexPay {
    /**
     * Preference key under which pending single-player orders live as one JSON array string;
     * storeOrder, checkFailedOrders and removeOrder all read and rewrite this same value.
     */
    private static final String PAY_STORE_KEY = "xmgamepaystorekey";

    /**
     * Null until init() runs; init always leaves it non-null, either as the loaded plugin or as
     * SimpleDefaultPay.
     */
    private IPay payPlugin;
    private static PeldaDexPay instance = null;
    /**
     * Params of the latest pay or payCustom call that passed validation; set before any order
     * fetch, so it holds the request even when the fetch fails.
     */
    private PayParams currPayParams = null;

    /**
     * Fetches a server order for one purchase. onPreExecute shows a progress dialog on the UI
     * thread, doInBackground calls PeldaDexProxy.getOrder on a pool thread, and onPostExecute
     * hides the dialog and then either reports failure or fills the order into the params and
     * starts the channel payment.
     */
    class GetOrderTask extends AsyncTask<Void, Void, UOrder> {
        private ProgressDialog processTip;
        private PayParams data;
        /**
         * Custom payment command; null for plain pay(), which makes onPostExecute call
         * payPlugin.pay instead of payCustom.
         */
        private String cmd;

        public GetOrderTask(PayParams data, String cmd) {
            this.data = data;
            this.cmd = cmd;
        }

        @Override
        protected UOrder doInBackground(Void... params) {
            Log.d("PeldaDexSDK", "begin to get order id from xmgameserver...");
            // Blocking network call; a null return is treated as a failed fetch in onPostExecute.
            return PeldaDexProxy.getOrder(data);
        }

        @Override
        protected void onPostExecute(UOrder result) {
            Log.d("PeldaDexSDK", "get order id finished, hideProgressTip and check");
            // Hidden first so the dialog closes on every outcome below.
            SDKTools.hideProgressTip(processTip);

            // No reply data: the user sees the order-failed toast and the failure is tracked, but
            // no result callback is sent from here.
            if(result == null) {
                HashMap<String, Object> outFails = new HashMap<>();
                outFails.put("errCode", "get order from xmgameserver failed.");
                Log.e("PeldaDexSDK", "get order from xmgameserver failed.");

                Toast.makeText(
                        PeldaDexSDK.getInstance().getContext(),
                        ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),
                                "R.string.peldadex_get_order_failed"),
                        Toast.LENGTH_SHORT
                ).show();

                // 返回服务器没数据trace
                Analytics.track(BeanFactory.createOrder("165.64.2.1.2498", 1, ""));
            } else {
                int state = result.getState();
                // Only state 1 counts as success; any other state shows the same toast and is
                // tracked with the state attached.
                if(state != 1) {
                    // 返回服务器失败trace
                    Analytics.track(BeanFactory.createOrder("165.64.2.1.2498", 1, state, ""));

                    // token无效也放到失败这里请求
                    if (state == 9) {
                        XmToken.reset();
                    }
                    Toast.makeText(
                            PeldaDexSDK.getInstance().getContext(),
                            ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),
                                    "R.string.peldadex_get_order_failed"),
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    // 返回服务器成功trace
                    Analytics.track(BeanFactory.createOrder("165.64.2.1.2498", 0, result.getOrder()));

                    // Server order id, extension and channel extension are copied into the params
                    // before paying so the channel plugin sees them.
                    data.setOrderID(result.getOrder());
                    data.setExtension(result.getExtension());
                    data.setChannelSDKExtension(result.getChannelSDKExtension());
                    // Stored before the plugin pays, so an order that never completes can later be
                    // replayed by checkFailedOrders.
                    if (PeldaDexSDK.getInstance().isSingleGame()) {
                        // 执行订单存储功能（单机）
                        storeOrder(data);
                    }
                    // payCustom is used only when a command was given and the plugin reports
                    // support for it; otherwise the command is dropped and a plain pay runs.
                    if (cmd != null && payPlugin.isSupportMethod("payCustom")) {
                        payPlugin.payCustom(data, cmd);
                    } else {
                        payPlugin.pay(data);
                    }
                    // 充值开始trace
                    Analytics.track(BeanFactory.createOrder("165.64.2.1.2499", 0, result.getOrder()));
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Kept in a field so onPostExecute can hide this same dialog.
            processTip = SDKTools.showProgressTip(
                    PeldaDexSDK.getInstance().getContext(),
                    ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(),
                            "R.string.peldadex_start_paying")
            );
        }
    }

    /**
     * 获取订单
     */
    private void startOrderTask(PayParams data, String cmd) {
        // THREAD_POOL_EXECUTOR lets several fetches run in parallel instead of queueing on
        // AsyncTask's serial default executor.
        new GetOrderTask(data, cmd).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // 开始获取订单trace
        Analytics.track(BeanFactory.createOrder("165.64.2.1.2497"));
    }

    /**
     * 存储未充值订单
     */
    private void storeOrder(PayParams p) {
        Log.d("PeldaDexSDK", "begin store order:");
        String payJsonDataStr = StoreUtils.getString(PeldaDexSDK.getInstance().getContext(), PAY_STORE_KEY);
        // A missing or empty value starts a new empty array, so the first stored order becomes the
        // array's only element.
        if (TextUtils.isEmpty(payJsonDataStr)) {
            payJsonDataStr = "[]";
        }
        // A null p leaves the store untouched.
        if (p != null) {
            try {
                Log.d("PeldaDexSDK", "store order pay data info:");
                JSONObject orderObj = new JSONObject();
                orderObj.put("orderId", p.getOrderID());
                orderObj.put("productId", p.getProductId());
                orderObj.put("productName", p.getProductName());
                orderObj.put("extension", p.getExtension());
                orderObj.put("gameOrderId", p.getGameOrderId());
                // The stored string is parsed only after the new entry is built, so a stored value
                // that is not a JSON array throws here and the new order is not saved; the catch
                // only prints the stack trace.
                JSONArray payDatas = new JSONArray(payJsonDataStr);
                payDatas.put(orderObj);
                // Rewrites the whole array. Appending never checks for an entry with the same
                // orderId, so storing one order twice leaves two entries.
                StoreUtils.putString(PeldaDexSDK.getInstance().getContext(), PAY_STORE_KEY, payDatas.toString());
                Log.d("PeldaDexSDK", "store order success." + orderObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 充值未完成订单
     */
    public void checkFailedOrders() {
        Log.d("PeldaDexSDK", "begin check orders pay.");
        String payJsonDataStr = StoreUtils.getString(PeldaDexSDK.getInstance().getContext(), PAY_STORE_KEY);

        // Nothing stored means nothing to replay.
        if (TextUtils.isEmpty(payJsonDataStr)) {
            return;
        }

        // Replay needs the plugin's checkFailedOrder. This check also returns early when init()
        // has not run, because a null payPlugin is never an instance.
        if (!(payPlugin instanceof IAdditionalPay)) {
            Log.e("PeldaDexSDK", "IPay error. single pay channel must implement IAdditionalPay interface.");
            return;
        }

        try {
            JSONArray payDatas = new JSONArray(payJsonDataStr);
            // Entries go to the plugin in stored order. This method removes nothing, so entries
            // stay in the store until removeOrder is called for them.
            for (int i =0; i< payDatas.length(); i++) {
                JSONObject payData = payDatas.getJSONObject(i);
                // Entries without an orderId are skipped.
                String orderID = payData.optString("orderId", null);
                if (!TextUtils.isEmpty(orderID)) {
                    Log.d("PeldaDexSDK", "begin handle pay. orderID:" + orderID);
                    // A per-entry catch lets one failing plugin call not stop the loop; the outer
                    // catch covers a stored string that is not a JSON array.
                    try {
                        PayParams temp = new PayParams();
                        temp.setOrderID(orderID);
                        temp.setProductId(payData.optString("productId"));
                        temp.setProductName(payData.optString("productName"));
                        temp.setExtension(payData.optString("extension"));
                        temp.setGameOrderId(payData.optString("gameOrderId"));
                        ((IAdditionalPay) payPlugin).checkFailedOrder(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除订单
     */
    public PayParams removeOrder(String orderId) {
        Log.d("PeldaDexSDK", "begin to remove order from store." + orderId);
        // An empty id returns null without touching the store.
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }

        String payJsonDataStr = StoreUtils.getString(PeldaDexSDK.getInstance().getContext(), PAY_STORE_KEY);
        if (TextUtils.isEmpty(payJsonDataStr)) {
            payJsonDataStr = "[]";
        }

        PayParams temp = null;
        try {
            JSONArray payDatas = new JSONArray(payJsonDataStr);
            JSONArray resultDatas = new JSONArray();
            // Every entry whose orderId differs is copied into a fresh array, so all entries with
            // a matching id are dropped, and with duplicates the returned params come from the
            // last match. Example: stored [{orderId:A},{orderId:B}] with orderId A writes
            // [{orderId:B}] and returns params for A.
            for (int i =0; i< payDatas.length(); i++) {
                JSONObject payData = payDatas.getJSONObject(i);
                if (!orderId.equals(payData.optString("orderId", ""))) {
                    resultDatas.put(payData);
                } else {
                    Log.d("PeldaDexSDK", "remove order from store:" + orderId);
                    temp = new PayParams();
                    temp.setOrderID(orderId);
                    temp.setProductId(payData.optString("productId"));
                    temp.setProductName(payData.optString("productName"));
                    temp.setExtension(payData.optString("extension"));
                    temp.setGameOrderId(payData.optString("gameOrderId"));
                }
            }
            // Written even when nothing matched, which saves the array unchanged; an empty store
            // becomes "[]". If parsing throws, this write is skipped and the store keeps its old
            // value.
            StoreUtils.putString(PeldaDexSDK.getInstance().getContext(), PAY_STORE_KEY, resultDatas.toString());
            Log.d("PeldaDexSDK", "remove order success." + orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null when no entry matched or the stored string could not be parsed before a match.
        return temp;
    }

    public void ownedPurchases() {
        Log.d("PeldaDexSDK", "begin ownedPurchases.");
        // Only plugins implementing IPay2 can list owned purchases; otherwise, including before
        // init(), this logs and returns.
        if (!(payPlugin instanceof IPay2)) {
            Log.e("PeldaDexSDK", "IPay error. single pay channel must implement IPay2 interface.");
            return;
        }

        try {
            ((IPay2) payPlugin).ownedPurchases();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchProducts(List<String> proIds) {
        // The channel plugin is used when it is loaded and supports fetchProducts; otherwise
        // product loading goes to GameProductUitl.
        if (payPlugin != null && payPlugin.isSupportMethod("fetchProducts")) {
            Log.i("PeldaDexSDK", "fetchProducts use channel method");
            payPlugin.fetchProducts(proIds);
            return;
        }

        Log.i("PeldaDexSDK", "fetchProducts use u8 method");
        GameProductUitl.getInstance().load(proIds);
    }

    private PeldaDexPay() {
    }

    public static PeldaDexPay getInstance() {
        if (instance == null) {
            instance = new PeldaDexPay();
        }
        return instance;
    }

    public PayParams getCurrPayParams() {
		return currPayParams;
	}

	public void init() {
        // A null result from PluginFactory is replaced by SimpleDefaultPay, so every method that
        // checks payPlugin for null only sees null before init().
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);

        if(payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }
    }

    public boolean isSupport(String methodName) {
        // False before init(); after it, whatever the loaded plugin or SimpleDefaultPay reports.
        return payPlugin == null ? false : payPlugin.isSupportMethod(methodName);
    }

	/**
	 * Entry point for a normal purchase. A missing plugin or null params are tracked and reported
	 * through onResult with code 11, and nothing is paid.
	 */
	public void pay(PayParams data) {
        if(payPlugin == null) {
            //支付插件没正确集成
            Analytics.track(BeanFactory.createOrder("165.1.0.1.19713", 1, 520013, ""));
			PeldaDexSDK.getInstance().onResult(11, "");
			return;
		}

        if(data == null) {
            //请求支付的参数错误
            Analytics.track(BeanFactory.createOrder("165.1.0.1.19713", 1, 520014, ""));
            PeldaDexSDK.getInstance().onResult(11, "");
            return;
        }

        // Recorded before the order branch, so getCurrPayParams returns this request while the
        // fetch or payment is in progress.
        setCurrPayParams(data);

        Log.d("PeldaDexSDK", "****PayParams Print Begin****");
        Log.d("PeldaDexSDK", "productId="       + data.getProductId());
        Log.d("PeldaDexSDK", "productName="     + data.getProductName());
        Log.d("PeldaDexSDK", "productDesc="     + data.getProductDesc());
        Log.d("PeldaDexSDK", "buyNum="   + data.getBuyNum());
        Log.d("PeldaDexSDK", "price="           + data.getPrice());
        Log.d("PeldaDexSDK", "currency="        + data.getCurrencyType());
        Log.d("PeldaDexSDK", "coinNum="         + data.getCoinNum());
        Log.d("PeldaDexSDK", "serverId="        + data.getServerId());
        Log.d("PeldaDexSDK", "serverName="      + data.getServerName());
        Log.d("PeldaDexSDK", "roleId="          + data.getRoleId());
        Log.d("PeldaDexSDK", "roleName="        + data.getRoleName());
        Log.d("PeldaDexSDK", "roleLevel="       + data.getRoleLevel());
        Log.d("PeldaDexSDK", "vip="             + data.getVip());
        Log.d("PeldaDexSDK", "orderID="         + data.getOrderID());
        Log.d("PeldaDexSDK", "extension="       + data.getExtension());
        Log.d("PeldaDexSDK", "gameOrderId="     + data.getGameOrderId());
        Log.d("PeldaDexSDK", "currencyType="     + data.getCurrencyType());
        Log.d("PeldaDexSDK", "****PayParams Print End****");

        // When the SDK requires a server order, payment starts in GetOrderTask.onPostExecute after
        // the order id is filled in. Otherwise the params are paid as given, and orderID is
        // whatever the caller set.
        if(PeldaDexSDK.getInstance().isGetOrder()) {
            startOrderTask(data, null);
        } else {
            // 充值开始trace
            Analytics.track(BeanFactory.createOrder("165.64.2.1.2499", 0, data.getOrderID()));

            payPlugin.pay(data);
        }
	}

    /**
     * Same checks and flow as pay(), but passes cmd on. In the server-order path a plugin without
     * payCustom support still falls back to plain pay, while the direct path below calls payCustom
     * unconditionally.
     */
    public void payCustom(PayParams data, String cmd) {
        if(payPlugin == null) {
            //支付插件没正确集成
            Analytics.track(BeanFactory.createOrder("165.1.0.1.19713", 1, 520013, ""));
            PeldaDexSDK.getInstance().onResult(11, "");
            return;
        }

        if(data == null) {
            //请求支付的参数错误
            Analytics.track(BeanFactory.createOrder("165.1.0.1.19713", 1, 520014, ""));
            PeldaDexSDK.getInstance().onResult(11, "");
            return;
        }

        setCurrPayParams(data);

        Log.d("PeldaDexSDK", "****PayParams Print Begin****");
        Log.d("PeldaDexSDK", "productId="       + data.getProductId());
        Log.d("PeldaDexSDK", "productName="     + data.getProductName());
        Log.d("PeldaDexSDK", "productDesc="     + data.getProductDesc());
        Log.d("PeldaDexSDK", "buyNum="   + data.getBuyNum());
        Log.d("PeldaDexSDK", "price="           + data.getPrice());
        Log.d("PeldaDexSDK", "currency="        + data.getCurrencyType());
        Log.d("PeldaDexSDK", "coinNum="         + data.getCoinNum());
        Log.d("PeldaDexSDK", "serverId="        + data.getServerId());
        Log.d("PeldaDexSDK", "serverName="      + data.getServerName());
        Log.d("PeldaDexSDK", "roleId="          + data.getRoleId());
        Log.d("PeldaDexSDK", "roleName="        + data.getRoleName());
        Log.d("PeldaDexSDK", "roleLevel="       + data.getRoleLevel());
        Log.d("PeldaDexSDK", "vip="             + data.getVip());
        Log.d("PeldaDexSDK", "orderID="         + data.getOrderID());
        Log.d("PeldaDexSDK", "extension="       + data.getExtension());
        Log.d("PeldaDexSDK", "gameOrderId="     + data.getGameOrderId());
        Log.d("PeldaDexSDK", "currencyType="     + data.getCurrencyType());
        Log.d("PeldaDexSDK", "****PayParams Print End****");

        if(PeldaDexSDK.getInstance().isGetOrder()) {
            startOrderTask(data, cmd);
        } else {
            // 充值开始trace
            Analytics.track(BeanFactory.createOrder("165.64.2.1.2499", 0, data.getOrderID()));

            payPlugin.payCustom(data, cmd);
        }
    }

    public void setCurrPayParams(PayParams currPayParams) {
        this.currPayParams = currPayParams;
    }
}
