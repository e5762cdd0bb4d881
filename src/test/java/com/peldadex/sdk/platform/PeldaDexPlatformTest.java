package com.peldadex.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.peldadex.sdk.PayParams;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.UserExtraData;
import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.additional.GameArchiveInfo;
import com.peldadex.sdk.additional.GiftCodeInfo;
import com.peldadex.sdk.additional.listener.PeldaDexGiftCodeListener;
import com.peldadex.sdk.bean.ShareParams;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.impl.TDReporter;
import com.peldadex.sdk.report.ReporterPlugins;
import com.peldadex.sdk.utils.network.Connection;
import com.peldadex.sdk.webview.BridgeWebView;
import com.xiaomi.mgp.sdk.MiGamePlatform;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.plugins.pay.MiGameOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;
import stub.peldadex.PeldaDexServer;

/**
 * The publisher SDK's jobs driven through PeldaDexPlatform the way COK calls it, against the MiGame
 * channel stand-in and the account/pay server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PeldaDexPlatformTest {
    private final SdkHarness h = new SdkHarness();

    @Before
    public void setUp() throws Exception {
        h.setUp();
    }

    @After
    public void tearDown() throws Exception {
        h.tearDown();
    }

    private PayParams payParams(double price) {
        PayParams params = new PayParams();
        params.setProductId("gold_60");
        params.setProductName("60 gold");
        params.setProductDesc("60 gold");
        params.setPrice(price);
        params.setBuyNum(1);
        params.setCurrencyType("CNY");
        params.setServerId("7");
        params.setRoleId("role-1");
        params.setRoleName("Knight");
        params.setRoleLevel(12);
        params.setVip("1");
        params.setExtension("game-order-42");
        params.setGameOrderId("migame123");
        return params;
    }

    private void pay(PayParams params, String expected) {
        SdkHarness.passClickGuard();
        h.events.clear();
        PeldaDexPlatform.getInstance().pay(h.activity, params);
        SdkHarness.waitFor(() -> h.events.contains(expected));
    }

    @Test
    public void initLoginAndRoleReportReachTheServerAndAnalytics() throws Exception {
        h.init();
        assertEquals("init:1", h.events.get(0));
        h.login();
        UToken token = h.loginToken;
        assertTrue(token.isSuc());
        PeldaDexServer.Account account = h.server.getAccount(Long.parseLong(token.getUserID()));
        assertEquals(account.accessToken, token.getToken());
        assertFalse(token.isTouristAccount());
        assertEquals(token.getUserID(), PeldaDexSDK.getInstance().getUToken().getUserID());
        // every server request carries the device stamp
        JSONObject authParams = h.server.getLastParams("/user/getToken_v3");
        assertTrue(authParams.has("ua"));
        assertTrue(authParams.has("deviceInfo"));

        // role data as COK.triggerEventLoginComplete sends it
        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setRoleID("role-1");
        data.setRoleName("Knight");
        data.setRoleLevel("12");
        data.setServerID(7);
        data.setServerName("S7");
        PeldaDexPlatform.getInstance().submitExtraData(data);
        PeldaDexPlatform.getInstance().submitGameRoleProfile("role-1", "Knight", "7", "S7", "12");
        SdkHarness.waitFor(() -> !h.server.getRoles().isEmpty());
        JSONObject role = h.server.getRoles().get(0);
        assertEquals("role-1", role.getString("roleId"));
        assertEquals(token.getUserID(), role.getString("userID"));

        // the analytics pipeline delivers SDK events to the ThinkingData reporter, logged in as the role
        ThinkingAnalyticsSDK td = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(h.activity, h.config.get("PeldaDex_TD_APPID"), ""));
        SdkHarness.waitFor(() -> "role-1".equals(td.getAccountId()));
        // a listed reporter whose class is not in the build leaves the later ones loaded
        assertTrue(new ReporterPlugins(new JSONObject("{\"ireporters\":[{\"type\":1,\"name\":\"com.peldadex.sdk.impl.NoSuchReporter\"},"
                + "{\"type\":1082,\"name\":\"com.peldadex.sdk.impl.TDReporter\"}]}")).getReporterPlugins().get(1082) instanceof TDReporter);
        SdkHarness.waitFor(() -> {
            for (JSONObject event : td.getEvents()) {
                if (event.toString().contains("165.63.2.1.2490")) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A GET carries the parameters added to it, once though it is tried again. */
    @Test
    public void aGetCarriesTheParametersAddedToIt() throws Exception {
        h.init();
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setResponseCode(500));
        web.enqueue(new MockResponse().setBody("ok"));
        web.start();
        try {
            Connection connection = new Connection(web.url("/list?page=1").toString());
            connection.addParamter("lang", "en");
            connection.setEnableRetry(true);
            assertEquals("ok", connection.execute().getContent());
            assertEquals("/list?page=1&lang=en", web.takeRequest().getPath());
            assertEquals("/list?page=1&lang=en", web.takeRequest().getPath());
        } finally {
            web.shutdown();
        }
    }

    @Test
    public void loginReportsCancelChannelFailureAndServerRefusal() {
        h.init();
        MiGamePlatform.getInstance().setLoginAnswer(MiGamePlatform.LOGIN_CANCEL);
        PeldaDexPlatform.getInstance().login(h.activity);
        SdkHarness.waitFor(() -> h.events.contains("login:43"));

        SdkHarness.passClickGuard();
        MiGamePlatform.getInstance().setLoginAnswer(MiGamePlatform.LOGIN_FAILED);
        PeldaDexPlatform.getInstance().login(h.activity);
        SdkHarness.waitFor(() -> h.events.contains("login:5"));

        SdkHarness.passClickGuard();
        h.events.clear();
        MiGamePlatform.getInstance().setLoginAnswer(MiGamePlatform.LOGIN_SUCCESS);
        h.server.setAnswer("/user/getToken_v3", 1003);
        PeldaDexPlatform.getInstance().login(h.activity);
        SdkHarness.waitFor(() -> h.events.contains("login:5"));
        assertEquals(1003, h.loginToken.getCode());
        assertEquals(null, PeldaDexSDK.getInstance().getUToken());
    }

    @Test
    public void payTakesTheOrderFromTheServerAndAnswersUnpaidUnlessSetPaid() {
        h.init();
        // before login the server gives no order: a toast, and the channel is not asked
        SdkHarness.passClickGuard();
        PeldaDexPlatform.getInstance().pay(h.activity, payParams(6.0));
        SdkHarness.waitFor(() -> "获取订单失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MiGamePlatform.getInstance().getOrders().isEmpty());

        h.login();
        pay(payParams(6.0), "pay:11");
        assertEquals(1, h.server.getOrders().size());
        PeldaDexServer.Order serverOrder = h.server.getOrders().get(0);
        assertEquals(600, serverOrder.money);
        MiGameOrder channelOrder = MiGamePlatform.getInstance().getOrders().get(0);
        assertEquals(serverOrder.orderID, channelOrder.getCpOrderId());
        assertEquals("600", channelOrder.getMoney());
        assertEquals("game-order-42", channelOrder.getCpTransparent());

        MiGamePlatform.getInstance().setPayAnswer(MiGamePlatform.PAY_CANCEL);
        pay(payParams(0.29), "pay:33");
        assertEquals("29", MiGamePlatform.getInstance().getOrders().get(1).getMoney());

        MiGamePlatform.getInstance().setPayAnswer(MiGamePlatform.PAY_SUCCESS);
        pay(payParams(6.0), "pay:10");
        assertEquals(3, h.server.getOrders().size());
    }

    @Test
    public void payWithoutARoleIdStillGetsAnOrderFromTheServer() {
        h.init();
        h.login();
        // no role id: the order request and its signature must agree on the empty role
        PayParams params = payParams(6.0);
        params.setRoleId(null);
        pay(params, "pay:11");
        assertEquals(1, h.server.getOrders().size());
        assertEquals(h.server.getOrders().get(0).orderID, MiGamePlatform.getInstance().getOrders().get(0).getCpOrderId());
    }

    @Test
    public void singleGameReplaysAStoredOrderOnceTheServerHasItPaid() throws Exception {
        h.meta.putString("PeldaDex_SINGLE_GAME", "true");
        h.init();
        h.login();
        pay(payParams(6.0), "pay:11");
        String orderID = h.server.getOrders().get(0).orderID;
        UserExtraData enter = new UserExtraData();
        enter.setDataType(3);
        enter.setRoleID("role-1");

        // entering the game checks the stored order: not paid yet, so it stays and nothing is delivered
        PeldaDexPlatform.getInstance().submitExtraData(enter);
        SdkHarness.waitFor(() -> h.server.getRequestLog().contains("POST /u8server/pay/queryOrder_v3"));
        Thread.sleep(300);
        SdkHarness.waitFor(() -> true);
        assertFalse(h.events.contains("singlePay:10"));
        assertTrue(com.peldadex.sdk.utils.StoreUtils.getString(h.activity, "xmgamepaystorekey").contains(orderID));

        h.server.markPaid(orderID);
        PeldaDexPlatform.getInstance().submitExtraData(enter);
        SdkHarness.waitFor(() -> h.events.contains("singlePay:10"));
        assertEquals("[]", com.peldadex.sdk.utils.StoreUtils.getString(h.activity, "xmgamepaystorekey"));
    }

    @Test
    public void touristLoginThenBindToTheChannelAccount() {
        h.init();
        PeldaDexPlatform.getInstance().touristLogin(h.activity);
        SdkHarness.waitFor(() -> h.events.contains("login:4"));
        UToken tourist = h.loginToken;
        assertTrue(tourist.isTouristAccount());
        PeldaDexServer.Account account = h.server.getAccount(Long.parseLong(tourist.getUserID()));
        assertTrue(account.tourist);
        assertTrue(MiGamePlatform.getInstance().isTouristAccount());

        SdkHarness.passClickGuard();
        PeldaDexPlatform.getInstance().bindTouristLogin(h.activity, tourist.getUserID());
        SdkHarness.waitFor(() -> h.events.contains("bind:31001"));
        assertFalse(account.tourist);
        assertEquals(tourist.getUserID(), h.bindToken.getUserID());
        assertFalse(PeldaDexSDK.getInstance().getUToken().isTouristAccount());

        // a formal account cannot be bound again
        SdkHarness.passClickGuard();
        PeldaDexPlatform.getInstance().bindTouristLogin(h.activity, tourist.getUserID());
        SdkHarness.waitFor(() -> h.events.contains("bind:31006"));
    }

    @Test
    public void touristLoginFallsBackToFormalLoginWhenTheServerRefusesTourists() {
        h.init();
        h.server.setTouristAllowed(false);
        PeldaDexPlatform.getInstance().touristLogin(h.activity);
        SdkHarness.waitFor(() -> h.events.contains("login:4"));
        assertFalse(h.loginToken.isTouristAccount());
        assertTrue(h.server.getRequestLog().contains("POST /u8server/user/getToken_v3"));
        assertFalse(h.server.getRequestLog().contains("POST /u8server/user/touristLogin_v3"));
    }

    @Test
    public void accountShareExitAndLifecycleGoToTheChannel() {
        h.init();
        h.login();
        List<String> calls = MiGameSdk.getInstance().getCalls();

        // lifecycle as COK forwards it
        PeldaDexSDK.getInstance().onStart();
        PeldaDexSDK.getInstance().onResume();
        PeldaDexSDK.getInstance().onPause();
        PeldaDexSDK.getInstance().onActivityResult(3, 4, new Intent());
        PeldaDexSDK.getInstance().onStop();
        PeldaDexSDK.getInstance().onDestroy();
        assertTrue(calls.containsAll(Arrays.asList("onStart", "onResume", "onPause", "onActivityResult:3:4", "onStop", "onDestroy")));

        // the channel has no exit screen: the game's own exit runs
        List<String> exits = new ArrayList<>();
        PeldaDexPlatform.getInstance().exitSDK(() -> exits.add("game exit"));
        assertEquals(1, exits.size());

        ShareParams share = new ShareParams();
        share.setTitle("title");
        share.setContent("content");
        share.setSourceUrl("http://127.0.0.1/share");
        share.setSourceName("pic.png");
        PeldaDexPlatform.getInstance().shareLink(h.activity, share);
        PeldaDexPlatform.getInstance().sharePhoto(h.activity, share);
        SdkHarness.waitFor(() -> h.events.stream().filter("share:23"::equals).count() == 2);
        assertEquals(10010, MiGamePlatform.getInstance().getShares().get(0).getType());
        assertEquals(10020, MiGamePlatform.getInstance().getShares().get(1).getType());
        assertEquals("pic.png", MiGamePlatform.getInstance().getShares().get(1).getImageName());

        PeldaDexPlatform.getInstance().openUserCenter();
        assertTrue(calls.contains("openUserCenter"));

        PeldaDexPlatform.getInstance().logout();
        SdkHarness.waitFor(() -> h.events.contains("logout:8"));
        assertEquals(null, PeldaDexSDK.getInstance().getUToken());
    }

    @Test
    public void serverExtrasProductsPurchasesGiftCodesKrvAndCloudSave() throws Exception {
        h.server.putProduct("gold_60", "60 gold", 600, "CNY");
        h.server.putGiftCode("WELCOME", new JSONArray().put(new JSONObject().put("productId", "gold_60").put("productName", "60 gold").put("count", 2)));
        h.server.setKrvConfig(new JSONObject().put("promo", "spring"));
        h.init();
        h.login();

        PeldaDexPlatform.getInstance().fetchProducts(h.activity, Arrays.asList("gold_60"));
        SdkHarness.waitFor(() -> h.events.contains("products:52011"));
        assertEquals("60 gold", h.products.get("gold_60").getProductTitle());
        // an unknown product is a failure with an empty map, not null
        PeldaDexPlatform.getInstance().fetchProducts(h.activity, Arrays.asList("nothing"));
        SdkHarness.waitFor(() -> h.events.contains("products:520012"));
        assertTrue(h.products.isEmpty());

        MiGamePlatform.getInstance().setPayAnswer(MiGamePlatform.PAY_SUCCESS);
        pay(payParams(6.0), "pay:10");
        h.server.markPaid(h.server.getOrders().get(0).orderID);
        List<String> owned = new CopyOnWriteArrayList<>();
        PeldaDexPlatform.getInstance().queryPurchase(h.activity, (success, ids) -> {
            if (success) {
                owned.addAll(ids);
            }
            owned.add("done");
        });
        SdkHarness.waitFor(() -> owned.contains("done"));
        assertEquals(Arrays.asList("gold_60", "done"), owned);

        // the customer service page opens with the account's details from the server
        PeldaDexPlatform.getInstance().openCustomerService(h.activity, "COK", "Knight", "S7", "3");
        SdkHarness.waitFor(() -> Shadows.shadowOf(h.activity).peekNextStartedActivity() != null);
        Map<?, ?> cookie = (Map<?, ?>) Shadows.shadowOf(h.activity).getNextStartedActivity().getSerializableExtra("cookie");
        assertEquals("600", cookie.get("money")); // the paid 6.00 order, in cents
        assertEquals(h.loginToken.getUserID(), cookie.get("uid"));
        assertFalse(((String) cookie.get("recentpay")).isEmpty());
        assertEquals("Knight", cookie.get("rolename"));

        List<Object> gifts = new CopyOnWriteArrayList<>();
        PeldaDexGiftCodeListener giftListener = new PeldaDexGiftCodeListener() {
            @Override
            public void onSuccess(List<GiftCodeInfo> list) {
                gifts.add(list.get(0).getProductId() + "x" + list.get(0).getCount());
            }

            @Override
            public void onFailed(int code) {
                gifts.add(code);
            }
        };
        PeldaDexPlatform.getInstance().exchangeGiftCode(h.activity, "WELCOME", giftListener);
        SdkHarness.waitFor(() -> gifts.size() == 1);
        PeldaDexPlatform.getInstance().exchangeGiftCode(h.activity, "WELCOME", giftListener);
        SdkHarness.waitFor(() -> gifts.size() == 2);
        assertEquals(Arrays.asList("gold_60x2", 3002), gifts);

        List<String> krv = new CopyOnWriteArrayList<>();
        PeldaDexPlatform.getInstance().loadKrvConfig(h.activity, (code, config) -> krv.add(code + ":" + config));
        SdkHarness.waitFor(() -> !krv.isEmpty());
        assertEquals("1:{\"promo\":\"spring\"}", krv.get(0));

        List<Object> archive = new CopyOnWriteArrayList<>();
        PeldaDexPlatform.getInstance().saveGameArchive(h.activity, new GameArchiveInfo("slot1", "{\"level\":12}"), archive::add);
        SdkHarness.waitFor(() -> !archive.isEmpty());
        assertEquals(1, archive.get(0));
        PeldaDexPlatform.getInstance().loadGameArchive(h.activity, (code, info) -> archive.add(info));
        SdkHarness.waitFor(() -> archive.size() == 2);
        GameArchiveInfo loaded = (GameArchiveInfo) archive.get(1);
        assertEquals("slot1", loaded.getFileName());
        assertEquals("{\"level\":12}", loaded.getFileDataStr());
    }

    @Test
    public void loadingAnArchiveWhoseDownloadIsMissingReportsAnError() throws Exception {
        h.init();
        h.login();
        List<Object> archive = new CopyOnWriteArrayList<>();
        PeldaDexPlatform.getInstance().saveGameArchive(h.activity, new GameArchiveInfo("slot1", "{\"level\":12}"), archive::add);
        SdkHarness.waitFor(() -> !archive.isEmpty());
        assertEquals(1, archive.get(0));
        // the server still points at the archive, but its storage no longer has the object
        java.lang.reflect.Field objects = PeldaDexServer.class.getDeclaredField("archiveObjects");
        objects.setAccessible(true);
        ((Map<?, ?>) objects.get(h.server)).clear();
        PeldaDexPlatform.getInstance().loadGameArchive(h.activity, (code, info) -> archive.add(code));
        SdkHarness.waitFor(() -> archive.size() == 2);
        assertEquals(2, archive.get(1));
    }

    @Test
    public void webPageBridgeAndPrivacyConsent() throws Exception {
        h.init();
        h.login();

        PeldaDexPlatform.getInstance().openFAQ(h.activity);
        Intent intent = Shadows.shadowOf(h.activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebView view = (WebView) ((android.view.ViewGroup) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(intent.getStringExtra("url"), Shadows.shadowOf(view).getLastLoadedUrl());
        BridgeWebView.JsBridge bridge = (BridgeWebView.JsBridge) Shadows.shadowOf(view).getJavascriptInterface(BridgeWebView.JS_INTERFACE);
        bridge.callHandler("rechargeCallback", "{\"orderID\":\"o-9\",\"productID\":\"gold_60\",\"productName\":\"60 gold\"}", "cb1");
        SdkHarness.waitFor(() -> h.events.contains("recharge:0"));
        assertEquals("o-9", h.rechargeOrder.getOrderID());
        bridge.callHandler("close", "", "cb2");
        SdkHarness.waitFor(web::isFinishing);

        // the game did not accept a privacy policy of its own: after login the SDK asks, and the
        // consent goes to the server
        PeldaDexSDK.getInstance().onLogout(8, "");
        h.events.clear();
        PeldaDexPlatform platform = PeldaDexPlatform.getInstance();
        java.lang.reflect.Field config = PeldaDexSDK.class.getDeclaredField("appConfig");
        config.setAccessible(true);
        config.set(PeldaDexSDK.getInstance(), new com.peldadex.sdk.AppConfig.Builder().setCustomPrivacyPolicyAccepted(false).build());
        SdkHarness.passClickGuard();
        platform.login(h.activity);
        SdkHarness.waitFor(() -> h.events.contains("login:4"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int agree = web.getResources().getIdentifier("btn_privacy_agree", "id", web.getPackageName());
        dialog.findViewById(agree).performClick();
        SdkHarness.waitFor(() -> h.events.contains("privacy:1018"));
        SdkHarness.waitFor(() -> !h.server.getPrivacyGrants().isEmpty()
                && h.server.getPrivacyGrants().toString().contains(h.loginToken.getUserID()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aJavaCrashReachesAnalyticsThroughXCrash() throws Exception {
        h.init();
        // an exception nothing catches, on a thread of the game's, goes to the handler xCrash set
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "game-worker");
        crashing.start();
        crashing.join();
        ThinkingAnalyticsSDK td = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(h.activity, h.config.get("PeldaDex_TD_APPID"), ""));
        JSONObject[] crash = new JSONObject[1];
        SdkHarness.waitFor(() -> {
            for (JSONObject event : td.getEvents()) {
                if (event.toString().contains("165.0.0.0.9426")) {
                    crash[0] = event;
                    return true;
                }
            }
            return false;
        });
        // the crash event, typed as a Java crash from xCrash's log file
        JSONObject props = crash[0].getJSONObject("properties").getJSONObject("onetrack_json").getJSONObject("properties");
        assertEquals("collapse", props.getString("event"));
        assertEquals(0, props.getInt("type"));
    }
}
