/*
 * Told whether the subscription query succeeded and which product ids it found.
 */
package com.peldadex.sdk.utils.extra;

import java.util.ArrayList;

/**
 * 订阅商品查询结果
 */
public interface OnSubscribesQueryCallback {
    void onResult(boolean success, ArrayList<String> productIds);
}
