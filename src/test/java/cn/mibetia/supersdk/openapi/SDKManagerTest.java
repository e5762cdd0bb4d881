/*
 * Robolectric test for SDKManager. It checks what SDKManager passes to XCSDKManager and what it
 * reports back through its callbacks. XCSDKManager records each call as an Object[]: index 0 is
 * the method name, index 1 the activity, and later indexes the arguments. Calls are read by
 * position through calls or by name through lastCall. setUp resets XCSDKManager, and each test
 * expects SDKManager to start uninitialized and logged out. Callbacks log short strings to events,
 * and most tests end by comparing the whole list, which fixes the set and the order of callbacks.
 */
package cn.mibetia.supersdk.openapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;

import cn.mibetia.supersdk.activity.PrivacyActivity;
import cn.mibetia.supersdk.ad.open.RewardVideoCallback;
import cn.mibetia.supersdk.ad.open.RewardVideoConfig;
import cn.mibetia.supersdk.ad.open.RewardVideoData;
import cn.mibetia.supersdk.ad.open.RewardVideoInfo;
import cn.mibetia.supersdk.ad.open.RewardVideoListener;
import cn.mibetia.supersdk.ad.open.RewardVideoResult;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import com.dralavex.sdk.entrance.XCGameInfo;
import com.dralavex.sdk.entrance.XCOrderInfo;
import com.dralavex.sdk.entrance.XCRoleInfo;
import com.dralavex.sdk.entrance.XCSDKManager;
import com.dralavex.sdk.func.base.SDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    /**
     * Callback outcomes as strings, in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    private final SDKManager sdk = SDKManager.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        // Clears recorded calls and flags left by earlier tests; the SDKManager singleton itself
        // is kept across tests.
        XCSDKManager.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Shorthand for the XCSDKManager singleton, whose calls list and lastCall the assertions read.
     */
    private XCSDKManager xc() {
        return XCSDKManager.getInstance();
    }

    private void init() {
        init("app1");
    }

    private void init(String appId) {
        // InitConfig takes app id, sign, packet and secret. Success logs app id, channel id and
        // area id, which for "app1" come back as app1/0/1.
        sdk.init(activity, new InitConfig(appId, "sign", "packet1", "secret"), new InitCallback() {
            @Override
            public void onInitSuccess(InitData data) {
                events.add("init:" + data.getAppId() + "/" + data.getChannelId() + "/" + data.getAreaId());
            }

            @Override
            public void onInitFailed(ErrorInfo error) {
                events.add("initFailed:" + error.getErrorCode());
            }
        });
    }

    private LoginCallbackV2 loginCallback() {
        return new LoginCallbackV2() {
            @Override
            public void onLoginSuccess(UserData user) {
                // Logs the guest flag, whether an openId is present, and userInfo. The default
                // login gives "login:true:true:null".
                events.add("login:" + user.isGuest() + ":" + (user.getOpenId() != null) + ":" + user.getUserInfo());
            }

            @Override
            public void onLoginCancel() {
                events.add("cancel");
            }

            @Override
            public void onLoginFailed(ErrorInfo error) {
                events.add("loginFailed:" + error.getErrorCode());
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }

            @Override
            public void onSwitchAccountSuccess(UserData user) {
                events.add("switch:" + user.getOpenId() + ":" + user.getUsername() + ":" + user.isGuest());
            }
        };
    }

    @Test
    public void initLoginSwitchAccountAndLogout() {
        // A login before init must fail with ERROR_NOT_INIT through LoginCallbackV2.
        sdk.login(activity, loginCallback());
        // The older LoginCallback reports the same failure through onLoinFailed with only the
        // message "SDK not initialized".
        sdk.login(activity, new LoginCallback() {
            @Override public void onLoginSuccess(UserData userData) { }
            @Override public void onLoginCancel() { }
            @Override public void onLoinFailed(ErrorInfo errorInfo) { events.add("oldLoginFailed:" + errorInfo.getErrorMsg()); }
            @Override public void onLogout() { }
            @Override public void onSwitchAccountSuccess(UserData userData) { }
        });
        // An empty app id fails with ERROR_PARAM; the next init succeeds with channel 0 and area
        // 1.
        init("");
        init();
        // The default login must be a guest with an openId and null userInfo.
        sdk.login(activity, loginCallback());
        // A switch pushed from the channel side must arrive as onSwitchAccountSuccess with the new
        // openId and name, as a non-guest.
        xc().switchAccount("u2", "Bob");
        // logout must answer through onLogout of a login callback.
        sdk.logout(activity);

        assertEquals(Arrays.asList("loginFailed:" + XCSDKManager.ERROR_NOT_INIT, "oldLoginFailed:SDK not initialized",
                "initFailed:" + XCSDKManager.ERROR_PARAM, "init:app1/0/1", "login:true:true:null", "switch:u2:Bob:false", "logout"), events);
    }

    @Test
    public void payAnswersUnpaidUntilPaidAndCarriesTheOrder() {
        // Amount "6", product count 2 and task number 3 are read back later from calls.get(1), the
        // first recorded pay.
        OrderInfo order = new OrderInfo().setAmount("6").setOrderNo("o1").setProductId("p1").setProductCount(2).setTaskNum(3);
        PaymentCallbackV2 callback = new PaymentCallbackV2() {
            @Override public void onPaymentCompleted() { events.add("paid"); }
            @Override public void onPaymentCanceled() { events.add("canceled"); }
            @Override public void onPaymentFailed(ErrorInfo error) { events.add("failed:" + error.getErrorCode()); }
        };
        init();
        // Paying before login fails with ERROR_NOT_LOGIN.
        sdk.pay(activity, order, callback);
        sdk.login(activity, loginCallback());
        // Logged in but not yet paid: ERROR_UNPAID.
        sdk.pay(activity, order, callback);
        // setPaid(true) makes the next pay complete.
        xc().setPaid(true);
        sdk.pay(activity, order, callback);
        // Amount "0" is rejected with ERROR_PARAM, and the older PaymentCallback also gets the
        // code. The order still reaches XCSDKManager, since lastCall("pay") holds o2.
        sdk.pay(activity, new OrderInfo().setAmount("0").setOrderNo("o2"), new PaymentCallback() {
            @Override public void onPaymentCompleted() { events.add("oldPaid"); }
            @Override public void onPaymentCanceled() { }
            @Override public void onPaymentFailed(ErrorInfo error) { events.add("oldFailed:" + error.getErrorCode()); }
        });

        assertEquals(Arrays.asList("init:app1/0/1", "failed:" + XCSDKManager.ERROR_NOT_LOGIN, "login:true:true:null",
                "failed:" + XCSDKManager.ERROR_UNPAID, "paid", "oldFailed:" + XCSDKManager.ERROR_PARAM), events);
        XCOrderInfo sent = (XCOrderInfo) xc().lastCall("pay")[2];
        assertEquals("o2", sent.getOrderNo());
        XCOrderInfo first = (XCOrderInfo) xc().calls.get(1)[2];
        assertEquals("6", first.getAmount());
        // The int product count 2 must arrive as a long.
        assertEquals(2L, first.getProductCount());
        assertEquals(3, first.getTaskNum());
        assertNotNull("a missing role becomes an empty role", first.getRoleInfo());
    }

    @Test
    public void reportsUserCenterRedPacketsAndCapabilities() {
        RoleInfo role = new RoleInfo().setRoleId("r1").setRoleName("Ann").setServerId("s1");
        init();
        // A level-up report carrying a role. The null report on the next line must still reach
        // XCSDKManager, with a null role.
        sdk.reportGameInfo(activity, new GameInfo().setEventType(GameInfo.EVENT_TYPE_ROLE_LEVEL_UP).setExtend("x").setRoleInfo(role));
        sdk.reportGameInfo(activity, null);
        // The custom event name is passed through as index 2 of the recorded call.
        sdk.reportBDCustomEvent(activity, "ev", Collections.<String, Object>singletonMap("k", 1));
        // User center support appears only after login.
        assertFalse(sdk.isUserCenterSupported(activity));
        sdk.login(activity, loginCallback());
        assertTrue(sdk.isUserCenterSupported(activity));
        assertTrue(sdk.isSwitchAccountSupported(activity));
        sdk.enterUserCenter(activity, role);
        // A null role still produces an XCRoleInfo for showRedPackets, with a null role id.
        sdk.showRedPackets(activity, null);

        // calls.get(1) must be the first reportGameInfo, the level-up one.
        XCGameInfo levelUp = (XCGameInfo) xc().calls.get(1)[2];
        assertEquals(GameInfo.EVENT_TYPE_ROLE_LEVEL_UP, levelUp.getEventType());
        assertEquals("Ann", levelUp.getRoleInfo().getRoleName());
        assertEquals("s1", levelUp.getRoleInfo().getServerId());
        XCGameInfo empty = (XCGameInfo) xc().lastCall("reportGameInfo")[2];
        assertNull(empty.getRoleInfo());
        assertEquals("ev", xc().lastCall("reportBDCustomEvent")[2]);
        assertEquals("r1", ((XCRoleInfo) xc().lastCall("enterUserCenter")[2]).getRoleId());
        assertNull(((XCRoleInfo) xc().lastCall("showRedPackets")[2]).getRoleId());
    }

    @Test
    public void exitReleaseAndInfoGetters() {
        init();
        // With development mode on, DataInfo must report the platform type "android-dev".
        sdk.setDevelopmentEnv(true);
        // Kept to compare with the id after releaseSDK and a fresh init.
        String uniqueId = sdk.getSdkUniqueId();
        assertNotNull(uniqueId);
        assertEquals("app1", sdk.getAppId());
        assertEquals("0", sdk.getChannelId());
        assertEquals("1", sdk.getAreaId());
        // The OAID is expected as an empty string, not null.
        assertEquals("", sdk.getOAID());
        assertEquals(100501, sdk.getSDKVersionCode());
        DataInfo info = sdk.getDataInfo();
        assertEquals("app1", info.getAppId());
        assertEquals(uniqueId, info.getDid());
        assertEquals("android-dev", info.getUaPlatType());
        // exit only shows the dialog; onExitGame must not fire.
        sdk.exit(activity, new ExitCallback() {
            @Override public void onShowExitDialog() { events.add("dialog"); }
            @Override public void onExitGame() { events.add("exit"); }
        });
        assertEquals(Arrays.asList("init:app1/0/1", "dialog"), events);

        // Release clears the app id. getDataInfo then returns an object with null fields rather
        // than null.
        sdk.releaseSDK(activity);
        assertNull(sdk.getAppId());
        assertNull("a released SDK gives an empty DataInfo", sdk.getDataInfo().getAppId());
        init();
        assertEquals("the unique id stays with the device", uniqueId, sdk.getSdkUniqueId());
    }

    @Test
    public void lifecycleCallsReachTheChannelSdk() {
        Intent intent = new Intent("x");
        // Each lifecycle call must reach XCSDKManager with the activity at index 1, checked in the
        // loop below.
        sdk.onCreate(activity);
        sdk.onStart(activity);
        sdk.onRestart(activity);
        sdk.onResume(activity);
        sdk.onNewIntent(activity, intent);
        sdk.onWindowFocusChanged(activity, true);
        // The recorded call holds request code and result code at indexes 2 and 3, and the intent
        // at index 4.
        sdk.onActivityResult(activity, 1, Activity.RESULT_OK, intent);
        sdk.onSaveInstanceState(activity, new Bundle());
        sdk.onConfigurationChanged(activity, new Configuration());
        sdk.onBackPressed(activity);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onDestroy(activity);

        List<String> names = new ArrayList<>();
        for (Object[] call : xc().calls) {
            names.add((String) call[0]);
            assertEquals(activity, call[1]);
        }
        assertEquals(Arrays.asList("onCreate", "onStart", "onRestart", "onResume", "onNewIntent", "onWindowFocusChanged",
                "onActivityResult", "onSaveInstanceState", "onConfigurationChanged", "onBackPressed", "onPause", "onStop",
                "onDestroy"), names);
        assertEquals(intent, xc().lastCall("onActivityResult")[4]);
        // After the lifecycle calls, SDKUtils.getContext() must be the activity's application
        // context.
        assertEquals(activity.getApplicationContext(), SDKUtils.getContext());
    }

    @Test
    public void permissionsAnswerAtOnceWhenGrantedOtherwiseAfterTheSystemAnswers() {
        // CAMERA is granted up front, so its result must come back at once, without a system
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sdk.requestPermission(activity, new PermissionOps(Manifest.permission.CAMERA, "a", "b", "c", true, false),
                new IPermissionRequestCallback() {
                    @Override
                    public void onFinished(String permission, boolean granted) {
                        events.add(permission + "=" + granted);
                    }
                });
        final List<PermissionResult> results = new ArrayList<>();
        // The batch holds back its callback until every permission has an answer, so results stays
        // empty until RECORD_AUDIO is answered.
        sdk.requestPermissions(activity, Arrays.asList(
                new PermissionOps(Manifest.permission.CAMERA, null, null, null, true, false),
                new PermissionOps(Manifest.permission.RECORD_AUDIO, null, null, null, false, false)),
                new IMultiplePermissionsRequestCallback() {
                    @Override
                    public void onFinished(List<PermissionResult> list) {
                        results.addAll(list);
                    }
                });
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA + "=true"), events);
        assertTrue(results.isEmpty());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the ungranted RECORD_AUDIO goes to the system; the granted CAMERA is left out of
        // the request.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // Feeding back the shadow's own request code with a denial completes the batch. That gives
        // two results in request order: CAMERA granted, RECORD_AUDIO denied.
        sdk.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, results.size());
        assertEquals(Manifest.permission.CAMERA, results.get(0).getPermission());
        assertTrue(results.get(0).isGranted());
        assertFalse(results.get(1).isGranted());
        assertTrue(sdk.isPermissionGranted(activity, Manifest.permission.CAMERA));
    }

    @Test
    public void rewardedAdsOfBothApiGenerations() {
        RewardVideoListener listener = new RewardVideoListener() {
            @Override public void onLoaded() { events.add("loaded"); }
            @Override public void onLoadFailed(String errMsg) { events.add("loadFailed"); }
            @Override public void onPlayFinished(RewardVideoResult result) { events.add("finished:" + result.getKey()); }
            @Override public void onPlayFailed(String errMsg) { events.add("playFailed"); }
            @Override public void onSkipped() { events.add("skipped"); }
        };
        // With showWhenLoaded false, loading only reports onLoaded, and a later show plays and
        // consumes the ad.
        RewardVideoConfig config = new RewardVideoConfig.Builder().setKey("k1").setOpenId("o").setShowWhenLoaded(false).build();
        // Showing before any load must fail with onPlayFailed.
        sdk.showRewardedAd(activity, config, listener);
        sdk.loadRewardedAd(activity, config, listener);
        assertTrue(sdk.isRewardedAdLoaded(activity, "k1"));
        sdk.showRewardedAd(activity, config, listener);
        // A played ad no longer counts as loaded.
        assertFalse(sdk.isRewardedAdLoaded(activity, "k1"));
        // An empty key must make the load fail.
        sdk.loadRewardedAd(activity, new RewardVideoConfig.Builder().setKey("").build(), listener);

        RewardVideoCallback callback = new RewardVideoCallback() {
            @Override public void onRewardedAdLoaded() { events.add("v2loaded"); }
            @Override public void onRewardedAdLoadFailed(ErrorInfo error) { events.add("v2loadFailed:" + error.getErrorCode()); }
            @Override public void onRewardedAdPlayFinished(RewardVideoData data) { events.add("v2finished:" + data.getAdUnitId() + "/" + data.getAdSceneTag()); }
            @Override public void onRewardedAdPlayFailed(ErrorInfo error) { events.add("v2playFailed:" + error.getErrorCode()); }
            @Override public void onRewardedAdSkipped() { events.add("v2skipped"); }
        };
        // The newer API keys ads by ad unit id and scene tag, both echoed back in RewardVideoData.
        RewardVideoInfo info = new RewardVideoInfo.Builder().setAdType(1).setAdUnitId("unit1").setAdSceneTag("shop").build();
        sdk.loadRewardedAd(activity, info, callback);
        sdk.showRewardedAd(activity, info, callback);
        // A second show without a reload fails with ERROR_AD_NOT_LOADED.
        sdk.showRewardedAd(activity, info, callback);
        // An info with no fields set fails the load with ERROR_PARAM.
        sdk.loadRewardedAd(activity, new RewardVideoInfo.Builder().build(), callback);

        assertEquals(Arrays.asList("playFailed", "loaded", "finished:k1", "loadFailed", "v2loaded", "v2finished:unit1/shop",
                "v2playFailed:" + XCSDKManager.ERROR_AD_NOT_LOADED, "v2loadFailed:" + XCSDKManager.ERROR_PARAM), events);
    }

    @Test
    public void privacyCheckOpensTheScreenUntilThePlayerAgrees() {
        final List<Boolean> answers = new ArrayList<>();
        SimpleCallback<Boolean> callback = new SimpleCallback<Boolean>() {
            @Override
            public void callback(Boolean agreed) {
                answers.add(agreed);
            }
        };
        // checkPrivacy must start PrivacyActivity from the activity given to onCreate. It answers
        // only once a button is pressed.
        sdk.onCreate(activity);
        sdk.checkPrivacy(callback);
        assertTrue(answers.isEmpty());
        PrivacyActivity screen = openPrivacyScreen();
        // The left button declines: the screen finishes and the callback gets false.
        click(screen, "super_left_btn");
        assertTrue(screen.isFinishing());
        assertEquals(Collections.singletonList(false), answers);

        sdk.checkPrivacy(callback);
        screen = openPrivacyScreen();
        // The right button agrees; its label must be the super_agree_and_enter string.
        Button agree = click(screen, "super_right_btn");
        assertEquals(screen.getString(screen.getResources().getIdentifier("super_agree_and_enter", "string", screen.getPackageName())),
                agree.getText().toString());
        // Once agreed, checkPrivacy answers true at once without starting the screen again.
        sdk.checkPrivacy(callback);
        assertEquals(Arrays.asList(false, true, true), answers);
        assertNull("once agreed no screen opens", shadowOf(activity).getNextStartedActivity());
    }

    private PrivacyActivity openPrivacyScreen() {
        // Takes the next activity the test activity started and checks it is PrivacyActivity. It
        // then builds that screen from the same intent so any extras carry over.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyActivity.class, started).setup().get();
    }

    private static Button click(Activity screen, String idName) {
        // The button id is looked up by resource name at runtime before clicking.
        Button button = screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
        button.performClick();
        return button;
    }

    @Test
    public void commonApisPassThroughAndWrapTheirCallbacks() {
        sdk.onCreate(activity);
        // commonApi1 and commonApi2 take no activity, yet the recorded call still carries the
        // activity from onCreate at index 1.
        sdk.commonApi1("a");
        sdk.commonApi2("b");
        assertEquals(activity, xc().lastCall("commonApi1")[1]);
        // commonApi3 and commonApi5 return their argument unchanged.
        assertEquals("c", sdk.commonApi3(activity, "c"));
        assertEquals("e", sdk.commonApi5(activity, "e"));
        sdk.commonApi4(activity, new SimpleCallback<Object>() {
            @Override
            public void callback(Object data) {
                events.add("api4:" + data);
            }
        }, "d");
        // A null callback must be tolerated: nothing is logged and nothing throws.
        sdk.commonApi4(activity, null, "ignored");
        Callback<Object> callback = new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                events.add("api6:" + result);
            }

            @Override
            public void onFail(int code, String msg) {
                events.add("api6fail:" + code + ":" + msg);
            }
        };
        sdk.commonApi6(activity, callback, "f");
        // With no argument, commonApi6 fails with ERROR_NO_ARGUMENT and "no argument". The
        // null-callback call after it must add nothing to events.
        sdk.commonApi6(activity, callback);
        sdk.commonApi6(activity, null, "g");

        assertEquals(Arrays.asList("api4:d", "api6:f", "api6fail:" + XCSDKManager.ERROR_NO_ARGUMENT + ":no argument"), events);
    }
}
