/*
 * onCreate runs in a fixed order. It stores the instance, runs the engine's onCreate, then sets up
 * the engine helpers, BI, the permission supervisor and the publish channel, the Amazon listener
 * when supported, and the share module, with the launch video started last. The share and web-page
 * modules are found by class name and called by reflection, so a build without them only logs.
 * Later lifecycle callbacks forward to the video manager, the Amazon request context and these
 * modules.
 */
package org.dalvaria.IF;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.bi.demo.BiManager;
import com.bi.demo.mode.Config;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.chatui.video.SplashVideoManager;
import com.dalrolio.chatservice.chatui.video.VideoManager;
import com.dalrolio.chatservice.util.GameSurfaceHost;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;

import org.cocos2dx.ext.Native;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.dalvaria.IF.permission.PermissionSupervisor;
import org.dalvaria.notifies.AmazonNotificationManager;
import org.dalvaria.stac.empire.publish.IPublishChannel;

/**
 * The game's main activity over the engine's activity. The one running instance is reachable
 * through getInstance(); it hands the activity to the engine helpers, the permission supervisor and
 * the share handlers, and forwards their activity results, new intents and permission results.
 * At its start it plays the chat's launch video over the game; after the chat's guide video it sets
 * the game's surface up again.
 */
public class IF extends Cocos2dxActivity implements GameSurfaceHost {
	private static final String TAG = "COK_IF";
	private static final String SHARE_MANAGER = "com.mellaren.of.share.ShareManager";
	private static final String WEB_VIEW_HELPER = "com.mellaren.of.webview.WebViewHelper";

	// Share types and results reported to the game; the same numbers as ShareManager's.
	public static final int TYPE_WEIXIN = 2;
	public static final int TYPE_WEIXIN_CIRCLE = 4;
	public static final int REQUEST_SUCESS = 1;
	public static final int REQUEST_CANCEL = 3;

	/**
	 * Null until the first onCreate runs.
	 */
	private static IF instance;

	public static boolean isSharing = false;
	/**
	 * volatile, so a write made on one thread is seen at once by readers on others.
	 */
	public static volatile boolean isPrivacyAgreed = false;

	// Set by the launcher before onCreate; Facebook is off unless a launcher turns it on, as this
	// build carries no Facebook app id.
	public boolean facebookEnabled = false;
	public boolean googleplayEnabled = true;

	private CallbackManager callbackManager;
	private AppEventsLogger appEventsLogger;
	private RequestContext amazonRc;
	private Object webViewHelper;

	public static IF getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * False before onCreate, and also whenever getPublishImpl gives no channel, which is always
	 * the case here unless a launcher overrides it.
	 */
	public static boolean isSupportAmazon() {
		IPublishChannel publisher = instance == null ? null : instance.getPublishImpl();
		return publisher != null && publisher.isSupportAmazon();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned first, so getInstance and getContext already return this activity during
		// super.onCreate and the setup below.
		instance = this;
		super.onCreate(savedInstanceState);
		// Hands the activity to org.cocos2dx.ext.Jni, whose getGameActivity CppCallJava and
		// Jni.cancelAll rely on later.
		org.cocos2dx.ext.Jni.init(this);
		initBi();
		PermissionSupervisor.getInstance().setMainActivity(this);
		IPublishChannel publisher = getPublishImpl();
		if (publisher != null) {
			publisher.initlize();
		}
		// Created here, after the channel is initialised, because onResume forwards to it whenever
		// it is non-null.
		if (isSupportAmazon()) {
			amazonRc = RequestContext.create(this);
			amazonRc.registerListener(new AmazonAuthorizeListener());
		}
		callShareManager("init", new Class<?>[]{Activity.class}, this);
		// the launch video plays over the game (the chat's helpers take the game first), and the
		// game hears whether it plays
		UIManager.init(this);
		SplashVideoManager splash = VideoManager.getInstance().getSplashManager();
		splash.playSplashVideo(this);
		splash.notifyGameSplashVideoStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		VideoManager.getInstance().onPause();
	}

	/**
	 * Starts the BI SDK with the product, channel and addresses of the manifest meta-data BI_*.
	 */
	private void initBi() {
		try {
			// metaData is null when the manifest has none; the resulting NullPointerException is
			// caught below, so BI stays off and the game still starts.
			Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			Config.url_switch = meta.getString("BI_SWITCH_URL");
			HashMap<String, Object> param = new HashMap<>();
			param.put("prod", meta.getString("BI_PROD"));
			param.put("channel", meta.getString("BI_CHANNEL"));
			param.put("biUrl", meta.getString("BI_URL"));
			BiManager.getInstance().initBi(this, param);
		} catch (Exception e) {
			Log.e(TAG, "BI not started", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		VideoManager.getInstance().onResume();
		if (amazonRc != null) {
			amazonRc.onResume();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest intent instead of the launch one.
		setIntent(intent);
		callShareManager("onNewIntent", new Class<?>[]{Activity.class, Intent.class}, this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			// Results reach the Facebook CallbackManager first when one was set through
			// setCallbackManager.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		// The web-page helper claims a result by returning true, and then the share module never
		// sees it. A null or false answer, or a helper not created yet, falls through.
		if (webViewHelper != null && Boolean.TRUE.equals(call(webViewHelper.getClass(), webViewHelper, "handlerActivityResult",
				new Class<?>[]{int.class, int.class, Intent.class}, requestCode, resultCode, data))) {
			return;
		}
		callShareManager("handlerActivityResult", new Class<?>[]{Activity.class, int.class, int.class, Intent.class}, this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so the supervisor, which received this activity in onCreate, can finish its
		// pending request.
		PermissionSupervisor.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		callShareManager("destroy", new Class<?>[0]);
		super.onDestroy();
	}

	/**
	 * The launcher gives its publish channel; the plain game has none.
	 */
	public IPublishChannel getPublishImpl() {
		// Subclasses override this; null here skips the channel's initlize and the Amazon setup.
		return null;
	}

	public CallbackManager getCallbackManager() {
		return callbackManager;
	}

	public void setCallbackManager(CallbackManager callbackManager) {
		this.callbackManager = callbackManager;
	}

	public void setAppEventsLogger(AppEventsLogger appEventsLogger) {
		this.appEventsLogger = appEventsLogger;
	}

	public RequestContext getAmazonRc() {
		return amazonRc;
	}

	/**
	 * The web page helper of com.mellaren.of.webview, made for this activity on first use.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getWebViewHelper() {
		// Created once per activity. The cast to T is unchecked, so a wrong T fails with
		// ClassCastException in the caller.
		if (webViewHelper == null) {
			try {
				webViewHelper = Class.forName(WEB_VIEW_HELPER).getConstructor(Activity.class).newInstance(this);
			} catch (ReflectiveOperationException e) {
				// Unlike the share calls, a missing web-page module throws here, because the
				// caller needs the object.
				throw new IllegalStateException(WEB_VIEW_HELPER + " is not in this build", e);
			}
		}
		return (T) webViewHelper;
	}

	// The share and web page modules are reached by name, as the chat module's web page reaches
	// them, so that a build without them still runs the game.
	private static void callShareManager(String method, Class<?>[] types, Object... args) {
		try {
			// A null target means ShareManager's methods are invoked as static methods.
			call(Class.forName(SHARE_MANAGER), null, method, types, args);
		} catch (ClassNotFoundException e) {
			Log.w(TAG, SHARE_MANAGER + " is not in this build");
		}
	}

	private static Object call(Class<?> clazz, Object target, String method, Class<?>[] types, Object... args) {
		try {
			// getMethod finds only public methods with exactly these parameter types, and
			// int.class matches only an int parameter. Exceptions thrown inside the method arrive
			// wrapped as InvocationTargetException, so they are logged here as well and the result
			// is null.
			return clazz.getMethod(method, types).invoke(target, args);
		} catch (ReflectiveOperationException e) {
			Log.e(TAG, clazz.getSimpleName() + "." + method, e);
			return null;
		}
	}

	/**
	 * Opens the url in the in-game web page.
	 */
	public void updateURL(String url) {
		Log.d(TAG, "updateURL " + url);
		Intent intent = new Intent();
		// Started by class name, so that activity has to be declared in the manifest; the url
		// travels in the extra arg_web_url.
		intent.setClassName(this, "com.dalrolio.chatservice.chatui.webview.WebViewActivity");
		intent.putExtra("arg_web_url", url);
		startActivity(intent);
	}

	/**
	 * Tells the game to drop the signed-in account and go back to its login.
	 */
	public void resetGameForChangeAccount(final String msg) {
		Log.d(TAG, "resetGameForChangeAccount " + msg);
		// Queued onto the GL thread, so the native call runs there instead of on the caller's
		// thread.
		runOnGLThread(() -> Native.postNotification("resetGameForChangeAccount", msg));
	}

	public void showToast(final String msg) {
		runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show());
	}

	public void registerPushService() {
		AmazonNotificationManager.doRegisterPushService();
	}

	/**
	 * The guide video's window is gone: the engine's GL surface is paused and resumed, so the game
	 * sets up its surface again.
	 */
	@Override
	public void requestSurfaceResyncAfterGuideVideo() {
		getGLSurfaceView().onPause();
		getGLSurfaceView().onResume();
	}

	public void finishGame() {
		Log.d(TAG, "finishGame");
		// finish is posted to the UI thread, so this can be called from the GL thread.
		runOnUiThread(this::finish);
	}
}
