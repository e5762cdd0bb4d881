/*
 * Keeps a pool of loaded ad objects for one ad unit and refills it until it holds the wanted
 * count. prepareAdMob creates an AdMobApi through the factory and starts a load. Each load result
 * adds the object on success and calls prepareAdMob again, so loading chains until the pool is
 * full or the attempt limit is hit. showAdMob takes objects from the head of the pool and then
 * starts a refill. The pool is a plain LinkedList with no locking.
 */
package com.dalrolio.chatservice.admob;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

public class AdMobEngine {
    private static final String TAG = "AdMobEngine";

    private final Activity mContext;
    private final String mUnitId;
    private final int mReadyCount;
    private final int mRetryCount;

    private final AtomicInteger mRetry;
    private final LinkedList<AdMobApi> mReady;

    public AdMobEngine(Activity context, String unitId) {
        this(context, unitId, 1, 3);
    }

    public AdMobEngine(Activity context, String unitId, int readyCount, int retryCount) {
        mContext = context;
        mUnitId = unitId;
        mReadyCount = readyCount;
        mRetryCount = retryCount;
        mRetry = new AtomicInteger();
        mReady = new LinkedList<>();
    }

    /**
     * Counts an attempt only while the pool is short. With retryCount 3, the count goes to 1 and
     * 2, both allowed, then to 3, refused, so a run of failures makes two load attempts before
     * stopping.
     */
    private boolean needPrepare() {
        boolean needPrepare = false;
        if (mReady.size() < mReadyCount) {
            int tryCount = mRetry.incrementAndGet();
            Log.d(TAG, "UnitId " + mUnitId + " try count:" + tryCount + ".");
            if (tryCount < mRetryCount) {
                needPrepare = true;
            }
        }
        return needPrepare;
    }

    private void onPrepareAdMobResult(AdMobApi adMobApi, String unitId, boolean success, int errorCode) {
        if (success) {
            mReady.add(adMobApi);
            // A success resets the count, so the next refill gets a fresh set of attempts.
            mRetry.set(0);
            Log.d(TAG, "UnitId " + unitId + " has ready:" + mReady.size() + ".");
        }
        prepareAdMob();
    }

    public boolean isCanShowAdMob() {
        for (AdMobApi adMobApi : mReady) {
            if (adMobApi.isCanShowAdMob()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the counter as well as the pool, so a later prepareAdMob starts with full attempts.
     */
    public void onDestroy() {
        for (AdMobApi adMobApi : mReady) {
            adMobApi.onDestroy();
        }
        mReady.clear();
        mRetry.set(0);
    }

    public void onPause() {
        for (AdMobApi adMobApi : mReady) {
            adMobApi.onPause();
        }
    }

    public void onResume() {
        for (AdMobApi adMobApi : mReady) {
            adMobApi.onResume();
        }
    }

    public void prepareAdMob() {
        prepareAdMob(null);
    }

    public void prepareAdMob(final AdMobApi.OnLoadListener listener) {
        if (needPrepare()) {
            // When some ad is already pooled, the caller is told success at once and not again
            // from the load callback below; otherwise the caller hears the result of this load.
            boolean hasLoad = !mReady.isEmpty();
            if (hasLoad && listener != null) {
                listener.onLoadResult(mUnitId, true, 0);
            }

            final AdMobApi adMobApi = AdMobApi.Factory.create();
            adMobApi.initAdMob(mContext, mUnitId, new AdMobApi.OnLoadListener() {

                @Override
                public void onLoadResult(String unitId, boolean success, int errorCode) {
                    // Runs before the listener is told, so the chained refill started there is
                    // already under way. That chained call passes no listener, so only this first
                    // load reaches the caller.
                    AdMobEngine.this.onPrepareAdMobResult(adMobApi, unitId, success, errorCode);

                    if (!hasLoad && listener != null) {
                        listener.onLoadResult(unitId, success, errorCode);
                    }
                }
            });
        } else {
            // Reached when the ready count is met or attempts are spent. The counter resets so a
            // later call starts a new streak, and the listener is told whether an ad is ready.
            mRetry.set(0);
            Log.d(TAG, "UnitId " + mUnitId + " has ready finish, ready size:" + mReady.size() + ".");
            if (listener != null) {
                listener.onLoadResult(mUnitId, !mReady.isEmpty(), mReady.isEmpty() ? -1 : 0);
            }
        }
    }

    public void showAdMob(Activity activity, AdMobApi.OnPlayListener listener) {
        // With a null or finishing activity nothing is shown, no refill starts and the listener is
        // not called.
        if (activity != null && !activity.isFinishing()) {
            while (true) {
                // Objects that can no longer show are removed by poll and not put back; the loop
                // stops at the first one that can show, or when the pool is empty.
                AdMobApi adMobApi = mReady.poll();
                if (adMobApi == null) {
                    break;
                }
                if (adMobApi.isCanShowAdMob()) {
                    adMobApi.showAdMob(activity, listener);
                    break;
                }
            }
            prepareAdMob();
        }
    }
}
