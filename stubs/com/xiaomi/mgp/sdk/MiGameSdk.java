// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk): its settings, configuration
// and the lifecycle calls the game forwards to it (recorded, in order).
package com.xiaomi.mgp.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MiGameSdk {
    private static MiGameSdk instance;
    private final SDKConfigurations configurations = new SDKConfigurations();
    private final List<String> calls = new ArrayList<>();
    private boolean needTouristLoginQuietly;
    private boolean fasterLoginDefault;

    public static synchronized MiGameSdk getInstance() {
        if (instance == null) {
            instance = new MiGameSdk();
        }
        return instance;
    }

    /** Calls received so far, e.g. "onResume", "onExternalCallback". */
    public List<String> getCalls() {
        return calls;
    }

    public SDKConfigurations getSdkConfigurations() {
        return configurations;
    }

    public void setNeedTouristLoginQuietly(boolean value) {
        this.needTouristLoginQuietly = value;
    }

    public boolean isNeedTouristLoginQuietly() {
        return needTouristLoginQuietly;
    }

    public void setFasterLoginDefault(boolean value) {
        this.fasterLoginDefault = value;
    }

    public boolean isFasterLoginDefault() {
        return fasterLoginDefault;
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onStop() {
        calls.add("onStop");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult:" + requestCode + ":" + resultCode);
    }

    public void onExternalActivityCreate(Activity activity) {
        calls.add("onExternalActivityCreate");
    }

    public void onExternalCallback(Activity activity, Bundle bundle) {
        calls.add("onExternalCallback");
    }

    public void onExternalActivityNewIntent(Activity activity, Intent intent) {
        calls.add("onExternalActivityNewIntent");
    }
}
