/*
 * Builds gift-code item objects from the product array returned by a redemption and gives them to
 * PeldaDexGiftCodeListener.onSuccess. The objects are immutable from outside, because only the
 * static parser sets their fields.
 */
package com.peldadex.sdk.additional;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼包码兑换得到的物品
 */
public class GiftCodeInfo {
    private String productId;
    private String productName;
    private int count;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getCount() {
        return count;
    }

    /**
     * Never returns null. A null array gives an empty list, and the list order follows the array
     * order.
     */
    public static List<GiftCodeInfo> getGiftCodeInfoList(JSONArray productList) {
        List<GiftCodeInfo> list = new ArrayList<>();
        if (productList == null) {
            return list;
        }
        for (int i = 0; i < productList.length(); i++) {
            // Entries that are not JSON objects, such as numbers or null, are skipped instead of
            // failing the whole list.
            JSONObject item = productList.optJSONObject(i);
            if (item == null) {
                continue;
            }
            GiftCodeInfo info = new GiftCodeInfo();
            info.productId = item.optString("productId");
            info.productName = item.optString("productName");
            // A missing or non-numeric count defaults to 1. Missing id and name become "" through
            // optString.
            info.count = item.optInt("count", 1);
            list.add(info);
        }
        return list;
    }

    @Override
    public String toString() {
        return "GiftCodeInfo{productId='" + productId + "', productName='" + productName + "', count=" + count + "}";
    }
}
