/*
 * Looks up purchase state on the server for a logged-in user: one query checks a single order's
 * payment state, the other lists subscription product ids the user already owns. Both queries
 * check the SDK login token on the calling thread, then post a form through PeldaDexHttpUtils on
 * the SDK thread pool. Each result goes back to the caller through the shared main-looper handler,
 * so callbacks run on the UI thread. ReceiptsResult carries the per-order outcome, and its code is
 * the raw server state.
 */
package com.peldadex.sdk.utils.extra;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.PeldaDexUtils;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc 提供购买凭据反查和已购买商品查询工具类
 */
public class PurchaseHelper {
    /**
     * Appended to the PathConstants base URL to form the order-state query endpoint.
     */
    private final static String Q_ORDER_PATH = "/pay/queryOrder_v3";

    private final static String Q_RESTORE_PATH = "/pay/restorePurchase_v3";

    /**
     * Bound to the main looper, so every result posted from a pool thread reaches the callback on
     * the UI thread; both queries share it.
     */
    private static final Handler mHander = new Handler(Looper.getMainLooper());

    /*查询订单是否支付成功，若未成功返回错误码和错误原因
     * @param orderId   订单ID
     * @param cpOrderId   游戏订单ID
     * @param callback   结果回调
     */
    public static void queryOrder(final String orderId, final String cpOrderId, final OnQueryCallback callback) {
        // A null token, or one whose isSuc() is false, ends the query at once; this and the
        // empty-id check call the callback directly on the calling thread, not through mHander.
        UToken token = PeldaDexSDK.getInstance().getUToken();
        if (token == null || !token.isSuc()) {
            Log.e("PeldaDexSDK", "please login first before query order");
            callback.onQueryOrderCompleted(false, null);
            return;
        }
        if (TextUtils.isEmpty(orderId)||TextUtils.isEmpty(cpOrderId)) {
            Log.e("PeldaDexSDK", "orderId or cpOrderId can not be null");
            callback.onQueryOrderCompleted(false, null);
            return;
        }

        // URL, app id and user id are read before submitting, so the background task uses the
        // values current at call time.
        final String targetUrl = PathConstants.getInstance().getBaseUrl() + Q_ORDER_PATH;
        final long appId = PeldaDexSDK.getInstance().getAppID();
        final String userId = token.getUserID();
        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // The form sends appID as a decimal string, and the game order id goes under the
                // key "gameOrderId".
                Map params = new HashMap();
                params.put("appID", appId + "");
                params.put("userID", userId);
                params.put("orderId", orderId);
                params.put("gameOrderId", cpOrderId);
                JSONObject result = PeldaDexHttpUtils.sendV3Post(targetUrl, params);
                if(result == null){
                    // A null reply is reported as failure with a null ReceiptsResult, on the
                    // main thread.
                    mHander.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null){
                                callback.onQueryOrderCompleted(false,null);
                            }
                        }
                    });
                    return;
                }

                Log.e("PeldaDexSDK","queryOrder result ->"+result.toString());

                // optInt and optLong return 0 for a missing key, so a reply without "state" counts
                // as state 0 (failed), and a missing completeTime gives transTime 0.
                int receiptState = result.optInt("state");
                long transTime = result.optLong("completeTime");

                final ReceiptsResult receiptResult = new ReceiptsResult(orderId,cpOrderId);
                receiptResult.setCode(receiptState);
                receiptResult.setTransTime(transTime);

                // Only states 2 and 3 set success; any other code, including ones outside 0–7, is
                // a failure. The code keeps the raw state, so a caller can tell pending (1) from
                // failed (0). Example: state 3 gives suc=true, code=3.
                switch (receiptState) {
                    case 0:
                        receiptResult.setSuc(false);
                        receiptResult.setDesc("订单支付失败");
                        break;
                    case 1:
                        receiptResult.setSuc(false);
                        receiptResult.setDesc("订单支付中");
                        break;
                    case 2:
                        receiptResult.setSuc(true);
                        receiptResult.setDesc("订单支付成功");
                        break;
                    case 3:
                        receiptResult.setSuc(true);
                        receiptResult.setDesc("订单发货成功");
                        break;
                    case 4:
                        receiptResult.setSuc(false);
                        receiptResult.setDesc("退订中");
                        break;
                    case 5:
                        receiptResult.setSuc(false);
                        receiptResult.setDesc("退订完成");
                        break;
                    case 6:
                        receiptResult.setSuc(false);
                        receiptResult.setDesc("订单异常");
                        break;
                    case 7:
                        receiptResult.setSuc(false);
                        receiptResult.setDesc("发货失败");
                        break;
                    default:
                        receiptResult.setSuc(false);
                        receiptResult.setDesc("未知状态,请联系客服");
                        break;
                }

                Log.e("PeldaDexSDK", "query receiptResult->"+receiptResult.toString());
                setResult(receiptResult,callback);
            }
        });
    }

    /*查询已购买的内购订阅商品
     * @param callback   结果回调
     */
    public static void querySubscribeProducts(OnSubscribesQueryCallback callback) {
        Log.i("PeldaDexSDK", "restorePurchase start...");
        // This is the same login check as for order queries; without login the callback gets false
        // and an empty list, synchronously.
        UToken token = PeldaDexSDK.getInstance().getUToken();
        if (token == null || !token.isSuc()) {
            Log.e("PeldaDexSDK", "please login first before restore purchases");
            callback.onResult(false,new ArrayList<String>());
            return;
        }

        final String targetUrl = PathConstants.getInstance().getBaseUrl() + Q_RESTORE_PATH;
        final long appId = PeldaDexSDK.getInstance().getAppID();
        final String userId = token.getUserID();
        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                Map params = new HashMap();
                params.put("appID", appId + "");
                params.put("userID", userId);
                JSONObject result = PeldaDexHttpUtils.sendV3Post(targetUrl, params);
                if (result == null) {
                    setResult(false, new ArrayList<String>(), callback);
                    return;
                }
                Log.i("PeldaDexSDK", "restorePurchase result ->"+result.toString());

                // Each element is read with optString. A missing or empty array reports false with
                // an empty list, just like a null reply, so "no purchases" and "query failed" look
                // alike. Example: ["a","b"] gives true, [a, b].
                JSONArray jsonArray = result.optJSONArray("productIdList");
                if(jsonArray != null && jsonArray.length() > 0){
                    ArrayList<String> productIdList = new ArrayList<String>();
                    for(int i=0;i<jsonArray.length();i++){
                        productIdList.add(jsonArray.optString(i));
                    }
                    setResult(true, productIdList, callback);
                }else {
                    setResult(false, new ArrayList<String>(), callback);
                }
            }
        });
    }

    /**
     * Posts the order result to the main thread; the first callback argument is the result's own
     * isSuc(). A null callback drops the result.
     */
    private static void setResult(final ReceiptsResult result,final OnQueryCallback callback) {
        Log.e("PeldaDexSDK","queryOrder setResult -> "+result.toString());
        mHander.post(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    callback.onQueryOrderCompleted(result.isSuc(),result);
                }
            }
        });
    }

    /**
     * Posts the subscription result to the main thread and hands the list over as is; a null
     * callback drops it.
     */
    private static void setResult(final boolean result,final ArrayList<String> list, final OnSubscribesQueryCallback callback) {
        Log.i("PeldaDexSDK","restorePurchase setResult -> "+list);
        mHander.post(new Runnable() {
            @Override
            public void run() {
                if(callback != null){
                    callback.onResult(result,list);
                }
            }
        });
    }
}
