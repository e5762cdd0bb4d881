/*
 * Decides whether the splash video may play now. It needs three things: the app package is one of
 * the supported kinds, the store reports the video enabled, and the store's play-interval rule
 * does not filter this play. The rule is a (type, value) pair read from the store. Its type picks
 * one of four checks: a limit on days played, a minimum gap in days, a limit on total plays, or
 * playing only on every Nth call. Each check reads its counters or timestamps from the same store.
 */
package com.dalrolio.chatservice.chatui.video.impl;

import android.content.Context;
import android.util.Pair;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.COKPackageManager;
import com.dalrolio.chatservice.chatui.time.TimeHelper;
import com.dalrolio.chatservice.chatui.video.IVideoStore;
import com.dalrolio.chatservice.chatui.video.IVideoStrategy;
import com.dalrolio.chatservice.model.TimeManager;

public class SplashVideoStrategy implements IVideoStrategy {

    private static final String TAG = "SplashVideoStrategy";

    private static final int TYPE_EVERY_DAY = 1;
    private static final int TYPE_INTERVAL_DAY = 2;
    private static final int TYPE_TOTAL_TIME = 3;
    private static final int TYPE_INTERVAL_TIME = 4;
    private IVideoStore mStore;

    public SplashVideoStrategy(IVideoStore store) {
        mStore = store;
    }

    /**
     * Filters once the number of days played reaches the limit; e.g. limit 3 with 3 days played
     * filters.
     */
    private boolean isEveryDayFiler(Context context, int maxPlayDayCount) {
        if (maxPlayDayCount <= 0) {
            //a non-positive limit always filters
            return true;
        } else {
            int playDayCount = mStore.getPlayDayCount(context);
            SDKLog.d(TAG, "playDayCount:" + playDayCount + ", maxPlayDayCount:" + maxPlayDayCount);
            return playDayCount >= maxPlayDayCount;
        }
    }

    /**
     * No pair, a null type or any type outside 1 to 4 leaves the video unfiltered. A null value
     * becomes 0, which every known type treats as "always filter".
     */
    private boolean isFilter(Context context) {
        boolean result = false;
        Pair<Integer, Integer> pair = mStore.getPlayInterval(context);
        if(pair == null){
            return result;
        }
        int type = pair.first == null ? 0 : pair.first;
        int value = pair.second == null ? 0 : pair.second;

        if (type == TYPE_EVERY_DAY) {
            //every day filter;
            result = isEveryDayFiler(context, value);
        } else if (type == TYPE_INTERVAL_DAY) {
            //interval day filter
            result = isIntervalDayFilter(context, value);
        } else if (type == TYPE_TOTAL_TIME) {
            //total filter;
            result = isTotalFiler(context, value);
        } else if (type == TYPE_INTERVAL_TIME) {
            //filter by interval
            result = isIntervalTimeFilter(context, value);
        }
        return result;
    }

    private boolean isIntervalDayFilter(Context context, int intervalDayCount) {
        if (intervalDayCount <= 0) {
            //a non-positive limit always filters
            return true;
        } else {
            // Both times go through TimeHelper.getDate, and their difference is compared as day
            // values. Example: previous 10, current 12, interval 3 gives 2 < 3, so the play is
            // filtered.
            int previousDay = TimeHelper.getDate(mStore.getPlayPreviousTime(context));
            int currentDay = TimeHelper.getDate(TimeManager.getInstance().getCurrentTimeMS());
            SDKLog.d(TAG, "previousDay:" + previousDay + ", currentDay:" + currentDay + ", intervalDayCount:" + intervalDayCount);
            return (currentDay - previousDay) < intervalDayCount;
        }
    }

    private boolean isIntervalTimeFilter(Context context, int intervalTime) {
        if (intervalTime <= 0) {
            //a non-positive limit always filters
            return true;
        } else {
            int playCallCount = mStore.getPlayCallCount(context);
            SDKLog.d(TAG, "playCallCount:" + playCallCount + ", intervalTime:" + intervalTime);
            // Playing is allowed only on calls whose count is a multiple of the interval. Example:
            // interval 3 allows count 6 but filters count 7.
            if(playCallCount % intervalTime == 0){
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * Any exception while checking the package name results in false, so the video does not play.
     */
    private boolean isSupportPackage(Context context) {
        boolean isSupport = false;
        try {
            String name = context.getPackageName();
            if (COKPackageManager.isInner(name)
                    || COKPackageManager.isBeta(name)
                    || COKPackageManager.isCN1(name)
                    || COKPackageManager.isGoogle(name)
                    || COKPackageManager.isAmazon(name)
                    || COKPackageManager.isAu(name)
                    || COKPackageManager.isCafebazaar(name)
                    || COKPackageManager.isGash(name)
                    || COKPackageManager.isMycard(name)
                    || COKPackageManager.isTstore(name)) {
                return true;
            }

        } catch (Exception e) {
            SDKLog.e(TAG, "isSupport err:", e);
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * Filters once the total play count reaches the limit; e.g. limit 5 with 5 plays filters.
     */
    private boolean isTotalFiler(Context context, int maxPlayCount) {
        if (maxPlayCount <= 0) {
            //a non-positive limit always filters
            return true;
        } else {
            int playCount = mStore.getPlayCount(context);
            SDKLog.d(TAG, "playCount:" + playCount + ", maxPlayCount:" + maxPlayCount);
            return playCount >= maxPlayCount;
        }
    }

    @Override
    public boolean isCanPlay(Context context) {
        // All three checks run and are logged on every call, even when an earlier one already
        // rules out playing.
        boolean isSupport = isSupportPackage(context);
        boolean isEnable = mStore.isEnable(context);
        boolean isFilter = isFilter(context);
        boolean result = (isSupport && isEnable && !isFilter);
        SDKLog.d(TAG, "isCanPlay isSupport:" + isSupport + ", isEnable:" + isEnable + ", isFilter:" + isFilter);
        return result;
    }

}
