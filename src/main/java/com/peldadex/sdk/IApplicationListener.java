/*
 * Four hooks, one per Application event, each called by the host Application from its matching
 * callback.
 */
package com.peldadex.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 代理，游戏的 Application 按 meta-data 加载实现类并转发回调
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);

    void onProxyTerminate();
}
