/*
 * Extends IPay with one extra call to query owned purchases.
 */
package com.peldadex.sdk.protocol;

/**
 * 支付插件扩展：查询已拥有的购买
 */
public interface IPay2 extends IPay {
    void ownedPurchases();
}
