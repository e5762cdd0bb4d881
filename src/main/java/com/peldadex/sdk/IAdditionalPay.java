/*
 * A single hook that takes the PayParams of an order to check again.
 */
package com.peldadex.sdk;

/**
 * 单机支付渠道补单接口
 */
public interface IAdditionalPay {
    void checkFailedOrder(PayParams params);
}
