/*
 * Payment plugin contract: plain or extended payment, product lookup by id list, and a capability
 * check by method name.
 */
package com.peldadex.sdk.protocol;

import com.peldadex.sdk.PayParams;

import java.util.List;

/**
 * 支付插件
 */
public interface IPay {
    void pay(PayParams data);

    void payCustom(PayParams data, String extension);

    void fetchProducts(List<String> ids);

    boolean isSupportMethod(String method);
}
