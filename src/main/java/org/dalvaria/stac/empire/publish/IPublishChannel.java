/*
 * The contract every publish channel implements. It covers setup (initlize, extraProcess), event
 * reports, capability checks with their actions (Amazon, FCM, platform login and quit), payment
 * with a PayItemData, and parseInit and parseTrackAppOpened. AbstractPublishImpl supplies a
 * default for each method.
 */
package org.dalvaria.stac.empire.publish;

import org.dalvaria.stac.empire.pay.PayItemData;

/**
 * The publisher's channel as the game and the shell use it: login, pay, quit, event reports, push.
 */
public interface IPublishChannel {
	void initlize();

	String getPublishChannel();

	void extraProcess();

	void triggerEventCompletedRegistration();

	void triggerEventLoginComplete(String playerName, String userId, String serverName, String level);

	void triggerEventAchievedLevel(int level);

	void triggerEventAppBackground();

	void triggerEventAppForground();

	boolean isSupportAmazon();

	boolean isSupportFCM();

	void registerFCM();

	void doPlatformLogin();

	boolean needPlatformQuit();

	void doPlatformQuit();

	void doPay(PayItemData data);

	void parseInit();

	void parseTrackAppOpened();
}
