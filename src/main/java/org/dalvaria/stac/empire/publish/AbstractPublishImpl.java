/*
 * Base class giving every IPublishChannel method a no-op or log-only body, so a concrete channel
 * overrides only what its platform has. It declares no abstract method, which is why GameContext
 * can instantiate it as an empty anonymous subclass. Capability queries answer false.
 * getPublishChannel answers "common", which initlize and doPay put into their log lines.
 */
package org.dalvaria.stac.empire.publish;

import android.util.Log;

import org.dalvaria.stac.empire.pay.PayItemData;

/**
 * Defaults of a publish channel: no platform login, quit or pay, no Amazon or FCM; the event
 * reports only log. A channel overrides what its platform offers.
 */
public abstract class AbstractPublishImpl implements IPublishChannel {
	protected static final String TAG = "COK_Publish";

	/**
	 * Only logged by initlize in this class. Being protected, subclasses may set it before
	 * initlize runs.
	 */
	protected boolean miAnalyticsEnabled = false;
	protected String parseNotifyToken = "";

	@Override
	public void initlize() {
		Log.d(TAG, "initlize " + getPublishChannel() + " miAnalyticsEnabled=" + miAnalyticsEnabled);
	}

	@Override
	public String getPublishChannel() {
		return "common";
	}

	@Override
	public void extraProcess() {
	}

	@Override
	public void triggerEventCompletedRegistration() {
		Log.d(TAG, "triggerEventCompletedRegistration");
	}

	@Override
	public void triggerEventLoginComplete(String playerName, String userId, String serverName, String level) {
		Log.d(TAG, "triggerEventLoginComplete " + userId + " " + serverName + " " + level);
	}

	@Override
	public void triggerEventAchievedLevel(int level) {
		Log.d(TAG, "triggerEventAchievedLevel " + level);
	}

	@Override
	public void triggerEventAppBackground() {
	}

	@Override
	public void triggerEventAppForground() {
	}

	@Override
	public boolean isSupportAmazon() {
		return false;
	}

	@Override
	public boolean isSupportFCM() {
		return false;
	}

	@Override
	public void registerFCM() {
	}

	@Override
	public void doPlatformLogin() {
	}

	@Override
	public boolean needPlatformQuit() {
		// Answering false pairs with the empty doPlatformQuit below.
		return false;
	}

	@Override
	public void doPlatformQuit() {
	}

	@Override
	public void doPay(PayItemData data) {
		// Only logs. No callback or result is reported back to the caller.
		Log.d(TAG, "doPay: no pay on channel " + getPublishChannel());
	}

	@Override
	public void parseInit() {
	}

	@Override
	public void parseTrackAppOpened() {
	}
}
