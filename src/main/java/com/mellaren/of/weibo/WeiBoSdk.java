/*
 * Wraps the Weibo SDK for sign-in. A single shared instance keeps the activity and the SDK API
 * object set up by init, and the other operations check the API level, the activity or the API
 * object before touching the SDK, returning quietly or reporting an error when one is missing.
 * login picks app-based or web authorization, and the SDK's result arrives in AuthListener, which
 * stores a valid token, posts the login details to the native game layer as JSON and notifies an
 * optional WeiBoCallback. Stored tokens are read back by getToken and wakupSession and cleared by
 * logout, and SDK exceptions are caught and logged throughout.
 */
package com.mellaren.of.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import org.cocos2dx.ext.Native;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiBoSdk {

    private static final String TAG = "WeiBoSdk";

    /**
     * Lowest Android API level on which any SDK call is attempted; below it the SDK-facing methods
     * return early.
     */
    private static final int WEIBO_SDK_MIN = 22;

    private Activity mActivity;
    private IWBAPI mApi;

    private WeiBoSdk() {
    }

    /**
     * Holder class: the instance is built when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class Instance {

        private static WeiBoSdk instance = new WeiBoSdk();

    }

    public static WeiBoSdk getInstance() {

        return Instance.instance;

    }

    public interface WeiBoCallback {

        void onComplete();

        void onError();

    }

    /**
     * Inner, non-static class, so it reads the outer mActivity when saving the token. The
     * no-argument form has no callback, so results then show only through the stored token and the
     * native notification.
     */
    public class AuthListener implements WbAuthListener {

        private WeiBoCallback callback;

        public AuthListener() {
        }

        public AuthListener(WeiBoCallback callback) {
            this.callback = callback;
        }

        private void dispatchError() {
            if (callback != null) {
                callback.onError();
            }
        }

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            SDKLog.d(TAG, "onSuccess");
            if (isTokenValid(oauth2AccessToken)) {
                SDKLog.d(TAG, "onLoginComplete uid: " + oauth2AccessToken.getUid());
                try {
                    // A failed write is only logged; the native notification and onComplete still
                    // follow.
                    AccessTokenHelper.writeAccessToken(mActivity, oauth2AccessToken);
                } catch (Throwable e) {
                    Log.e(TAG, "writeAccessToken", e);
                }
                notifyWeiBoResult(oauth2AccessToken);
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                // A returned token that is missing or no longer valid counts as a failure.
                if (callback != null) {
                    callback.onError();
                }
            }
        }

        @Override
        public void onError(UiError error) {
            SDKLog.d(TAG, "WeiBo errorCode: " + error.errorCode + ", errorMessage: " + error.errorMessage);
            if (callback != null) {
                callback.onError();
            }
        }

        @Override
        public void onCancel() {
            // Cancelling is reported to the callback as an error, since WeiBoCallback has no
            // separate cancel path.
            SDKLog.d(TAG, "onCancel");
            if (callback != null) {
                callback.onError();
            }
        }

    }

    public static boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= WEIBO_SDK_MIN;
    }

    private boolean isLogin() {

        if (!isDeviceSupported()) {

            return false;

        }

        if (mActivity == null) {

            return false;

        }

        try {

            return isTokenValid(AccessTokenHelper.readAccessToken(mActivity));

        } catch (Throwable tr) {

            Log.e(TAG, "isLogin", tr);

        }

        return false;

    }

    private boolean isTokenValid(Oauth2AccessToken token) {

        // Null and expired tokens are both invalid.
        return token != null && token.isSessionValid();

    }

    /**
     * Each missing precondition (too low an API level, no API object, no activity) ends in the
     * listener's error path instead of an exception.
     */
    private void login(AuthListener authListener) {
        SDKLog.d(TAG, "WeiBo login has listener ....");
        if (!isDeviceSupported()) {

            SDKLog.d(TAG, "skip login, sdk=" + Build.VERSION.SDK_INT);

            if (authListener != null) {

                authListener.dispatchError();

            }

            return;

        }

        if (mApi == null) {

            SDKLog.d(TAG, "skip login, sdk=" + Build.VERSION.SDK_INT);

            if (authListener != null) {

                authListener.dispatchError();

            }

            return;

        }

        if (mActivity == null) {

            SDKLog.d(TAG, "skip login, sdk=" + Build.VERSION.SDK_INT);

            if (authListener != null) {

                authListener.dispatchError();

            }

            return;

        }

        try {

            // Uses the installed Weibo app when present, otherwise runs web authorization from the
            // activity.
            if (mApi.isWBAppInstalled()) {

                mApi.authorizeClient(mActivity, authListener);

            } else {

                mApi.authorizeWeb(mActivity, authListener);

            }

        } catch (Throwable tr) {

            Log.e(TAG, "login", tr);

            if (authListener != null) {

                authListener.dispatchError();

            }

        }

    }

    /**
     * Passes an activity result on to the SDK so that an authorization started by login can finish
     * and reach its listener; does nothing before init has created the API object.
     */
    public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {

        if (!isDeviceSupported()) {

            return;

        }

        if (mApi == null) {

            return;

        }

        try {

            mApi.authorizeCallback(activity, requestCode, resultCode, data);

        } catch (Throwable tr) {

            Log.e(TAG, "authorizeCallback", tr);

        }

    }

    public IWBAPI getApi() {
        return mApi;
    }

    /**
     * Returns null when the device is not supported, before init, when no valid token is stored,
     * or when reading fails.
     */
    public String getToken() {

        if (!isDeviceSupported()) {

            return null;

        }

        if (mActivity == null) {

            return null;

        }

        try {

            Oauth2AccessToken token = AccessTokenHelper.readAccessToken(mActivity);

            if (isTokenValid(token)) {

                return token.getAccessToken();

            }

        } catch (Throwable tr) {

            Log.e(TAG, "getToken", tr);

        }

        return null;

    }

    /**
     * Must run before login, getToken, logout or wakupSession, which all need the activity stored
     * here; the activity is kept even when the API level is too low.
     */
    public void init(Activity activity) {

        mActivity = activity;

        if (!isDeviceSupported()) {

            mApi = null;

            SDKLog.d(TAG, "skip init, sdk=" + Build.VERSION.SDK_INT);

            return;

        }

        try {

            mApi = WBAPIFactory.createWBAPI(activity);

            // Registers with the app key, the OAuth redirect address and a comma-separated list of
            // permission scopes.
            mApi.registerApp(activity, new AuthInfo(mActivity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));

        } catch (Throwable tr) {

            // A failed setup leaves mApi null, so later login calls report an error.
            mApi = null;

            Log.e(TAG, "init", tr);

        }

    }

    public void login() {
        SDKLog.d(TAG, "WeiBo login ....");
        // Starts authorization without a callback.
        login(new AuthListener());

    }

    public void logout() {
        SDKLog.d(TAG, "WeiBo logout ....");
        if (!isDeviceSupported()) {

            return;

        }

        if (mActivity == null) {

            return;

        }

        try {

            AccessTokenHelper.clearAccessToken(mActivity);

        } catch (Throwable tr) {

            Log.e(TAG, "logout", tr);

        }

    }

    /**
     * Builds a JSON message with a fixed message id and platform plus the user's name, uid and
     * access token, and posts it to the native layer under the onResponsed3rdPlatform event.
     */
    private static void notifyWeiBoResult(Oauth2AccessToken token) {

        SDKLog.d(TAG, "notifyWeiBoResult");

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("msgId", "login_sucess_weibo");

            jsonObject.put("userName", token.getScreenName());

            jsonObject.put("platform", "weibo");

            jsonObject.put("userId", token.getUid());

            jsonObject.put("accessToken", token.getAccessToken());

            Native.postNotification("onResponsed3rdPlatform", jsonObject.toString());

        } catch (JSONException e) {

            Log.e(TAG, "onLoginComplete", e);

        }

    }


    /**
     * With a null callback nothing happens at all; a valid stored token completes at once without
     * new authorization, otherwise login runs and its outcome reaches the callback.
     */
    public void wakupSession(WeiBoCallback callback){

        if (callback == null) {

            return;

        }

        if (!isDeviceSupported()) {

            SDKLog.d(TAG, "skip wakupSession, sdk=" + Build.VERSION.SDK_INT);

            callback.onError();

            return;

        }

        if (isLogin()) {

            callback.onComplete();

        }

        else {

            login(new AuthListener(callback));

        }

    }

}
