/*
 * Receives a result code and the fetched products in a map keyed by string.
 */
package com.peldadex.sdk.utils.product;

import com.peldadex.sdk.PeldaDexProduct;

import java.util.Map;

/**
 * 商品列表结果
 */
public interface OnFetchProductCallback {
    void fetchProductResult(int code, Map<String, PeldaDexProduct> products);
}
