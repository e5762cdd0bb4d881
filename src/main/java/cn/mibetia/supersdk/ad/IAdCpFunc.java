/*
 * Declares the rewarded-ad operations: a readiness check, plus load and show. The load and show
 * calls each come in two overloads. The current pair takes RewardVideoInfo with a
 * RewardVideoCallback. The deprecated pair takes RewardVideoConfig with a RewardVideoListener.
 */
package cn.mibetia.supersdk.ad;

import android.app.Activity;
import android.content.Context;

import cn.mibetia.supersdk.ad.open.RewardVideoCallback;
import cn.mibetia.supersdk.ad.open.RewardVideoConfig;
import cn.mibetia.supersdk.ad.open.RewardVideoInfo;
import cn.mibetia.supersdk.ad.open.RewardVideoListener;

public interface IAdCpFunc {

    /**
     * Deprecated readiness check that identifies the ad by a plain string key instead of by
     * RewardVideoInfo.
     */
    @Deprecated
    boolean isRewardedAdLoaded(Context context, String key);

    void loadRewardedAd(Activity activity, RewardVideoInfo info, RewardVideoCallback callback);

    void showRewardedAd(Activity activity, RewardVideoInfo info, RewardVideoCallback callback);

    @Deprecated
    void loadRewardedAd(Activity activity, RewardVideoConfig config, RewardVideoListener listener);

    @Deprecated
    void showRewardedAd(Activity activity, RewardVideoConfig config, RewardVideoListener listener);


}
