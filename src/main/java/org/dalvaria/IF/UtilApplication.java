/*
 * The custom Application class. It starts the app-wide services and forwards the Application
 * lifecycle to listener objects created by reflection. The listeners are built in
 * attachBaseContext, before onCreate, from the class names in the manifest meta-data under
 * PROXY_META_KEY. Every later lifecycle method loops over the same list in load order. In
 * onCreate, activity tracking, crash reporting and language setup run before the listeners'
 * onProxyCreate, and the UtilCOKApplication hook runs last.
 */
package org.dalvaria.IF;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.mellaren.of.kings.UtilCOKApplication;
import com.peldadex.sdk.IApplicationListener;

import java.util.ArrayList;
import java.util.List;

import org.dalvaria.IF.crash.CrashReportManager;

/**
 * The game's Application: tracks the activities, applies the stored language, and runs the
 * application proxies named in the manifest meta-data PeldaDex_APPLICATION_PROXY_NAME
 * (comma-separated class names) and the variant hook UtilCOKApplication.onCreate.
 */
public class UtilApplication extends Application {
	private static final String TAG = "COK_UtilApplication";
	private static final String PROXY_META_KEY = "PeldaDex_APPLICATION_PROXY_NAME";

	public static String parseAppId = "YOUR_PARSE_APP_ID";
	public static String parseAppKey = "YOUR_PARSE_CLIENT_KEY";

	/**
	 * Filled once in attachBaseContext and only read afterwards. A class that failed to load is
	 * simply absent from the list.
	 */
	private final List<IApplicationListener> proxies = new ArrayList<>();

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Proxies are loaded here rather than in onCreate so that they also receive
		// onProxyAttachBaseContext with the base context.
		loadProxies(base);
		for (IApplicationListener proxy : proxies) {
			proxy.onProxyAttachBaseContext(base);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new COKLifecycleCallbacks());
		CrashReportManager.init(this);
		LanguageAdaptation.onApplicationCreate(this);
		for (IApplicationListener proxy : proxies) {
			proxy.onProxyCreate();
		}
		UtilCOKApplication.onCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		for (IApplicationListener proxy : proxies) {
			proxy.onProxyConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onTerminate() {
		// Proxies are told before super.onTerminate, the reverse of onCreate, where super runs
		// first.
		for (IApplicationListener proxy : proxies) {
			proxy.onProxyTerminate();
		}
		super.onTerminate();
	}

	private void loadProxies(Context base) {
		String names = null;
		try {
			ApplicationInfo info = base.getPackageManager().getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Missing meta-data, or a bundle without the key, leaves names null, and no proxies
			// are loaded.
			names = metaData == null ? null : metaData.getString(PROXY_META_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no package info", e);
		}
		if (names == null) {
			return;
		}
		// Each comma-separated part is trimmed, so "a.B, c.D" yields a.B and c.D. A part that
		// names a missing class, one without a public no-argument constructor, or one that is not
		// an IApplicationListener is logged and skipped; the rest still load.
		for (String name : names.split(",")) {
			try {
				proxies.add((IApplicationListener) Class.forName(name.trim()).newInstance());
			} catch (Exception e) {
				Log.e(TAG, "application proxy " + name + " not loaded", e);
			}
		}
	}
}
