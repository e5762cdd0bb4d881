package com.peldadex.sdk;

import android.util.Log;

import com.peldadex.sdk.protocol.IPay2;
import com.peldadex.sdk.utils.Arrays;

public class OSDKPay2 extends OSDKPay implements IPay2 {

    private String[] supportedMethods2 = {"pay", "payCustom", "ownedPurchases"};

    @Override
    public void ownedPurchases() {
        Log.i("PeldaDexSDK", "OSDKPay2 ownedPurchases:");
    }

    /**
     * Replaces the parent's list, so every supported name has to be repeated in supportedMethods2.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(this.supportedMethods2, method);
    }
}
