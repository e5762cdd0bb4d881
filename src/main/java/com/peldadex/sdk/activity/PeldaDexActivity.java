/*
 * Serves as a base activity that relays lifecycle, new-intent, activity-result and permission
 * callbacks to the PeldaDexSDK singleton, logging most of them under the "PeldaDexSDK" tag. Each
 * relay calls the SDK before super, so the SDK sees every event before the framework's own
 * handling. onRequestPermissionsResult does not call super, and onConfigurationChanged only passes
 * through to super without notifying the SDK.
 */
package com.peldadex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;

/**
 * 把生命周期等回调转发给sdk
 */
public class PeldaDexActivity extends Activity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is forwarded, not only those for requests the SDK started.
        PeldaDexSDK.getInstance().onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        Log.d("PeldaDexSDK","onDestroy");
        // The SDK is notified before super.onDestroy, while the activity is still intact.
        PeldaDexSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        Log.d("PeldaDexSDK","onNewIntent");
        PeldaDexSDK.getInstance().onNewIntent(newIntent);
        super.onNewIntent(newIntent);
    }

    @Override
    public void onPause() {
        Log.d("PeldaDexSDK","onPause");
        PeldaDexSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        PeldaDexSDK.getInstance().onRequestPermissionResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onRestart() {
        Log.d("PeldaDexSDK","onReStart");
        PeldaDexSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        Log.d("PeldaDexSDK","onResume");
        PeldaDexSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d("PeldaDexSDK","onStart");
        PeldaDexSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("PeldaDexSDK","onStop");
        PeldaDexSDK.getInstance().onStop();
        super.onStop();
    }

}
