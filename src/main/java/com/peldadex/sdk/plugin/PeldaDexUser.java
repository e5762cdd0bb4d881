/*
 * Singleton facade that forwards account operations such as login, account switching, logout,
 * exit, data submission and gift codes to an IUser plugin obtained from PluginFactory. init() must
 * run first: until then userPlugin is null, so every method returns early and the boolean queries
 * answer false. When the factory yields nothing, init() installs SimpleDefaultUser instead. Two
 * calls do more than forward: login() records an analytics event, and submitExtraData() may first
 * ask PeldaDexPay to check failed orders in single games.
 */
package com.peldadex.sdk.plugin;

import android.util.Log;

import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.base.IAcquireAccountListener;
import com.peldadex.sdk.base.PluginFactory;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.protocol.IUser;

public class PeldaDexUser {

	// 插件对象
	private IUser userPlugin;
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static PeldaDexUser getInstance() {
		if (instance == null)
			instance = new PeldaDexUser();

		return instance;
	}

	private static PeldaDexUser instance;

	/**
	 * 登录接口
	 */
	public void login() {
		if (userPlugin == null)
			return;
		// The analytics login event is recorded only after the plugin call returns, and not at all
		// before init() has run.
		userPlugin.login();
        // 打点统计当前角色登录
        Analytics.track(BeanFactory.createLogin("165.63.2.1.2482"));
	}

	/**
	 *  切换账号
	 */
	public void switchLogin() {
		if (userPlugin == null)
			return;

		userPlugin.switchLogin();
	}

	/**
	 * 渠道SDK登出接口
	 */
	public void logout() {
		if (userPlugin == null)
			return;

		userPlugin.logout();
	}

	/**
	 * 退出接口
	 */
	public void exit() {
		if (userPlugin == null)
			return;

		userPlugin.exit();
	}

	/**
	 * 加载接口
	 */
	public void init() {
		// Calling init() again replaces the current plugin with whatever the factory now returns.
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
		// The fallback guarantees a non-null plugin after init(), so later calls reach a plugin
		// instead of returning early.
		if (userPlugin == null) {
			userPlugin = new SimpleDefaultUser();
		}
	}


	/**
	 * 提交用户信息
	 */
	public void submitExtraData(UserExtraData userData) {
		if (userPlugin == null)
			return;

        // The order check runs before the plugin sees the data; for other games or other data
        // types the data goes straight to the plugin, which still receives it in every case.
        if (PeldaDexSDK.getInstance().isSingleGame()) {
            // 如果数据类型是登录数据，则看是否有支付失败的订单，如果有，则进行向服务器验证订单
            switch (userData.getDataType()) {
                case 3://登录的时候校验订单
                    PeldaDexPay.getInstance().checkFailedOrders();
                    break;
                default:
                    break;
            }
        }
		userPlugin.submitExtraData(userData);
	}

	/**
	 * 获取用户信息
	 */
	public void acquireAccountMessage(IAcquireAccountListener listener){
		if (userPlugin == null){
			return;
		}
		userPlugin.acquireAccountMessage(listener);

	}

	/**
	 * 是否支持该方法
	 */
	public boolean isSupport(String methodName) {
		// Without a plugin, every method name is reported as unsupported.
		if (userPlugin == null)
			return false;
		else
			return userPlugin.isSupportMethod(methodName);
	}

    public void queryProducts() {
        if (userPlugin == null)
            return;
        userPlugin.queryProducts();
    }

    public void queryAntiAddiction() {
        if (userPlugin == null)
            return;

        userPlugin.queryAntiAddiction();
    }

    public void generateVisitor() {
        if (userPlugin == null)
            return;

        userPlugin.generateVisitor();
    }

    public void signInUser(UserExtraData userExtraData, boolean isCreate) {
        if (userPlugin == null)
            return;

        userPlugin.signInUser(userExtraData, isCreate);
    }

    public void realNameRegister() {
        if (userPlugin == null)
            return;

        userPlugin.realNameRegister();
    }


    public void loginCustom(String extra) {
        if (userPlugin == null)
            return;

        userPlugin.loginCustom(extra);
    }

    public void openUserCenter() {
        if (userPlugin == null)
            return;

        userPlugin.openUserCenter();
    }

    public boolean showAccountCenter() {
        if (userPlugin == null){
            return false;
        }
        return userPlugin.showAccountCenter();
    }
	
	public void linkUser() {
        if (userPlugin == null)
            return;

        userPlugin.linkUser();
    }

    public void postGiftCode(String giftCode) {
        if (userPlugin == null)
            return;

        userPlugin.postGiftCode(giftCode);
    }
    public boolean isChannelTouristAccount() {

        Log.i("PeldaDexSDK", "begin isChannelTouristAccount.");
        // Each failure path logs at error level and answers false rather than throwing.
        if (userPlugin == null) {
            Log.e("PeldaDexSDK", "userPlugin is null");
            return false;
        }
        // The plugin must report support first. The cast below only works for plugins extending
        // PeldaDexUserAdapter2.
        if (isSupport("isTouristAccount") == false) {
            Log.e("PeldaDexSDK", "userPlugin isSupport=false");
            return false;
        }

        // Any exception from the cast or from the plugin's own call is printed and turned into
        // false, so it does not reach the caller.
        try {
            boolean result = ((PeldaDexUserAdapter2)userPlugin).isTouristAccount();
            Log.i("PeldaDexSDK", "userPlugin isChannelTouristAccount:"+result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
