/*
 * Fans analytics events out to up to three sinks: the IPoint plugin loaded by init(), the static
 * EventUtils hooks, and an optional extra IPoint set through registPlugin. Most report methods
 * call the loaded plugin, then EventUtils, then the extra reporter, skipping whichever reporter is
 * null. reportOnDestory skips EventUtils, and the string-valued reportCustom reaches only the
 * extra reporter.
 */
package com.peldadex.sdk.plugin;

import android.util.Log;

import com.peldadex.sdk.EventUtils;
import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.base.PluginFactory;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.protocol.IPoint;

import java.util.HashMap;

import org.json.JSONObject;

public class PeldaDexPoints {
	/**
	 * Null until init(), and stays null if PluginFactory loads nothing; every report call checks
	 * it first.
	 */
	private IPoint reporterPlugin;

	/**
	 * Set only by registPlugin and cleared by unregistPlugin; a new registration replaces the
	 * previous one.
	 */
	private IPoint extraReporter;

	private static PeldaDexPoints mInstance;

	/**
	 * The instance is created on first call while the class lock is held, so concurrent first
	 * calls share one instance.
	 */
	public static PeldaDexPoints getInstance() {
		synchronized (PeldaDexPoints.class) {
			if (mInstance == null) {
				synchronized (PeldaDexPoints.class) {
					mInstance = new PeldaDexPoints();
				}
			}
		}
		return mInstance;
	}

	public void init() {
		// onInit runs only when a plugin loaded; EventUtils is initialised either way.
		reporterPlugin = (IPoint) PluginFactory.getInstance().initPlugin(8);
		if (reporterPlugin != null) {
			reporterPlugin.onInit();
		}

		EventUtils.onInitEvent();

	}

	// 上报自定义事件
	public void reportCustom(String eventId, String eventValue) {
		Log.i("PeldaDexSDK", "reportCustom action:" + eventId);
		if (extraReporter != null) {
			extraReporter.reportCustom(eventId, eventValue);
		}
	}

	// 上报自定义事件
	public void reportCustom(String event, HashMap<String, Object> eventValues) {

		// The map is converted to JSON once and that object goes to both IPoint sinks, while
		// EventUtils receives the raw map.
		JSONObject obj = new JSONObject(eventValues);
		Log.e("PeldaDexSDK", "reportEvent obj-->" + obj.toString());

		if (reporterPlugin != null) {
			reporterPlugin.reportCustom(event, obj);
		}

		EventUtils.onCustomEvent(event, eventValues);

		if (extraReporter != null) {
			extraReporter.reportCustom(event, obj);
		}
	}

	public void reportLogin(final UToken token, final boolean isSuccess) {
		if (reporterPlugin != null) {
			reporterPlugin.onLoginFinished(token, isSuccess);
		}
		EventUtils.onLoginEvent(token, isSuccess);
		if (extraReporter != null) {
			extraReporter.onLoginFinished(token, isSuccess);
		}
	}

	public void reportLogout() {
		if (reporterPlugin != null) {
			reporterPlugin.onLogout();
		}
		EventUtils.onLogoutEvent();
		if (extraReporter != null) {
			extraReporter.onLogout();
		}
	}

	/**
	 * Unlike the other lifecycle reports, no EventUtils call is made here.
	 */
	public void reportOnDestory() {
		if (reporterPlugin != null) {
			reporterPlugin.onDestory();
		}
		if (extraReporter != null) {
			extraReporter.onDestory();
		}
	}

	public void reportOnPause() {
		if (reporterPlugin != null) {
			reporterPlugin.onPause();
		}
		EventUtils.onPause();
		if (extraReporter != null) {
			extraReporter.onPause();
		}
	}

	public void reportOnResume() {
		if (reporterPlugin != null) {
			reporterPlugin.onResume();
		}
		EventUtils.onResume();
		if (extraReporter != null) {
			extraReporter.onResume();
		}
	}

	public void reportPurchase(final PayParams payParams, final boolean isSuccess) {
		if (reporterPlugin != null) {
			reporterPlugin.onPurchaseFinished(payParams, isSuccess);
		}
		EventUtils.onPurchaseEvent(payParams, isSuccess);
		if (extraReporter != null) {
			extraReporter.onPurchaseFinished(payParams, isSuccess);
		}
	}

	public void reportRegister(final UToken token, final boolean isSuccess) {
		if (reporterPlugin != null) {
			reporterPlugin.onRegister(token, isSuccess);
		}
		EventUtils.onRegisterEvent(token, isSuccess);
		if (extraReporter != null) {
			extraReporter.onRegister(token, isSuccess);
		}
	}

	public void registPlugin(IPoint plugin) {
		this.extraReporter = plugin;
	}

	public void unregistPlugin() {
		this.extraReporter = null;
	}

	public IPoint getExtraReporter() {
		return extraReporter;
	}
}
