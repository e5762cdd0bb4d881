/*
 * Gives IPay plugins no-op defaults: pay, payCustom and fetchProducts do nothing and
 * isSupportMethod returns false, so subclasses override only what they handle.
 */
package com.peldadex.sdk.plugin;

import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.protocol.IPay;

import java.util.List;

public abstract class PeldaDexPayAdapter implements IPay{
    public void payCustom(final PayParams data, final String cmd) {
    };

    public void pay(final PayParams data) {
    };

    public void fetchProducts(final List<String> proIds) {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
