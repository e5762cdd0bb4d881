/*
 * Extends the OSDKPay forwarding with a second support list and recovery of standalone orders.
 * checkFailedOrder asks the server about a saved order. Only when that query succeeds does it
 * remove the order from PeldaDexPay's saved orders and report it to the game with code 10. A
 * failed query leaves the order saved, and ownedPurchases only logs.
 */
package com.peldadex.sdk;

import android.util.Log;

import com.peldadex.sdk.plugin.PeldaDexPay;
import com.peldadex.sdk.protocol.IPay2;
import com.peldadex.sdk.utils.Arrays;
import com.peldadex.sdk.utils.extra.PurchaseHelper;

public class OSDKPay2 extends OSDKPay implements IPay2, IAdditionalPay {

    /**
     * The isSupportMethod override below reads this list instead of the inherited one.
     */
    private String[] supportedMethods2 = {"pay", "payCustom", "ownedPurchases"};

    @Override
    public void ownedPurchases() {
        Log.i("PeldaDexSDK", "OSDKPay2 ownedPurchases:");
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(this.supportedMethods2, method);
    }

    /**
     * 单机补单：向服务器查询保存的订单，已支付的从保存中移除并通知游戏发货
     */
    @Override
    public void checkFailedOrder(final PayParams params) {
        PurchaseHelper.queryOrder(params.getOrderID(), params.getGameOrderId(), (success, result) -> {
            Log.i("PeldaDexSDK", "OSDKPay2 checkFailedOrder " + params.getOrderID() + ":" + success);
            if (!success) {
                return;
            }
            PeldaDexPay.getInstance().removeOrder(params.getOrderID());
            // The order reported to the game is rebuilt from the original PayParams, not from the
            // server result.
            PeldaDexOrder order = new PeldaDexOrder();
            order.setOrderID(params.getOrderID());
            order.setProductID(params.getProductId());
            order.setProductName(params.getProductName());
            order.setExtension(params.getExtension());
            PeldaDexSDK.getInstance().onSinglePayResult(10, order);
        });
    }
}
