/*
 * Runs the SDK's guest (tourist) login flow behind one lazily created shared instance. Both public
 * entry methods go through init, which checks the activity and the network, keeps the activity
 * weakly, stores the chosen TouristType on PeldaDexSDK and asks PeldaDexLoginController whether a
 * tourist login is allowed. The answer arrives in canlogin_listener. It either falls back to the
 * platform's formal login or starts the DEFAULT or DEVICE tourist path, and each path ends in
 * PeldaDexSDK.onAuthResult or a platform login. The status field (1 formal, 2 tourist) is set by
 * track and by the error branches along the way.
 */
package com.peldadex.sdk.utils.tourist;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.CanTouristLoginListener;
import com.peldadex.sdk.ReportSDK;
import com.peldadex.sdk.PeldaDexLoginController;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.device.DeviceUtils;
import com.peldadex.sdk.platform.PeldaDexPlatform;
import com.peldadex.sdk.plugin.PeldaDexUser;
import com.peldadex.sdk.task.TouristLoginTask;
import com.peldadex.sdk.utils.XmToken;

import java.lang.ref.WeakReference;

/**
 * 游客登录工具类
 */
public class TouristUtil {
    /**
     * Log tag shared by every message in this class.
     */
    public static final String TAG = "PeldaDexSDK_TOURIST";

    /**
     * Method names passed to isSupport to ask the user plugin whether it implements them.
     */
    private static final String PLUGIN_METHOD_GENERATEVISITOR = "generateVisitor";
    private static final String PLUGIN_METHOD_LOGIN = "login";


    /**
     * Created on the first call to get() and reused afterwards.
     */
    private static TouristUtil mInstance;

    /**
     * 当前状态 1:正式登录 2:游客登录
     */
    private int status = 1;

    /**
     * 当前登录状态是否调用过 游客登录API
     */
    private boolean isTouristApi = false;

    /**
     * 游客登录判断结果
     */
    private CanTouristLoginListener canlogin_listener = new CanTouristLoginListener() {

        // ret false means tourist login is refused, so a formal login is tried instead; ret true
        // continues with the tourist path that matches the type stored in init.
        @Override
        public void onTouristResult(int flag, boolean ret) {
            Log.i(TAG, "CanTouristLogin call back:" + ret);
            // Both outcomes are tracked as 0/1 codes: flag 1 maps to 0 and any other flag to 1,
            // and ret true maps to 0.
            Analytics.track(BeanFactory.createLogin("165.1.0.1.19686", flag == 1 ? 0 : 1,
                    flag, ret ? 0 : 1));
            //判断失败
            if (!ret) {
                //执行登录接口
                boolean supportLogin = TouristUtil.this.isSupport(PLUGIN_METHOD_LOGIN) ? true : false;

                Analytics.track(BeanFactory.createLogin("165.1.0.1.19687", supportLogin ? 0 : 1, ""));

                // track(false) sets status to 1 before the platform login. If the plugin cannot
                // log in, status becomes 2 and UToken(18) is reported instead.
                if (supportLogin) {
                    track(false);
                    PeldaDexPlatform.getInstance().login(mWrfActivity.get());
                } else {
                    //不支持登录，回调错误码
                    status = 2;
                    PeldaDexSDK.getInstance().onAuthResult(new UToken(18));
                }
                // Returns so that a refused check never reaches the tourist paths below.
                return;
            }

            //允许游客登录
            if (PeldaDexSDK.getInstance().getTouristType() == TouristType.DEFAULT) {
                // The type was stored on the SDK by init just before the check. DEFAULT goes here
                // and any other value goes to the device path.
                touristLogin();
            } else {
                touristLoginForDevice();
            }

        }
    };

    /**
     * Set by init only after the network check passes; every later login call reads the activity
     * back through get().
     */
    private WeakReference<Activity> mWrfActivity;

    private TouristUtil() {

    }

    /**
     * Returns true only when the id has at least two characters and not all of them equal the
     * first one. For example, "0000" gives false, "0001" gives true at i = 3, and "a" or an empty
     * id gives false.
     */
    private boolean checkDeviceCanUse(String deviceId) {
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 2) {
            char[] alldeviceId = deviceId.toCharArray();
            char normal = alldeviceId[0];
            for (int i = 1; i < alldeviceId.length; i++) {
                if (normal != alldeviceId[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 验证是否用戶是否符合執行登錄API
     */
    private boolean defaultLoginCheck() {
        //執行登錄流程判斷，必須符合条件
        //已经登录、并且不是游客、游客插件支持登录
        XmToken token = XmToken.getInstance();
        boolean isAllowLogin = false;
        // A formal login is preferred only for an existing token that is not a tourist account,
        // and only when the plugin supports login.
        if (token != null && !token.isTouristAccount() && isSupport(PLUGIN_METHOD_LOGIN)) {
            isAllowLogin = true;
        }

        Analytics.track(BeanFactory.createLogin("165.1.0.1.19688", isAllowLogin ? 0 : 1, ""));

        // Starts the platform login itself and returns true so that the caller skips its own
        // tourist request.
        if (isAllowLogin) {
            Log.i(TAG, "TouristUtil defaultLoginCheck true");
            track(false);
            PeldaDexPlatform.getInstance().login(mWrfActivity.get());
            return true;
        }

        Log.i(TAG, "TouristUtil defaultLoginCheck false");

        return false;
    }

    /**
     * 执行游客默认登录
     */
    private void defaultTouristLogin() {
        Log.i(TAG, "TouristUtil defaultTouristLogin");

        // Marks the state as tourist (status 2) before the request is sent.
        track(true);
        PeldaDexLoginController loginCroller = PeldaDexLoginController.getInstance();

        loginCroller.touristLogin(mWrfActivity.get(), new TouristLoginTask.OnLoginFinishedListener() {

            @Override
            public void onResult(UToken token) {
                // A missing token is reported to the SDK as UToken(-1).
                if (token == null) {
                    Log.i(TAG, "defaultTouristLogin request token is null");

                    track(true);

                    PeldaDexSDK.getInstance().onAuthResult(new UToken(-1));
                } else {

                    int code = token.getCode();
                    Analytics.track(BeanFactory.createLogin("165.1.0.1.19691",
                            code == 1 ? 0 : 1, code));

                    PeldaDexSDK.getInstance().onAuthResult(token);

                    // A visitor is generated only after a successful token, and only if the plugin
                    // implements generateVisitor.
                    if (token.isSuc() && isSupport(PLUGIN_METHOD_GENERATEVISITOR)) {
                        Log.i(TAG, "touristLogin generateVisitor");
                        PeldaDexUser.getInstance().generateVisitor();
                    }
                }
            }
        });

        // Tracked once touristLogin has been called, independent of when onResult runs.
        Analytics.track(BeanFactory.createLogin("165.1.0.1.19690"));
    }

    /**
     * Lazily creates the single instance on first use.
     */
    public static TouristUtil get() {
        if (mInstance == null) {
            mInstance = new TouristUtil();
        }
        return mInstance;
    }

    /**
     * 游客状态值检查
     */
    public void checkLoginStatus() {
        // Resets the state to formal login (1).
        if (status != 1) {
            status = 1;
        }
    }

    public int getStatus() {
        return status;
    }

    public boolean isTouristApi() {
        return isTouristApi;
    }

    /**
     * 是否有唯一设备号
     */
    private boolean hasDeviceInfo() {
        // Relies on the Android id cached in DeviceUtils.
        return checkDeviceCanUse(DeviceUtils.sAndroidId);
    }

    /**
     * 初始化支持登录状态
     */
    private void init(Activity activity, TouristType type) {
        // A null activity returns before isTouristApi is set, so no callback follows.
        if (activity == null) {
            Log.i(TAG, "TouristUtil init context is null");
            return;
        }

        //身份登录验证标识
        isTouristApi = true;

        ReportSDK.getInstance().updateASession();

        // Without a network, result code 5 is sent and the method returns before the activity is
        // stored or the check is requested.
        if (!PeldaDexSDK.getInstance().checkNetworkAvailableNotify(activity)) {
            PeldaDexSDK.getInstance().onResult(5,
                    "network is not available");
            Log.i(TAG, "TouristUtil init network is not available");
            return;
        }

        mWrfActivity = new WeakReference<Activity>(activity);

        Analytics.track(BeanFactory.createLogin("165.63.1.1.6656"));

        // The type must be stored before checkTouristLogin, because canlogin_listener reads it
        // back to choose a path.
        PeldaDexSDK.getInstance().setTouristType(type);
        PeldaDexLoginController.getInstance().checkTouristLogin(canlogin_listener);
        Analytics.track(BeanFactory.createLogin("165.1.0.1.19685"));
    }

    /**
     * 执行渠道游客登录
     */
    private void touristLogin() {
        Log.i(TAG, "TouristUtil touristLogin");
        // A formal login, when allowed, takes the place of the tourist request.
        if (defaultLoginCheck()) {
            return;
        }

        defaultTouristLogin();
    }

    /**
     * Delegates the capability check to the PeldaDexUser plugin.
     */
    private boolean isSupport(String func) {
        return PeldaDexUser.getInstance().isSupport(func);
    }

    private void touristLoginForDevice() {
        Log.i(TAG, "TouristUtil touristLoginForDevice");
        // Tracks 0 when the Android id is usable and 1 when it is not.
        Analytics.track(BeanFactory.createLogin("165.1.0.1.19689", hasDeviceInfo() ? 0 : 1, ""));

        // Without a usable device id there is no tourist request: the platform login runs if
        // supported, otherwise status becomes 2 and UToken(31004) is reported.
        if (!hasDeviceInfo()) {

            if (isSupport(PLUGIN_METHOD_LOGIN)) {
                Log.i(TAG, "TouristUtil no device id:login");

                track(false);

                PeldaDexPlatform.getInstance().login(mWrfActivity.get());
            } else {
                Log.i(TAG, "TouristUtil no device id:callback");
                status = 2;

                PeldaDexSDK.getInstance().onAuthResult(new UToken(31004));
            }
            return;
        }

        // Even with a device id, an allowed formal login takes precedence.
        if (defaultLoginCheck()) {
            return;
        }

        PeldaDexLoginController loginCroller = PeldaDexLoginController.getInstance();

        loginCroller.touristLogin(mWrfActivity.get(), new TouristLoginTask.OnLoginFinishedListener() {

            @Override
            public void onResult(UToken token) {
                if (token == null) {
                    Log.i(TAG, "touristLoginForDevice request token is null");

                    track(true);

                    PeldaDexSDK.getInstance().onAuthResult(new UToken(-1));
                } else {
                    int code = token.getCode();
                    Analytics.track(BeanFactory.createLogin("165.1.0.1.19691", code == 1
                            ? 0 : 1, code));

                    // 1002: 设备无法获取游客身份，转正式登录
                    if (code != 1002) {

                        // Any code other than 1002 is treated as a final tourist result: status is
                        // set to 2 and the token is forwarded.
                        track(true);

                        PeldaDexSDK.getInstance().onAuthResult(token);

                        if (token.isSuc() && isSupport(PLUGIN_METHOD_GENERATEVISITOR)) {
                            Log.i(TAG, "touristLoginForDevice generateVisitor 2");
                            PeldaDexUser.getInstance().generateVisitor();
                        }
                    } else {
                        // For 1002, the platform login runs if the plugin supports it; otherwise
                        // the 1002 token itself is forwarded.
                        if (isSupport(PLUGIN_METHOD_LOGIN)) {

                            Log.i(TAG, "touristLoginForDevice login 2");

                            track(false);

                            PeldaDexPlatform.getInstance().login(mWrfActivity.get());
                            // Returns early, so the result log below is written only when a token
                            // was forwarded.
                            return;
                        } else {
                            track(true);

                            PeldaDexSDK.getInstance().onAuthResult(token);
                        }
                    }

                    Log.i(TAG, "touristLoginForDevice onAuthResult:" + code);
                }
            }
        });
        Analytics.track(BeanFactory.createLogin("165.1.0.1.19690"));
    }

    /**
     * Sets status to 2 for tourist or 1 for formal login and records the new value.
     */
    private void track(boolean isTourist) {
        int statusCode = isTourist ? 2 : 1;
        status = statusCode;
        Analytics.track(BeanFactory.createLogin("165.63.2.1.18932", status));
    }

    /**
     * Entry point for the DEFAULT tourist flow; the outcome arrives asynchronously through the SDK
     * callbacks.
     */
    public void touristLogin(final Activity activity) {
        Log.i(TAG, "touristLogin: begin");
        init(activity, TouristType.DEFAULT);
    }

    /**
     * Entry point for the DEVICE flow, which first requires a usable Android id.
     */
    public void touristLoginForDevice(final Activity activity) {
        Log.i(TAG, "touristLoginForDevice: begin");
        init(activity, TouristType.DEVICE);
    }

}
