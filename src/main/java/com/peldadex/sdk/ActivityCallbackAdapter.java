/*
 * Every method is an empty hook, so nothing happens by default. A subclass overrides only the
 * events it needs, and PeldaDexSDK forwards each matching Activity event to the instance
 * registered through setActivityCallback.
 */
package com.peldadex.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 生命周期回调，渠道按需重写
 */
public class ActivityCallbackAdapter {
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed() {
    }
}
