/*
 * Adapts the publish layer to the COK platform by overriding the hooks of AbstractPublishImpl. The
 * event hooks call the base method first and then forward to COK, while login, quit and payment go
 * only to COK. The Parse hooks register the installation and report app opens.
 */
package com.mellaren.of.publish;

import com.mellaren.of.kings.COK;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;

import org.dalvaria.stac.empire.pay.PayItemData;
import org.dalvaria.stac.empire.publish.AbstractPublishImpl;
import org.dalvaria.util.GameContext;

public class PublishImpl extends AbstractPublishImpl {

	@Override
	public void initlize() {

		// The flag is set before super.initlize() so it is already in place when that base call
		// runs.
		miAnalyticsEnabled = true;

		super.initlize();
	}

	// 渠道名: "cn_" 加包名的第四段
	@Override
	public String getPublishChannel() {
		// For a package such as com.mellaren.of.kings the split gives index 3 "kings", so the
		// result is "cn_kings"; fewer than four segments throws ArrayIndexOutOfBoundsException.
		return "cn_" + GameContext.getGameInstance().getPackageName().split("\\.")[3];
	}

	@Override
	public void triggerEventCompletedRegistration() { // 完成注册事件
		super.triggerEventCompletedRegistration();

		COK.triggerEventCompletedRegistration();
	}

	@Override
	public void triggerEventLoginComplete(String playerName, String userId, String serverName, String level) { // 登陆事件(玩家角色名称，玩家登陆的原始ID，登陆服务器名称，玩家等级)
		super.triggerEventLoginComplete(playerName, userId, serverName, level);

		// COK takes the user ID first, then the player name and the level, so the order differs
		// from the base call.
		COK.triggerEventLoginComplete(userId, playerName, level);
	}

	@Override
	public void triggerEventAchievedLevel(int lv) { // 达成等级事件
		super.triggerEventAchievedLevel(lv);
		COK.triggerEventAchievedLevel(lv);
	}

	@Override
	public boolean isSupportAmazon() {
		return false;
	}

	// 平台登陆
	@Override
	public void doPlatformLogin() {
		COK.doLogin();
	}

	// 是否有平台个人中心(账号退出)
	@Override
	public boolean needPlatformQuit() {
		return COK.needPlatformQuit();
	}

	// 平台个人中心(账号退出)
	@Override
	public void doPlatformQuit() {
		COK.doPlatformQuit();
	}
	
	//========================================================
    // 发起支付
    @Override
    public void doPay(PayItemData data) {
    	COK.doPay(data);
    }
	
	@Override
	public void parseInit() {
		// Errors are caught as well, so a Parse failure is only printed and parseNotifyToken keeps
		// its old value.
		try {
			ParseInstallation installation = ParseInstallation.getCurrentInstallation();
			parseNotifyToken = installation.getInstallationId();
			installation.saveInBackground();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseTrackAppOpened() {
		// The open is tracked with the intent of the current activity instance.
		ParseAnalytics.trackAppOpenedInBackground(GameContext.getActivityInstance().getIntent());
	}
}
