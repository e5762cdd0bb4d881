/*
 * Reacts to activity lifecycle events across the app, but does real work only for the main IF
 * activity, which isMainActivity picks out. On creation, if Facebook is enabled, it initializes
 * the SDK and sets up a profile tracker, a login callback manager and an app-events logger once
 * each, publishing the latter two on the game instance. It then starts an access-token tracker and
 * creates the like button. Resume and pause send foreground and background events to the game
 * publisher, and destroy stops the trackers. Start and stop keep CommonUtil.APP_COUNT as a count
 * of started activities of any kind.
 */
package org.dalvaria.IF;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.branch.referral.Branch;

import org.dalvaria.stac.empire.sns.FBUtil;
import org.dalvaria.util.CommonUtil;
import org.dalvaria.util.GameContext;

public final class COKLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	private static final String TAG = "COKLifecycleCallbacks";
	/**
	 * Replaced by a new tracker on every create of the main activity, so onActivityDestroyed stops
	 * only the most recent one.
	 */
	AccessTokenTracker tracker;

	private AppEventsLogger appEventsLogger;
	private CallbackManager callbackManager;
	private ProfileTracker profileTracker;

	/**
	 * Runs at most once per instance; later creates return early and keep the first logger.
	 */
	private void initAppEventsLogger(Activity mainActivity) {
		if (appEventsLogger != null) {
			return;
		}
		String app_id = "nullerr";
		try{
			app_id = mainActivity.getResources().getString(R.string.fb_app_id);
		}catch (Exception e){
			SDKLog.e(TAG, "getAppEventsLogger Exception getResources().getString");
		}
		// When the resource lookup throws, the logger is still created, with the fallback id
		// "nullerr".
		appEventsLogger = AppEventsLogger.newLogger(GameContext.getGameInstance(), app_id, null);
		GameContext.getGameInstance().setAppEventsLogger(appEventsLogger);
	}

	private void initCallbackManager(Activity mainActivity) {
		if (callbackManager != null) {
			return;
		}
		callbackManager = CallbackManager.Factory.create();
		GameContext.getGameInstance().setCallbackManager(callbackManager);

		// All three handlers do nothing, so any reaction to a completed login in this class comes
		// from the profile tracker below.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {

					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException exception) {

					}
				});

	}

	/**
	 * On a later create, the existing tracker is only restarted if onActivityDestroyed stopped it,
	 * and preRequest is left untouched.
	 */
	private void initProfileTracker(Activity mainActivity) {
		if (profileTracker != null) {
			if (!profileTracker.isTracking()) {
				profileTracker.startTracking();
			}
			return;
		}
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile profile, Profile newProfile) {
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				// Both a new profile and a current token are required; a logout, which clears the
				// profile, only logs.
				if (newProfile != null && accessToken != null) {
					SDKLog.d(TAG, "fb onCurrentProfileChanged id " + newProfile.getId());
					SDKLog.d(TAG, "fb onCurrentProfileChanged name " + newProfile.getName());
					SDKLog.d(TAG, "fb change FBUtil.preRequest=" + FBUtil.preRequest);
					final String tempId = newProfile.getId();
					final String tempName = newProfile.getName();
					final String tmpAccessToken = accessToken.getToken();
					// The native login state is set on the GL thread, so the id, name and token
					// are captured into final locals before the runnable is posted.
					GameContext.getGameInstance().runOnGLThread(new Runnable() {
						public void run() {
							FBUtil.nativeSetIsLogin(true, tempId, tempName,tmpAccessToken);
						}
					});
					SDKLog.d(TAG, "fb onCurrentProfileChanged FBUtil.preRequest=" + FBUtil.preRequest);
					int requestType = FBUtil.preRequest;
					SDKLog.d(TAG, "fb onCurrentProfileChanged requestType=" + requestType);
					// 5: a feed publish was pending before the login
					if (requestType == 5) {
						SDKLog.d(TAG, "fb onCurrentProfileChanged execute feed");
						if(FBUtil.feedType == 1) {
							// Before the pending feed is republished, a feedType of 1 is lowered
							// to 0 when the current token lacks the publish_actions permission.
							if (!AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
								FBUtil.feedType = 0;
							}
						}
						FBUtil.rePublishFeedDialog();
					}
				}else{
					SDKLog.d(TAG, "fb onCurrentProfileChanged profile is null");
				}
			}
		};
		// Cleared only when the tracker is first built, so a request recorded before then is not
		// replayed on the first profile change.
		FBUtil.preRequest = 0;
	}

	/**
	 * Filters every callback to the IF activity; other activities get only the debug log line.
	 */
	private boolean isMainActivity(Activity activity){
		if (activity instanceof IF){
			return  true;
		}else{
			SDKLog.d(TAG, "notMainActivity");
			return false;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		SDKLog.d(TAG, "onActivityCreated");
		if(!isMainActivity(activity)){
			return;
		}

		if (GameContext.getGameInstance().facebookEnabled && FBUtil.isSupportFacebook()) {
			FacebookSdk.sdkInitialize(GameContext.getGameInstance());
			FacebookSdk.setApplicationName("Clash of Kings");
			initProfileTracker(activity);
			initCallbackManager(activity);
			initAppEventsLogger(activity);
			tracker = new AccessTokenTracker() {
				@Override
				protected void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken newToken) {
					Log.d(TAG, "Facebook token changed");
					// The new token, including a null one at logout, is written back as the
					// current token.
					AccessToken.setCurrentAccessToken(newToken);
				}
			};

			if (!tracker.isTracking()) {
				tracker.startTracking();
			}

			FBUtil.createLikeButton(activity);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		SDKLog.d(TAG, "onActivityDestroyed");
		if(!isMainActivity(activity)){
			return;
		}
			if (null != profileTracker) {
				profileTracker.stopTracking();
			}
			if (tracker != null && tracker.isTracking()) {
				tracker.stopTracking();
			}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		SDKLog.d(TAG, "onActivityPaused");
		if(!isMainActivity(activity)){
			return;
		}
		GameContext.getGamePublisher().triggerEventAppBackground();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		SDKLog.d(TAG, "onActivityResumed");
		if(!isMainActivity(activity)){
			return;
		}
		// Any exception from the resource lookup or from activation is swallowed, so the
		// foreground event below is always triggered.
		try{
			String app_id = activity.getResources().getString(R.string.fb_app_id);
			if (GameContext.getGameInstance().facebookEnabled && FBUtil.isSupportFacebook()) {
				AppEventsLogger.activateApp(activity.getApplication(), app_id);
			}
		}catch (Exception e){
		}
		GameContext.getGamePublisher().triggerEventAppForground();

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		SDKLog.d(TAG, "onActivitySaveInstanceState");
		if(!isMainActivity(activity)){
			return;
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		SDKLog.d(TAG, "onActivityStarted");
		// Counted before the main-activity filter, so APP_COUNT rises on every activity start and
		// falls in onActivityStopped, giving the number of started activities.
		CommonUtil.APP_COUNT++;

		if(!isMainActivity(activity)){
			return;
		}

		// Branch session start is deferred for the main activity, and an exception from
		// Jni.cancelAll is only printed, so startup continues.
		Branch.expectDelayedSessionInitialization(true);
		try {
			Jni.cancelAll();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityStopped(Activity activity) {
		SDKLog.d(TAG, "onActivityStopped");
		CommonUtil.APP_COUNT--;
		if(!isMainActivity(activity)){
			return;
		}
	}
}
