/*
 * Core operations shared by the channel and SDK layers: init, login, logout, pay, exit, platform
 * entry, account switching, share settings, rewards, role data collection and Activity lifecycle
 * forwarding. IChannel and ICp both extend it, so a concrete implementation of either must supply
 * all of these methods. Init, login, logout, pay, rewards and sharing return void and report
 * through listener objects. The isHasPlatform result decides key handling: without a platform the
 * game handles the key, and with one the key should call enterPlatform.
 */
package cn.mibetia.supersdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.open.SuperShareListener;

public interface ISuperFun {
	/**
	 * Takes app settings as InitInfo and reports success or failure through SuperInitListener.
	 */
	void init(Activity activity, InitInfo appinfo, SuperInitListener listener);

	void login(Activity activity, SuperLoginListener listener);

	void logout(Activity activity, SuperLogoutListener listener);

	void enterPlatform(Activity activity);

	/**
	 * checkBindReward and checkAuthReward take identical arguments: a reward type, extra text and
	 * a SuperRewardListener that receives the result.
	 */
	void checkBindReward(Activity activity, String rewardType, String extra,
			SuperRewardListener listener);

	void checkAuthReward(Activity activity, String rewardType, String extra,
			SuperRewardListener listener);

	/**
	 * 开启分享摇一摇服务
	 * 
	 * @param context
	 *            Activity
	 * @param shareItem
	 *            分享的类型
	 * @param content
	 *            分享的内容
	 * @param listener
	 *            分享的监听接口
	 */
    @Deprecated
    public void enterShareBoardView(final Context context, final int shareItem,
                                    final String content, final SuperShareListener listener);

	/**
	 * 开启分享功能服务
	 * 
	 * @param context
	 *            Activity
	 * @param shakeType
	 *            分享的类型
	 * @param shareContent
	 *            分享的内容
	 * @param listener
	 *            分享的监听接口
	 */
	@Deprecated
    public void registerShareShake(Context context, int shakeType,
			String shareContent, SuperShareListener listener);

	/**
	 * Set share content.
	 *
	 * @param content the content
	 */
	void setShareContent(String content);

	/**
	 * Set share bitmap.
	 * @param pic the content
	 */
	void setSharePic(Bitmap pic);


	/**
	* Set share pic.
	* @param url the pic
	*/
	void setQQSharePic(String url);

	/**
	 * 关闭分享的摇一摇服务
	 */
    @Deprecated
    public void unregisterShareShake(Context context);

    /**
	 * 检测是否有分享面板
	 * 
	 * @return true 代表有相关的分享面板 false 则没有相关的分享面板
	 */
    @Deprecated
    public boolean isHasShareBoard();

	/**
	 * Unlike ICpFunc's onActivityResult, this one takes no Activity, only the request code, result
	 * code and data Intent.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * The same six varargs hooks as ICpFunc; the final modifier on commonApi6's callback does not
	 * change the signature, so one class can implement both interfaces.
	 */
	void commonApi1(Object... args);

	void commonApi2(Object... args);

	Object commonApi3(Context context, Object... args);

	void commonApi4(Context context, SimpleCallback callback, Object... args);

	Object commonApi5(Context context, Object... args);

	void commonApi6(Context context, final Callback callback, Object... args);

	/**
	 * isHasSwitchAccount reports whether this switch is available.
	 */
	void switchAccount(Activity activity);

	/**
	 * Shows bonus points for the Activity using the given BonusConfig.
	 */
	void showBonusPoints(Activity activity, final BonusConfig config);

	/**
	 * 是否有平台，如果没有平台，按键直接托管给CP自己处理；
	 * 有平台，点击按键时候要调用enterPlatform.
	 * @return true 代表有自己的平台 false则没有
	 */
	boolean isHasPlatform();

	/**
	 * Receives the arguments of Activity's permission-result callback, plus the Activity.
	 */
	void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults);

	boolean isHasSwitchAccount();
	/**
	 * 是否有附近玩家面板
	 * @return true 代表有相关的面板 false 则没有相关的面板
	 */
    @Deprecated
    public boolean isHasThirdNearbyUser();
	/**
	 * 进入附近玩家界面
	 * @param context Context
	 * @param listener 相关回调接口
	 */
    @Deprecated
    public void entryThirdNearbyUser(Context context, SuperNearbyUserListener listener);

	/**
	 * 游戏退出
	 */
	void exit(Activity activity);
	
	/**
	 * Lifecycle hooks forwarded from the host Activity, each taking the Context or Activity that
	 * the event belongs to.
	 */
	void onStart(Context context);

	/**
	 * 预留
	 */
	void onStop(Context context);

	/**
	 * 预留
	 */
	void onPause(Context context);

	/**
	 * 预留
	 */
	void onResume(Context context);

	/**
	 * 预留
	 */
	void onNewIntent(Context context, Intent intent);

	/**
	 * 预留
	 */
	void onSaveInstanceState(Activity activity, Bundle outState);

	/**
	 * 预留
	 */
	void onDestroy(Context context);

	/**
	 * 预留
	 */
	void onCreate(Context context);

	/**
	 * 预留
	 */
	void onRestart(Context context);
	void onBackPressed(Activity activity);
	/**
	 * Takes only the focus flag, unlike ICpFunc's version, which also takes the Activity.
	 */
	void onWindowFocusChanged(boolean hasFocus);

	/**
	 * Deprecated; collectData takes the same Activity and CollectInfo arguments.
	 */
	@Deprecated
	void updateRoleData(Activity activity, CollectInfo info);

    /**
     * Answers per Context whether rewards are enabled, alongside the reward checks above.
     */
    boolean enableReward(Context context);

	/**
	 * Pays with PayInfo and reports the outcome through SuperPayListener, since the method returns
	 * void.
	 */
	void pay(Activity activity, PayInfo payInfo, SuperPayListener listener);

	/**
	 * Forwards a configuration change together with the Activity that received it.
	 */
	void onConfigurationChanged(Activity activity, Configuration newConfig);

	/**
	 * 收集数据，无返回值；
	 */
	void collectData(Activity activity, CollectInfo info);
}
