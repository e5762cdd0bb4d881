package com.mellaren.of.kings;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.peldadex.sdk.IApplicationListener;

/**
 * Each listener callback here only logs under the PeldaDexSDK tag. It keeps no state, and the base
 * context is neither used nor stored.
 */
public class GameProxyApplication implements IApplicationListener {
    
    @Override
    public void onProxyCreate() {
        Log.d("PeldaDexSDK", "this is a test application");
        Log.d("PeldaDexSDK", "GameProxyApplication onProxyCreate");
    }
    
    @Override
    public void onProxyAttachBaseContext(Context base) {
        Log.d("PeldaDexSDK", "GameProxyApplication onProxyAttachBaseContext");
    }
    
    @Override
    public void onProxyTerminate() {
        Log.d("PeldaDexSDK", "GameProxyApplication onProxyTerminate");
    }
    
    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        Log.d("PeldaDexSDK", "GameProxyApplication onProxyConfigurationChanged");
    }
}
