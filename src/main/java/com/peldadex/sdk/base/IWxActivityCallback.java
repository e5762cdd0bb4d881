/*
 * Hooks that mirror an Activity's lifecycle, results, permissions, configuration changes and back
 * key, plus onResp for a response Bundle. Every method receives the host Activity, so one
 * implementation can serve any instance without keeping a reference to it.
 */
package com.peldadex.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 外部（微信入口）Activity 的回调
 */
public interface IWxActivityCallback {
    void onCreate(Activity activity);

    void onResp(Activity activity, Bundle bundle);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResult);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onBackPressed(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
