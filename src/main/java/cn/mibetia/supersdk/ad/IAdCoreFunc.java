/*
 * Adds setup hooks to the reward-ad operations: an init that takes configs and reports an
 * InitResult through a callback, plus an onCreate hook.
 */
package cn.mibetia.supersdk.ad;

import android.content.Context;

import cn.mibetia.supersdk.ad.open.InitConfigs;
import cn.mibetia.supersdk.ad.open.InitResult;
import cn.mibetia.supersdk.open.Callback;

public interface IAdCoreFunc extends IAdCpFunc {

    void init(Context context, InitConfigs configs, Callback<InitResult> callback);

    void onCreate(Context context);
}
