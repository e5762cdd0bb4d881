/*
 * Robolectric test for SDKCompatAdapter. It drives the adapter with XC* configs and listeners and
 * checks what reaches the SuperThirdSdk channel object. Callback outcomes are logged as strings in
 * events. The channel's side is read through its calls list of method names and through
 * getLastData, the last data object it received. Both adapter and channel are process-wide
 * singletons. setUp returns the channel to a blank state, and every test expects the adapter to
 * start uninitialized and logged out, calling init itself where needed. Assertions compare whole
 * lists, so both the set and the order of callbacks are fixed.
 */
package cn.mibetia.supersdk.channel.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.mibetia.supersdk.channel.SuperThirdSdk;
import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;

import com.dralavex.sdk.channel.XCAuthResult;
import com.dralavex.sdk.channel.XCChannelInitConfig;
import com.dralavex.sdk.channel.XCChannelInitListener;
import com.dralavex.sdk.channel.XCChannelLoginListener;
import com.dralavex.sdk.channel.XCChannelPayConfig;
import com.dralavex.sdk.channel.XCChannelPayListener;
import com.dralavex.sdk.channel.XCChannelUserData;
import com.dralavex.sdk.channel.XCChannelUtil;
import com.dralavex.sdk.channel.XCCloudData;
import com.dralavex.sdk.entrance.XCBonusConfig;
import com.dralavex.sdk.entrance.XCCallback;
import com.dralavex.sdk.entrance.XCCallback4;
import com.dralavex.sdk.entrance.XCCollectInfo;
import com.dralavex.sdk.entrance.XCError;
import com.dralavex.sdk.entrance.XCExitCallback;
import com.dralavex.sdk.entrance.XCSimpleCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drives the adapter the way the channel SDK does, over the old channel SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKCompatAdapterTest {
    /**
     * Callback outcomes in arrival order, such as "loginFail:not initialized". A missing or extra
     * callback fails the list comparisons.
     */
    private final List<String> events = new ArrayList<>();
    private final SDKCompatAdapter adapter = SDKCompatAdapter.getInstance();
    /**
     * The same channel object the adapter talks to, so its recorded calls and data reflect the
     * adapter's work.
     */
    private final SuperThirdSdk channel = SuperThirdSdk.current();
    private Activity activity;

    @Before
    public void setUp() {
        // reset runs before the setters so they apply to a cleared channel. Partner id 0 is what
        // the first test expects to read as "not a CP channel".
        channel.reset();
        channel.setPartnerId(0);
        channel.setPaid(false);
        channel.setCloudData(null);
        channel.setAccount(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an init config with the given app id and packet "packet1". Success logs "init";
     * failure logs "initFail:" plus the message.
     */
    private void init(String appId) {
        adapter.init(activity, new XCChannelInitConfig(appId, "packet1", true), new XCChannelInitListener() {
            @Override public void onSuccess() { events.add("init"); }
            @Override public void onFail(String message) { events.add("initFail:" + message); }
        });
    }

    /**
     * Login and switch successes both append to users, so the list holds users in the order those
     * callbacks fire.
     */
    private XCChannelLoginListener loginListener(final List<XCChannelUserData> users) {
        return new XCChannelLoginListener() {
            @Override public void onLoginSuccess(XCChannelUserData user) { users.add(user); events.add("login"); }
            @Override public void onLoginFail(String message) { events.add("loginFail:" + message); }
            @Override public void onLoginCancel() { events.add("cancel"); }
            @Override public void onSwitchAccountSuccess(XCChannelUserData user) { users.add(user); events.add("switch"); }
            @Override public void onNoticeGameToSwitchAccount() { events.add("notice"); }
        };
    }

    /**
     * An account with every field set, so the mapping test can check each field arrives in
     * XCChannelUserData. The real-name test reuses its openId and birthday.
     */
    private static SuperLogin account(String openId) {
        SuperLogin login = new SuperLogin();
        login.setOpenId(openId);
        login.setUsername("Ann");
        login.setAreaId("zone9");
        login.setJsonExtra("{}");
        login.setBirthday("2000-01-01");
        login.setAuthenticated(true);
        login.setExtendParam("ext");
        return login;
    }

    @Test
    public void channelInfoPreInitAndInit() {
        // With partner id 0 the adapter is not a CP channel. Setting 1055 flips that and is also
        // what getChannelId returns.
        assertFalse(adapter.isCPChannel());
        channel.setPartnerId(1055);
        assertTrue(adapter.isCPChannel());
        assertEquals(1055, adapter.getChannelId(activity));
        // The channel SDK version is expected as the fixed pair 100 and "1.0.0".
        assertEquals(100L, adapter.getChannelSdkVersionCode(activity));
        assertEquals("1.0.0", adapter.getChannelSdkVersionName(activity));
        assertTrue("no float of the channel's own, so the SDK shows its bubble", adapter.enableSdkBubble(activity));
        assertFalse(adapter.isReadChannelPacketIdFromFile(activity));

        final List<XCCloudData> cloud = new ArrayList<>();
        XCCallback4<XCCloudData> callback = new XCCallback4<XCCloudData>() {
            @Override public void onSuccess(XCCloudData data) { cloud.add(data); }
            @Override public void onFail(String msg) { events.add("preInitFail"); }
        };
        // The first preInit runs with no cloud data set and the second after setCloudData. The
        // callback therefore receives null and then the filled data.
        adapter.preInit(activity, callback);
        CloudData data = new CloudData();
        data.setRunningCloud(true);
        data.setUserPlatform("pc");
        // Device info is parsed from JSON; its android_id is read back later through getCloudData.
        data.setCloudDeviceInfo(CloudDeviceInfo.fromJsonStr("{\"did\":\"d1\",\"ip\":\"127.0.0.1\",\"android_id\":\"a1\"}"));
        channel.setCloudData(data);
        adapter.preInit(activity, callback);
        // Missing cloud data arrives as onSuccess(null), not onFail. preInitFail never shows up in
        // events, which holds only the two init outcomes.
        assertNull(cloud.get(0));
        assertTrue(cloud.get(1).getRunningCloud());
        assertEquals("pc", cloud.get(1).getUserPlatform());
        assertEquals("d1", cloud.get(1).getCloudDeviceInfo().getDid());
        assertEquals("a1", adapter.getCloudData(activity).getCloudDeviceInfo().getAndroid_id());

        // The empty app id must fail and the second init must succeed, in that order in events.
        init("");
        init("app1");
        assertEquals(Arrays.asList("initFail:appId is empty", "init"), events);
        // The packet id given to init must be readable from the channel afterwards.
        assertEquals("packet1", channel.getChannelPacketId(activity));
    }

    @Test
    public void loginAndAccountSwitchBecomeChannelUserData() {
        List<XCChannelUserData> users = new ArrayList<>();
        // This login runs before init and must fail with "not initialized".
        adapter.login(activity, loginListener(users));
        init("app1");
        channel.setAccount(account("open1"));
        // The channel UID is set on XCChannelUtil, not on the account, yet it must appear as
        // getChannelUID of the mapped user.
        XCChannelUtil.setChannelUid("cuid");
        adapter.login(activity, loginListener(users));
        // The account is cleared before switching. The switch must still succeed and yield a new
        // guest, as the assertion further down shows.
        channel.setAccount(null);
        adapter.switchAccount(activity);

        // The switch is reported through onSwitchAccountSuccess only. No "notice" or "cancel"
        // entry may appear.
        assertEquals(Arrays.asList("loginFail:not initialized", "init", "login", "switch"), events);
        XCChannelUserData user = users.get(0);
        assertEquals("open1", user.getOpenId());
        assertEquals("Ann", user.getUsername());
        assertEquals("zone9", user.getZoneId());
        assertEquals("{}", user.getExtraJson());
        assertEquals("2000-01-01", user.getBirthday());
        assertEquals("cuid", user.getChannelUID());
        assertTrue(user.isAuth());
        // The signed-in account with an openId maps to a non-guest user.
        assertFalse(user.isGuest());
        assertEquals("ext", user.getExtendParam());
        assertTrue("the switched-to account is a new tourist", users.get(1).isGuest() && users.get(1).isNewUser());
        assertTrue(adapter.isSwitchAccountAvailable(activity));
    }

    @Test
    public void payAnswersUnpaidUntilPaidAndCarriesTheOrderAnswer() throws Exception {
        XCChannelPayConfig config = new XCChannelPayConfig();
        config.setPrice("6.5");
        config.setQuantity(2);
        config.setSdkOrder("o1");
        config.setSdkProductId("p1");
        // The channel info JSON carries url, method, parameter, callback and an order of its own.
        // The config's sdkOrder "o1" must win over that order.
        config.setChannelInfo("{\"url\":\"http://127.0.0.1/notify\",\"method\":\"POST\",\"parameter\":\"a=1\",\"callback\":\"cb\",\"order\":\"other\"}");
        XCChannelPayListener listener = new XCChannelPayListener() {
            @Override public void onFinished() { events.add("finished"); }
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onFail(String message) { events.add("fail:" + message); }
        };
        init("app1");
        adapter.login(activity, loginListener(new ArrayList<XCChannelUserData>()));
        // The first pay runs with the paid flag false from setUp. It must report "fail:unpaid"
        // while still handing a PayInfo to the channel.
        adapter.pay(activity, config, listener);
        PayInfo payInfo = (PayInfo) channel.getLastData();
        // The price string "6.5" becomes the float 6.5, and quantity 2 becomes productNumber 2.
        assertEquals(6.5f, payInfo.getPrice(), 0f);
        assertEquals(2, payInfo.getProductNumber());
        // No signature is supplied, so sign is expected as an empty string rather than null.
        assertEquals("", payInfo.getSign());
        assertEquals("http://127.0.0.1/notify", payInfo.getResponseOrder().getUrl());
        assertEquals("cb", payInfo.getResponseOrder().getCallback());
        assertEquals("the SDK's order wins over the channel info", "o1", payInfo.getResponseOrder().getOrder());

        channel.setPaid(true);
        // Channel info that is not JSON must not break the pay. The order answer's fields fall
        // back to empty strings, as the method check shows.
        config.setChannelInfo("not json");
        adapter.pay(activity, config, listener);
        assertEquals("", ((PayInfo) channel.getLastData()).getResponseOrder().getMethod());
        // One failure, then one success: the outcome follows only the paid flag at the time of
        // each pay.
        assertEquals(Arrays.asList("init", "login", "fail:unpaid", "finished"), events);
        // getChannelPayExtra returns JSON whose order is the config's sdkOrder, even with the
        // invalid channel info now set.
        assertEquals("o1", new JSONObject(adapter.getChannelPayExtra(activity, config)).getString("order"));
    }

    @Test
    public void roleDataUserCenterExitAndBonusPoints() {
        XCCollectInfo info = new XCCollectInfo();
        info.setEventType(3);
        info.setRoleId("r1");
        info.setLevel("12");
        info.setExtraParams(Collections.singletonMap("k", "v"));
        // Event type, role level and extra params are copied into a CollectInfo; the level string
        // "12" becomes the int 12.
        adapter.collectData(activity, info);
        CollectInfo collected = (CollectInfo) channel.getLastData();
        assertEquals(3, collected.getDataType());
        assertEquals(12, collected.getRoleLevel());
        assertEquals("v", collected.getExtraParams().get("k"));
        // A non-numeric level must become 0 instead of throwing.
        info.setLevel("twelve");
        adapter.collectData(activity, info);
        assertEquals(0, ((CollectInfo) channel.getLastData()).getRoleLevel());
        assertTrue(adapter.needMoreGameInfo(activity));

        // The user center is offered only after init and login.
        assertFalse(adapter.isUserCenterAvailable(activity));
        init("app1");
        adapter.login(activity, loginListener(new ArrayList<XCChannelUserData>()));
        assertTrue(adapter.isUserCenterAvailable(activity));
        // showUserCenter reaches the channel as enterPlatform, checked at the end through
        // channel.calls.
        adapter.showUserCenter(activity);
        // Only onShowExitDialog may fire here; the events list at the end has no "exit".
        adapter.showExit(activity, new XCExitCallback() {
            @Override public void onShowExitDialog() { events.add("dialog"); }
            @Override public void onExitGame() { events.add("exit"); }
        });
        // Bonus points report as disabled, yet showBonusPoints below still passes its config to
        // the channel.
        assertFalse(adapter.isBonusPointsEnabled(activity));
        XCBonusConfig bonus = new XCBonusConfig();
        bonus.setOpenId("open1");
        bonus.setRoleName("Ann");
        adapter.showBonusPoints(activity, bonus);
        // The role name is copied into a BonusConfig, the last data the channel received.
        assertEquals("Ann", ((BonusConfig) channel.getLastData()).getRoleName());
        assertEquals(Arrays.asList("init", "login", "dialog"), events);
        // containsAll checks only that these three channel calls happened, in any order and among
        // others.
        assertTrue(channel.calls.containsAll(Arrays.asList("enterPlatform", "logout", "showBonusPoints")));
    }

    @Test
    public void realNameCheckReportsTheSignedInAccount() {
        final List<XCAuthResult> results = new ArrayList<>();
        XCSimpleCallback<XCAuthResult> callback = new XCSimpleCallback<XCAuthResult>() {
            @Override
            public void callback(XCAuthResult result) {
                results.add(result);
            }
        };
        // ID auth is reported as supported even before init.
        assertTrue(adapter.isChannelSupportIDAuth(activity));
        // Runs before init and login, so the first result must be unauthenticated.
        adapter.doChannelIDAuth(activity, callback);
        init("app1");
        channel.setAccount(account("open7"));
        adapter.login(activity, loginListener(new ArrayList<XCChannelUserData>()));
        adapter.doChannelIDAuth(activity, callback);

        assertFalse(results.get(0).isAuth());
        // The second result carries the signed-in account's openId as channel UID, along with its
        // birthday and authenticated flag.
        assertEquals("open7", results.get(1).getChannelUID());
        assertEquals("2000-01-01", results.get(1).getBirthday());
        assertTrue(results.get(1).isAuth());
    }

    @Test
    public void lifecycleReleaseAndCommonApis() {
        // Each lifecycle forward must record its own method name on the channel, in call order.
        adapter.onCreate(activity);
        adapter.onStart(activity);
        adapter.onRestart(activity);
        adapter.onResume(activity);
        adapter.onSaveInstanceState(activity, new Bundle());
        adapter.onConfigurationChanged(activity, new Configuration());
        adapter.onWindowFocusChanged(activity, true);
        adapter.onNewIntent(activity, new Intent());
        adapter.onActivityResult(activity, 1, 0, null);
        adapter.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        adapter.onPause(activity);
        adapter.onStop(activity);
        adapter.onDestroy(activity);
        // releaseSDK shows up on the channel as "exit", the last entry of the list checked next.
        adapter.releaseSDK(activity);
        assertEquals(Arrays.asList("onCreate", "onStart", "onRestart", "onResume", "onSaveInstanceState",
                "onConfigurationChanged", "onWindowFocusChanged", "onNewIntent",
                "onActivityResult", "onRequestPermissionsResult", "onPause", "onStop", "onDestroy", "exit"), channel.calls);

        // Cleared so the common-api assertion sees only the calls made below.
        channel.calls.clear();
        adapter.commonApi1(activity, "a");
        adapter.commonApi2(activity, "b");
        // commonApi3 and commonApi4 return their argument unchanged.
        assertEquals("c", adapter.commonApi3(activity, "c"));
        assertEquals("d", adapter.commonApi4(activity, "d"));
        // commonApi5 answers through its callback with the argument it was given.
        adapter.commonApi5(activity, new XCSimpleCallback<String>() {
            @Override
            public void callback(String data) {
                events.add("api5:" + data);
            }
        }, "e");
        XCCallback<String> callback = new XCCallback<String>() {
            @Override
            public void onSuccess(String result) {
                events.add("api6:" + result.length());
            }

            @Override
            public void onError(XCError error) {
                events.add("api6error:" + error.getErrorCode() + ":" + error.getErrorMsg());
            }
        };
        // With the argument "ff", onSuccess gets it and logs its length 2. With no argument,
        // onError must fire with code -1 and "no argument".
        adapter.commonApi6(activity, callback, "ff");
        adapter.commonApi6(activity, callback);

        assertEquals(Arrays.asList("api5:e", "api6:2", "api6error:-1:no argument"), events);
        // The fourth and fifth recorded names are commonApi5 then commonApi4, although the
        // adapter's commonApi4 is called first. Both commonApi6 calls record commonApi6.
        assertEquals(Arrays.asList("commonApi1", "commonApi2", "commonApi3", "commonApi5", "commonApi4", "commonApi6", "commonApi6"),
                channel.calls);
    }
}
