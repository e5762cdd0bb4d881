/*
 * Process-wide entry point that keeps one AdMobEngine per ad unit id and runs engine work on the
 * main thread. init must run first. It stores the activity used to build engines and creates the
 * main-thread Handler that initAdMob, showAdMob, onDestroy and the cross-thread isCanShowAdMob
 * use, so calling them earlier fails on a null handler. initAdMob and showAdMob post their work
 * and return at once, and results come only through the listeners. An empty unit id in the show
 * and check paths means any registered unit.
 */
package com.dalrolio.chatservice.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AdMobManager {
    private static final String TAG = "AdMobManager";

    public static final String UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String UNIT_ID_TEST = "ca-app-pub-3940256099942544/5224354917";

    protected static final int READY_COUNT = 1;
    protected static final int RETRY_COUNT = 3;

    /**
     * Holder class: the JVM creates the instance when getInstance first touches this class, and
     * class initialization runs only once.
     */
    private static class Instance {
        final static AdMobManager instance = new AdMobManager();
    }

    public static AdMobManager getInstance() {
        return Instance.instance;
    }

    private Activity mContext;
    private Handler mHandler;

    /**
     * Engines are added from posted main-thread work, while the lifecycle methods iterate the map
     * on whatever thread calls them; ConcurrentHashMap iteration tolerates this without throwing.
     */
    private final Map<String, AdMobEngine> mEngines = new ConcurrentHashMap<>();

    private void initAdMobOnMainThread(String unitId, int readyCount, int retryCount, AdMobApi.OnLoadListener listener) {
        // Only the unit id is checked. An empty one is answered at once with failure and error
        // code -1, and no engine is made.
        if (!TextUtils.isEmpty(unitId)) {
            prepareAdMob(unitId, readyCount, retryCount, listener);
        } else {
            Log.e(TAG, "Context or UnitId is null!");
            if (listener != null) {
                listener.onLoadResult(unitId, false, -1);
            }
        }

    }

    private boolean isMainThread() {
        boolean isMainThread = false;
        try {
            // A failure here counts as not the main thread, which sends the caller down the posted
            // path.
            isMainThread = Looper.getMainLooper() == Looper.myLooper();
        } catch (Exception ignored) {
        }
        return isMainThread;
    }

    private void prepareAdMob(String unitId) {
        AdMobEngine engine = mEngines.get(unitId);
        if (engine == null) {
            engine = new AdMobEngine(mContext, unitId);
            mEngines.put(unitId, engine);
        }
        engine.prepareAdMob();
    }

    /**
     * An existing engine is reused as is, so readyCount and retryCount take effect only the first
     * time a unit id is seen.
     */
    private void prepareAdMob(String unitId, int readyCount, int retryCount, AdMobApi.OnLoadListener listener) {
        AdMobEngine engine = mEngines.get(unitId);
        if (engine == null) {
            engine = new AdMobEngine(mContext, unitId, readyCount, retryCount);
            mEngines.put(unitId, engine);
        }
        engine.prepareAdMob(listener);
    }

    private void showAdMobOnMainThread(Activity activity, String unitId, AdMobApi.OnPlayListener listener) {
        if (activity != null && !activity.isFinishing()) {
            if (TextUtils.isEmpty(unitId)) {
                // ConcurrentHashMap has no defined iteration order, so with no unit id the ad
                // comes from whichever showable engine the loop meets first.
                for (final Map.Entry<String, AdMobEngine> entry : mEngines.entrySet()) {
                    final AdMobEngine engine = entry.getValue();
                    if (engine != null && engine.isCanShowAdMob()) {
                        engine.showAdMob(activity, listener);
                        break;
                    }
                }
            } else if (mEngines.containsKey(unitId)) {
                AdMobEngine engine = mEngines.get(unitId);
                engine.showAdMob(activity, listener);
            }
        }
    }

    public void init(Activity activity) {
        mContext = activity;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void initAdMob(final String unitId) {
        initAdMob(unitId, null);
    }

    public void initAdMob(final String unitId, int readyCount, int retryCount) {
        initAdMob(unitId, readyCount, retryCount, null);
    }

    public void initAdMob(final String unitId, final int readyCount, final int retryCount, final AdMobApi.OnLoadListener listener) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                initAdMobOnMainThread(unitId, readyCount, retryCount, listener);
            }
        });
    }

    public void initAdMob(final String unitId, final AdMobApi.OnLoadListener listener) {
        initAdMob(unitId, READY_COUNT, RETRY_COUNT, listener);
    }

    public boolean isCanShowAdMob() {
        return isCanShowAdMob(null);
    }

    public boolean isCanShowAdMob(final String unitId) {
        try {
            if (isMainThread()) {
                return isCanShowAdMobOnMainThread(unitId);
            } else {
                // Waits at most 2 seconds for the posted check. On timeout result[0] still holds
                // its default false, so a slow main thread reads as no ad. An interrupt lands in
                // the catch and also returns false.
                final CountDownLatch latch = new CountDownLatch(1);
                final boolean[] result = new boolean[1];
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        result[0] = isCanShowAdMobOnMainThread(unitId);
                        latch.countDown();
                    }
                });
                latch.await(2, TimeUnit.SECONDS);
                SDKLog.d(TAG, "isCanShowAdMob result:" + result[0]);
                return result[0];
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "isCanShowAdMob err:", e);
            return false;
        }
    }

    public boolean isCanShowAdMobOnMainThread(final String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            for (final Map.Entry<String, AdMobEngine> entry : mEngines.entrySet()) {
                final AdMobEngine engine = entry.getValue();
                if (engine != null && engine.isCanShowAdMob()) {
                    return true;
                }
            }
        } else if (mEngines.containsKey(unitId)) {
            AdMobEngine engine = mEngines.get(unitId);
            if (engine != null && engine.isCanShowAdMob()) {
                return true;
            }
        }
        return false;
    }

    public void onDestroy() {
        // Pending posted init and show tasks are dropped first, so none of them runs after the
        // engines are destroyed and the map is cleared.
        mHandler.removeCallbacksAndMessages(null);
        for (final Map.Entry<String, AdMobEngine> entry : mEngines.entrySet()) {
            AdMobEngine engine = entry.getValue();
            engine.onDestroy();
        }
        mEngines.clear();
    }

    public void onPause() {
        for (final Map.Entry<String, AdMobEngine> entry : mEngines.entrySet()) {
            AdMobEngine engine = entry.getValue();
            engine.onPause();
        }
    }

    public void onResume() {
        for (final Map.Entry<String, AdMobEngine> entry : mEngines.entrySet()) {
            AdMobEngine engine = entry.getValue();
            engine.onResume();
        }
    }

    /**
     * Passes a null unit id, so the first engine with a showable ad is used.
     */
    public void showAdMob(final Activity activity, final AdMobApi.OnPlayListener listener) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                showAdMobOnMainThread(activity, null, listener);
            }
        });
    }

    public void showAdMob(final Activity activity, final String unitId, final AdMobApi.OnPlayListener listener) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                showAdMobOnMainThread(activity, unitId, listener);
            }
        });
    }
}
