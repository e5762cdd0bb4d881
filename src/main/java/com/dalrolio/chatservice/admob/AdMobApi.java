/*
 * Defines the contract for loading and showing one ad for an ad unit, with load and play results
 * reported through listeners that carry the unit id, a success flag and an error code.
 * Factory.create picks the implementation at runtime by class name and falls back to a no-op
 * implementation, so callers always get an object.
 */
package com.dalrolio.chatservice.admob;

import android.app.Activity;

import com.dalrolio.chatservice.chatui.log.SDKLog;

public interface AdMobApi {
    void initAdMob(Activity activity, String unitId, OnLoadListener listener);

    void showAdMob(Activity activity, OnPlayListener listener);

    boolean isCanShowAdMob();

    void onDestroy();

    void onPause();

    void onResume();

    public interface OnLoadListener {
        void onLoadResult(String unitId, boolean success, int errorCode);
    }

    public interface OnPlayListener {
        void onPlayResult(String unitId, boolean success, int errorCode);
    }

    public class Factory {

        private static final String GOOGLE_AD_MOB = "com.hcg.cok.admob.GoogleAdMobApiImpl";

        private static final String TAG = "AdMobApi.Factory";

        /**
         * Loads the named class by reflection and builds it through its no-argument constructor;
         * any Exception, including a missing class or a failed cast, is logged and yields a new
         * AdMobApiInner.
         */
        public static AdMobApi create() {
            try {
                Class<?> cls = Class.forName(GOOGLE_AD_MOB);
                return (AdMobApi) cls.newInstance();
            } catch (Exception e) {
                SDKLog.d(TAG, "create error", e);
                return new AdMobApiInner();
            }
        }
    }

    /**
     * Never reports an ad as showable and never calls its listeners, so a load started on it
     * produces no result callback.
     */
    public class AdMobApiInner implements AdMobApi {

        @Override
        public void initAdMob(Activity activity, String unitId, OnLoadListener listener) {
        }

        @Override
        public boolean isCanShowAdMob() {
            return false;
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void showAdMob(Activity activity, OnPlayListener listener) {
        }
    }
}
