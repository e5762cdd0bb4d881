/*
 * Picks and starts a login route for the SDK from two stored flags, and hands the outcome to
 * PeldaDexSDK. lastTimeLogin is the entry point: a new user first asks the server whether tourist
 * login is allowed, a returning tourist runs a tourist login, and anyone else goes through the
 * PeldaDexUser plugin. Each server step runs as a task whose result comes back through a listener,
 * so every result reaches PeldaDexSDK from a callback rather than from lastTimeLogin itself.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.plugin.PeldaDexUser;
import com.peldadex.sdk.task.BindTouristTask;
import com.peldadex.sdk.task.CanTouristloginTask;
import com.peldadex.sdk.task.TouristLoginTask;
import com.peldadex.sdk.utils.SharedPreferenceUtil;

public class PeldaDexLoginController {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock still sees a fully built instance.
     */
    private static volatile PeldaDexLoginController mInstance = null;

    public static PeldaDexLoginController getInstance() {
        if (mInstance == null) {
            synchronized (PeldaDexLoginController.class) {
                if (mInstance == null) {
                    mInstance = new PeldaDexLoginController();
                }
            }
        }
        return mInstance;
    }

    /**
     * A missing key reads as true, so a first install is treated as a new user until something
     * stores false.
     */
    private boolean isNewUser(Context context) {
        return SharedPreferenceUtil.getInstance(context.getApplicationContext()).getBoolean("IS_NEW_USER", true);
    }

    // whether the previous login was a tourist login
    private boolean isPreviousLoginTourist(Context context) {
        // This also defaults to true, but lastTimeLogin reads it only once the new-user flag is
        // false.
        return SharedPreferenceUtil.getInstance(context.getApplicationContext()).getBoolean("PREVIOUS_LOGIN_IS_TOURIST", true);
    }

    public void bindTouristLogin(Activity context, String userId, String ext, final BindTouristTask.OnBindTouristLoginListener onBindLoginFinishedListener) {
        BindTouristTask task = new BindTouristTask(onBindLoginFinishedListener);
        // The task receives the user id and ext as two positional string arguments, in that order.
        task.execute(new String[]{"" + userId, ext});

    }

    public void checkTouristLogin(final CanTouristLoginListener listener) {
        Log.i("PeldaDexSDK", "PeldaDexLoginController checkTouristLogin begin");
        CanTouristloginTask task = new CanTouristloginTask(listener);
        task.execute();
    }

    /**
     * Logs in the way the user logged in last time: a new user gets a tourist login if allowed,
     * a previous tourist logs in as tourist again, anyone else goes through the user plugin.
     */
    public void lastTimeLogin(Activity context) {

        if (isNewUser(context)) {
            checkTouristLogin(new CanTouristLoginListener() {
                @Override
                public void onTouristResult(int statusCode, boolean isTourist) {
                    if (isTourist) {
                        PeldaDexSDK.getInstance().onFirstTouristLogin();
                    } else {
                        // When the server refuses tourist login, a UToken built from 18 is sent to
                        // onAuthResult instead of starting a tourist session.
                        UToken uToken = new UToken(18);
                        PeldaDexSDK.getInstance().onAuthResult(uToken);
                    }
                }
            });
        } else {
            if (isPreviousLoginTourist(context)) {
                getInstance().touristLogin(context, new TouristLoginTask.OnLoginFinishedListener() {
                    @Override
                    public void onResult(UToken uToken) {
                        PeldaDexSDK.getInstance().onAuthResult(uToken);
                    }
                });

                // The return stops the plugin login below from also starting after a tourist
                // login.
                return;
            }
            // The SDK context is set before the plugin login is started.
            PeldaDexSDK.getInstance().setContext(context);
            PeldaDexUser.getInstance().login();
        }
    }

    public void touristLogin(Activity context, final TouristLoginTask.OnLoginFinishedListener onLoginFinishedListener) {
        TouristLoginTask task = new TouristLoginTask(onLoginFinishedListener);
        task.execute(new String[]{});
    }
}
