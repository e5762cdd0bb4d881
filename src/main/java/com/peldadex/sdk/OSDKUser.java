/*
 * Adapts the PeldaDex user plugin to OSDK by forwarding each listed method to the shared instance.
 * Constructing it runs initSDK, which starts the platform and installs its result listener and
 * lifecycle hooks. isSupportMethod answers from the fixed name list.
 */
package com.peldadex.sdk;

import android.app.Activity;

import com.peldadex.sdk.plugin.PeldaDexUserAdapter2;
import com.peldadex.sdk.utils.Arrays;

/**
 * 用户扩展
 */

public class OSDKUser extends PeldaDexUserAdapter2 {
    private String[] supportedMethods = {"generateVisitor", "linkUser", "login",
            "logout", "loginCustom", "signInUser", "switchLogin", "openUserCenter",
            "isTouristAccount"};

    /**
     * Each new OSDKUser calls initSDK again on the shared OSDK, which calls platform init again
     * with a fresh listener.
     */
    public OSDKUser(Activity activity) {
        // 初始化 SDK
        OSDK.getInstance().initSDK(activity);
    }

    @Override
    public void generateVisitor() {
        OSDK.getInstance().generateVisitor();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public boolean isTouristAccount() {
        return OSDK.getInstance().isTouristAccount();
    }

    @Override
    public void linkUser() {
        OSDK.getInstance().linkUser();
    }

    @Override
    public void login() {
        OSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String loginCmd) {
        // The command arrives as text and must be a decimal integer; anything else makes
        // Integer.parseInt throw NumberFormatException.
        OSDK.getInstance().loginCustom(Integer.parseInt(loginCmd));
    }

    @Override
    public void logout() {
        OSDK.getInstance().logout();
    }

    @Override
    public void openUserCenter() {
        OSDK.getInstance().openUserCenter();
    }

    @Override
    public void signInUser(UserExtraData userdata, boolean userLogon) {
        OSDK.getInstance().signInUser(userdata, userLogon);
    }

    @Override
    public void switchLogin() {
        OSDK.getInstance().switchLogin();
    }

}
