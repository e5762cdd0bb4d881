/*
 * Wraps the share plugin loaded by init() and forwards the support check and the three share calls
 * to it. Each forward first checks that the plugin loaded; if not, it logs an error and returns
 * false or does nothing.
 */
package com.peldadex.sdk.plugin;

import android.util.Log;

import com.peldadex.sdk.base.PluginFactory;
import com.peldadex.sdk.bean.ShareParams;
import com.peldadex.sdk.protocol.IShare;

public class PeldaDexShare {

    private static PeldaDexShare instance = null;

    /**
     * Null until init(), and stays null if PluginFactory loads nothing.
     */
    private IShare sharePlugin;

    private PeldaDexShare() {

    }

    public static PeldaDexShare getInstance() {
        if (instance == null) {
            instance = new PeldaDexShare();
        }
        return instance;
    }

    /**
     * Logs on every failed check, so each call made before a successful init() writes an error.
     */
    private boolean isPluginInited() {
        if (sharePlugin == null) {
            Log.e("PeldaDexSDK", "The share plugin is not inited or inited failed.");
        }
        return sharePlugin != null;
    }

    public void init() {
        sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(4);
    }

    public boolean isSupport(final String methodName) {
        if (!isPluginInited()) {
            return false;
        }
        return sharePlugin.isSupportMethod(methodName);
    }

    public void share(final ShareParams data) {
        if (!isPluginInited()) {
            return;
        }
        sharePlugin.share(data);
    }

    public void shareLink(final ShareParams data) {
        if (!isPluginInited()) {
            return;
        }
        sharePlugin.shareLink(data);
    }

    public void sharePhoto(final ShareParams data) {
        if (!isPluginInited()) {
            return;
        }
        sharePlugin.sharePhoto(data);
    }

}
