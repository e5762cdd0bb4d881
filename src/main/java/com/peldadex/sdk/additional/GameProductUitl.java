/*
 * Fetches product details from the server and passes the SDK a map from product ID to
 * PeldaDexProduct. load submits loadProductList to the SDK thread pool and returns at once.
 * getStringList joins the requested IDs into one comma-separated query value. The reply must pass
 * four checks in turn: the HTTP result, "state" equal to 1, a non-empty "data" object and a "list"
 * array. Every outcome ends in setResult, which calls PeldaDexSDK.onFetchProductsResult; there is
 * no listener.
 */
package com.peldadex.sdk.additional;

import android.util.Log;

import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.PeldaDexUtils;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.utils.network.Connection;
import com.peldadex.sdk.utils.network.NetworkSuccessStatus;
import com.peldadex.sdk.utils.network.RequestResult;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * utils for game products.
 */
public class GameProductUitl {
    private static final String TAG = "GameProductUitl";
    private static GameProductUitl sInstance;

    private GameProductUitl() {
        PeldaDexSDK.getInstance().getContext();
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check keeps two racing
     * threads from both constructing it.
     */
    public static GameProductUitl getInstance() {
        if (sInstance == null) {
            synchronized (GameProductUitl.class) {
                if (sInstance == null) {
                    sInstance = new GameProductUitl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Joins with commas and drops the trailing one: ["a","b"] becomes "a,b", and a null or empty
     * list becomes "". An exception while joining also yields "".
     */
    private String getStringList(List<String> list) {
        try {
            if (list != null && list.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (String str : list) {
                    sb.append(str);
                    sb.append(",");
                }
                // With a single empty ID the buffer is just "," with length 1, so that comma is
                // kept.
                if (sb.length() > 1){
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void loadProductList(List<String> productList) {

        String str = getStringList(productList);
        Log.i(TAG, "getStringList:" + str);

        try {
            String productListUrl = PathConstants.getInstance().getProductList();
            StringBuffer sbRequestUrl = new StringBuffer();
            sbRequestUrl.append(productListUrl + "?");
            sbRequestUrl.append("appID=" + PeldaDexSDK.getInstance().getAppID());
            // With no IDs the query carries only appID.
            if(productList != null && !productList.isEmpty()){
                // Encoding turns the separators into %2C, so "a,b" is sent as "a%2Cb".
                sbRequestUrl.append("&productIds=" + URLEncoder.encode(str,"UTF-8"));
            }

            Connection connection = new Connection(sbRequestUrl.toString());
            Log.i(TAG, "loadProductList request url: " + sbRequestUrl.toString());
            RequestResult requestContent = connection.execute();
            if (requestContent == null || requestContent.getStatus() != NetworkSuccessStatus.OK) {
                setResult(null);
                return;
            }

            String jsonString = requestContent.getContent();
            JSONObject result = new JSONObject(jsonString);
            int state = result.optInt("state");
            if (state != 1) {
                Log.i(TAG, "loadProductList error: state != 1");
                setResult(null);
                return;
            }

            JSONObject dataObj = result.optJSONObject("data");
            if (dataObj == null || dataObj.length() <= 0) {
                Log.i(TAG, "loadProductList error: data is null");
                setResult(null);
                return;
            }

            JSONArray list = dataObj.optJSONArray("list");
            if (list == null) {
                Log.i(TAG, "loadProductList error: pro list is null");
                setResult(null);
                return;
            }

            int len = list.length();
            // Sized to the number of returned entries.
            Map<String, PeldaDexProduct> productMap = new HashMap<String, PeldaDexProduct>(len);
            for (int i = 0; i < len; i++) {
                PeldaDexProduct product = PeldaDexProduct.fromJson(list.optJSONObject(i));
                // If two entries share a product ID, the later one replaces the earlier one in the
                // map.
                productMap.put(product.getProductId(), product);
            }
            // An empty "list" array still counts as success and delivers an empty, non-null map.
            setResult(productMap);
            return;

        } catch (Exception e) {
            e.printStackTrace();
            setResult(null);
        }
    }


    private void setResult(final Map<String, PeldaDexProduct> productMap) {
        // A non-null map is reported with 52011; a failure (null) with 520012 and an empty map.
        // The SDK is called directly on the worker thread.
        int errcode = 520012;
        if (productMap != null) errcode = 52011;
        PeldaDexSDK.getInstance().onFetchProductsResult(errcode, productMap != null ? productMap : new HashMap<String, PeldaDexProduct>());
    }

    /**
     * Returns at once; the result arrives later through PeldaDexSDK.onFetchProductsResult.
     */
    public void load(final List<String> productList){
        // loadProductList already catches its own exceptions; this outer catch makes sure the SDK
        // callback still fires with a failure if anything escapes.
        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    loadProductList(productList);
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(null);
                }
            }
        });
    }

}
