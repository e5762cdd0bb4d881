/*
 * Fetches the app's product list on the SDK thread pool and reports the outcome on the main
 * thread. fetchProducts stores the callback and submits loadProductList, which sends a plain
 * Connection request with appID and a comma-joined productIds. It accepts only state 1 with a data
 * object holding a list array, maps each entry by product id, and passes the map (or null on any
 * failure) to setResult, which posts it to the callback. Because only one callback is stored, a
 * new fetch replaces the callback that an earlier pending fetch will report to.
 */
package com.peldadex.sdk.utils.product;

import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.PeldaDexUtils;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.utils.network.Connection;
import com.peldadex.sdk.utils.network.NetworkSuccessStatus;
import com.peldadex.sdk.utils.network.RequestResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class XMProductHelper {
    private static final String TAG = "XMProductHelper";
    private static XMProductHelper sInstance;
    /**
     * Read when the posted Runnable runs on the main thread, not when it is posted.
     */
    private OnFetchProductCallback mCallback;

    private XMProductHelper() {
        PeldaDexSDK.getInstance().getContext();
    }

    /**
     * Double-checked lazy creation of the single shared instance.
     */
    public static XMProductHelper getInstance() {
        if (sInstance == null) {
            synchronized (XMProductHelper.class) {
                if (sInstance == null) {
                    sInstance = new XMProductHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * For example, ["a","b"] becomes "a,b"; the trailing comma is trimmed, and a null or empty
     * list gives "".
     */
    private String getStringList(List<String> productIds) {
        try {
            if (productIds != null && productIds.size() > 0) {
                StringBuffer str = new StringBuffer();
                for (String value : productIds) {
                    str.append(value);
                    str.append(",");
                }
                if (str.length() > 1) {
                    str.deleteCharAt(str.length() - 1);
                }
                return str.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private void loadProductList(List<String> productIds){
        String productIdList = getStringList(productIds);
        Log.i(TAG,"getStringList:"+ productIdList);
        try {
            String urlString = PathConstants.getInstance().getProductList();
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(urlString + "?");
            urlBuffer.append("appID=" + PeldaDexSDK.getInstance().getAppID());
            // With no ids, the productIds parameter is left out entirely.
            if(!TextUtils.isEmpty(productIdList)) {
                urlBuffer.append("&productIds=" + productIdList);
            }
            Connection conn = new Connection(urlBuffer.toString());
            Log.i(TAG, "loadProductList request url: " + urlBuffer.toString());
            RequestResult result = conn.execute();
            // A null result or any non-OK status is reported as failure with no products.
            if (result == null || result.getStatus() != NetworkSuccessStatus.OK) {
                setResult(null);
                return;
            }
            String resultStr = result.getContent();
            JSONObject jsonObject = new JSONObject(resultStr);
            // optInt yields 0 when state is missing, so a reply without state counts as an error.
            int code = jsonObject.optInt("state");
            if(code != 1){
                Log.i(TAG, "loadProductList error: state != 1");
                setResult(null);
                return;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            // A missing or empty data object fails, but an empty list array passes and produces an
            // empty, non-null map.
            if(data == null || data.length() <= 0){
                Log.i(TAG, "loadProductList error: data is null");
                setResult(null);
                return;
            }
            JSONArray array = data.optJSONArray("list");
            if(array == null ){
                Log.i(TAG, "loadProductList error: pro list is null");
                setResult(null);
                return;
            }
            int size = array.length();
            Map<String, PeldaDexProduct> map = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject temp = array.optJSONObject(i);
                PeldaDexProduct product = PeldaDexProduct.fromJson(temp);
                // If two entries share a product id, the later entry replaces the earlier one.
                map.put(product.getProductId(), product);
            }

            setResult(map);
        }catch (Exception e){
            // Malformed JSON or any other exception is also reported as failure.
            e.printStackTrace();
            setResult(null);
        }
    }

    private void setResult(final Map<String, PeldaDexProduct> products) {
        // Any map, even an empty one, gets 52011, and null gets 520012.
        final int resultCode = products != null ? 52011
                : 520012;
        PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.fetchProductResult(resultCode, products);
                }
            }
        });
    }

    public void fetchProducts(final List<String> productIds, OnFetchProductCallback callback) {
        mCallback = callback;
        // Returns at once; the result arrives later through the callback on the main thread.
        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    loadProductList(productIds);
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception escaping loadProductList is still reported to the callback as
                    // failure.
                    setResult(null);
                }
            }
        });
    }
}
