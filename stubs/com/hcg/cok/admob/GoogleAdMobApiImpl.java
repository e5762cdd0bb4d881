package com.hcg.cok.admob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalrolio.chatservice.admob.AdMobApi;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the game's Google Mobile Ads wrapper (a rewarded ad for one unit id, over the
 * Google Mobile Ads SDK; an ad service, not rebuilt). AdMobEngine loads it by name. A load answers
 * on the main looper: it fills unless the unit id is listed in {@link #NO_FILL} (error code 3,
 * as the ad service reports "no fill"). A shown ad is one-shot: it reports the ad watched to the
 * end (success) when the activity is alive, and cannot be shown again.
 */
public class GoogleAdMobApiImpl implements AdMobApi {

    /** Unit ids the ad service has no ad for; a test or the start fills it. */
    public static final Set<String> NO_FILL = new HashSet<>();

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUnitId;
    private boolean mLoaded;
    private boolean mPaused;

    @Override
    public void initAdMob(Activity activity, final String unitId, final OnLoadListener listener) {
        mUnitId = unitId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean fill;
                synchronized (NO_FILL) {
                    fill = !NO_FILL.contains(unitId);
                }
                mLoaded = fill;
                if (listener != null) {
                    listener.onLoadResult(unitId, fill, fill ? 0 : ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    @Override
    public void showAdMob(final Activity activity, final OnPlayListener listener) {
        // Nothing is displayed in this stub: the result comes only from the load, pause and
        // activity state, unlike the Google Mobile Ads SDK, which first shows a full-screen ad.
        final boolean canShow = isCanShowAdMob() && activity != null && !activity.isFinishing();
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPlayResult(mUnitId, canShow, canShow ? 0 : -1);
                }
            }
        });
    }

    @Override
    public boolean isCanShowAdMob() {
        return mLoaded && !mPaused;
    }

    @Override
    public void onDestroy() {
        mLoaded = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        mPaused = true;
    }

    @Override
    public void onResume() {
        mPaused = false;
    }
}
