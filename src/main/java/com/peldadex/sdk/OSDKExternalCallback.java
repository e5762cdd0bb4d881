/*
 * Relays events of an external entry activity to MiGameSdk; initSDK registers an instance through
 * setWxEntryActivityCallbacks. Only creation, the response bundle and new intents are forwarded,
 * each together with the activity it came from. The other callbacks, from activity results through
 * destroy, are left empty.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.peldadex.sdk.base.IWxActivityCallback;

public class OSDKExternalCallback implements IWxActivityCallback {
    @Override
    public void onCreate(Activity activity) {
        MiGameSdk.getInstance().onExternalActivityCreate(activity);
    }

    @Override
    public void onResp(Activity activity, Bundle bundle) {
        // The bundle is handed over as received, so the platform reads the response itself.
        MiGameSdk.getInstance().onExternalCallback(activity, bundle);
    }

    /**
     * Empty here; the host activity's results reach MiGameSdk through the adapter set in
     * OSDK.initSDK instead.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MiGameSdk.getInstance().onExternalActivityNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResult) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
