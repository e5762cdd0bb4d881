/*
 * Told whether an order query succeeded, along with its ReceiptsResult.
 */
package com.peldadex.sdk.utils.extra;

/**
 * 订单查询结果
 */
public interface OnQueryCallback {
    void onQueryOrderCompleted(boolean success, ReceiptsResult result);
}
