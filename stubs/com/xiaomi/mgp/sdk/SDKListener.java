// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk), which no registry serves:
// the listener through which the channel answers init, login, pay, share, logout and visitor calls.
package com.xiaomi.mgp.sdk;

import com.xiaomi.mgp.sdk.plugins.login.MiGameUser;
import com.xiaomi.mgp.sdk.plugins.pay.MiGameProduct;

import java.util.Map;

public interface SDKListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, MiGameUser user);

    void onLogoutResult(int code, String msg);

    void onGenerateVisitorResult(boolean success, OnVisitorRegisterCallback callback);

    void onLinkVisitorResult(int code, MiGameUser user, OnVisitorLinkCallback callback);

    void onQueryProductsResult(int code, Map<String, MiGameProduct> products);

    void onShareResult(int code, String msg);

    void onPayResult(int code, int subCode, String msg);
}
