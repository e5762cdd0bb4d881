/*
 * Placeholder payment implementation: each payment or product method only shows a long toast
 * reporting that it was called. No payment is made and no products are queried. Support checks
 * always succeed.
 */
package com.peldadex.sdk.plugin;

import android.widget.Toast;

import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.protocol.IPay;

import java.util.List;

/**
 * 支付
 */
public class SimpleDefaultPay implements IPay {

    @Override
    public void pay(PayParams info) {
        Toast.makeText(PeldaDexSDK.getInstance().getContext(), "调用[支付接口-pay]接口成功，PayParams中的参数，除了extension，其他的请都赋值，最后还需要经过打包工具来打出最终的渠道包", Toast.LENGTH_LONG).show();
    }

    @Override
    public void payCustom(PayParams info, String ext) {
        Toast.makeText(PeldaDexSDK.getInstance().getContext(), "调用[支付接口-payCustom]接口成功，PayParams中的参数，除了extension，其他的请都赋值，最后还需要经过打包工具来打出最终的渠道包", Toast.LENGTH_LONG).show();
    }

    /**
     * 商品列表查询
     *
     * @param productIds 商品id列表
     */
    @Override
    public void fetchProducts(List<String> productIds) {
        // No product callback is fired; only the toast is shown.
        Toast.makeText(PeldaDexSDK.getInstance().getContext(), "调用[查询商品列表]接口成功", Toast.LENGTH_LONG).show();
    }

    /**
     * 当前类中是否支持需求中的方法
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for every methodName, including null, so callers treat each method as
        // supported.
        return true;
    }
}
