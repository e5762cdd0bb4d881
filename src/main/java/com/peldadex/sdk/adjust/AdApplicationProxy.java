/*
 * Application lifecycle hook that only logs when the proxied application is created; the
 * base-context, configuration-change and terminate callbacks do nothing.
 */
package com.peldadex.sdk.adjust;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.peldadex.sdk.IApplicationListener;

public class AdApplicationProxy implements IApplicationListener {
    @Override
    public void onProxyCreate() {
         Log.i("PeldaDexSDK", "AdApplicationProxy:onProxyCreate ");
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
