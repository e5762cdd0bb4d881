/*
 * Implements the IPay plugin by forwarding each call to the shared OSDK instance, so product
 * queries and orders go to MiGamePlatform and their results come back through OSDK's listener.
 */
package com.peldadex.sdk;

import com.peldadex.sdk.protocol.IPay;
import com.peldadex.sdk.utils.Arrays;

import java.util.List;

public class OSDKPay implements IPay {

    private String[] supportedMethods = {"pay", "payCustom"};

    @Override
    public void fetchProducts(List<String> ids) {
        OSDK.getInstance().fetchProducts(ids);
    }

    @Override
    public void pay(PayParams data) {
        OSDK.getInstance().pay(data);
    }

    @Override
    public void payCustom(PayParams data, String extension) {
        // The extension argument is not forwarded; OSDK.pay reads the cp data from data's own
        // extension.
        OSDK.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }
}
