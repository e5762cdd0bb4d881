/*
 * Gives each SDK test the same starting point and a way to watch the SDK's asynchronous answers.
 * setUp clears static SDK state, reads the developer config from the assets, starts a local
 * PeldaDexServer with those keys and writes its URLs into the package meta-data before an activity
 * is built. Every callback of the shared listener appends a "name:code" entry to events and keeps
 * the last token, product map or order. A test drives PeldaDexPlatform and then calls waitFor
 * until the entry it expects appears. init must run before login, and tearDown stops the server.
 */
package com.peldadex.sdk.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.peldadex.sdk.AppConfig;
import com.peldadex.sdk.PeldaDexArea;
import com.peldadex.sdk.PeldaDexOrder;
import com.peldadex.sdk.PeldaDexProduct;
import com.peldadex.sdk.bean.UPurchase;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.report.ReporterAssetsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.peldadex.PeldaDexServer;

/**
 * Test set-up for the publisher SDK: a fresh SDK state, the server stand-in, an activity and a
 * listener that records what the SDK reports, the way COK drives PeldaDexPlatform.
 */
class SdkHarness {
    /**
     * Fully qualified names of the classes whose static state resetSingletons clears;
     * Class.forName also loads and initialises each one, and a name that cannot be found makes
     * setUp throw ClassNotFoundException.
     */
    private static final String[] SINGLETONS = {
            "com.peldadex.sdk.platform.PeldaDexPlatform", "com.peldadex.sdk.PeldaDexSDK",
            "com.peldadex.sdk.plugin.PeldaDexUser", "com.peldadex.sdk.plugin.PeldaDexPay",
            "com.peldadex.sdk.plugin.PeldaDexShare", "com.peldadex.sdk.plugin.PeldaDexPoints",
            "com.peldadex.sdk.OSDK", "com.peldadex.sdk.utils.XmToken", "com.peldadex.sdk.constants.PathConstants",
            "com.peldadex.sdk.ReportSDK", "com.peldadex.sdk.utils.tourist.TouristUtil",
            "com.peldadex.sdk.PeldaDexLoginController", "com.peldadex.sdk.PeldaDexVisitorID",
            "com.peldadex.sdk.base.PluginFactory", "com.peldadex.sdk.utils.SharedPreferenceUtil",
            "com.peldadex.sdk.PeldaDexPrivacy", "com.peldadex.sdk.additional.GiftCodeUitl",
            "com.peldadex.sdk.additional.GameArchiveUtil", "com.peldadex.sdk.additional.GameKRVConfigUtil",
            "com.peldadex.sdk.additional.GameProductUitl", "com.peldadex.sdk.manager.UserDataManager",
            "com.peldadex.sdk.utils.BtnClickUtil", "com.peldadex.sdk.adreport.ReportHelper",
            "com.xiaomi.mgp.sdk.MiGamePlatform", "com.xiaomi.mgp.sdk.MiGameSdk",
            "com.commoncomponent.apimonitor.ApiMonitorManager"};

    /**
     * Listener callbacks may arrive on SDK background threads while the test thread polls, hence a
     * copy-on-write list and volatile fields for the values below.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    volatile UToken loginToken;
    volatile UToken bindToken;
    volatile Map<String, PeldaDexProduct> products;
    volatile PeldaDexOrder rechargeOrder;
    PeldaDexServer server;
    Activity activity;
    Map<String, String> config;
    /** The manifest meta-data the SDK reads over its asset config. */
    Bundle meta;

    /**
     * Never filters: every callback records its name, and its code where there is one, so a test
     * can check both that an answer came and in which order, for example "init:1" before
     * "login:4".
     */
    final PeldaDexInitListener listener = new PeldaDexInitListener() {
        @Override
        public void onInitResult(int code, String message) {
            events.add("init:" + code);
        }

        @Override
        public void onTouristBindResult(int code, UToken token) {
            bindToken = token;
            events.add("bind:" + code);
        }

        @Override
        public void onLoginResult(int code, UToken token) {
            loginToken = token;
            events.add("login:" + code);
        }

        @Override
        public void onLogout(int code, String message) {
            events.add("logout:" + code);
        }

        @Override
        public void onSwitchAccount(UToken token) {
            events.add("switch");
        }

        @Override
        public void onPurchaseResult(int code, String message, UPurchase purchase) {
            events.add("purchase:" + code);
        }

        @Override
        public void onRechargeResult(int retCode, PeldaDexOrder order) {
            rechargeOrder = order;
            events.add("recharge:" + retCode);
        }

        @Override
        public void onSinglePayResult(int retCode, PeldaDexOrder order) {
            events.add("singlePay:" + retCode);
        }

        @Override
        public void onFetchProductsResult(int statusCode, Map<String, PeldaDexProduct> map) {
            products = map;
            events.add("products:" + statusCode);
        }

        @Override
        public void onFirstTouristLogin() {
            events.add("firstTourist");
        }

        @Override
        public void onPayResult(int statusCode, String info) {
            events.add("pay:" + statusCode);
        }

        @Override
        public void onShareResult(int statusCode, String info) {
            events.add("share:" + statusCode);
        }

        @Override
        public void onPrivacyResult(int statusCode, String info) {
            events.add("privacy:" + statusCode);
        }

        @Override
        public void onCustomInitResult(String parm) {
            events.add("customInit");
        }

        @Override
        public void onResult(int statusCode, String info) {
            events.add("result:" + statusCode);
        }

        @Override
        public void onDestroy() {
            events.add("destroy");
        }
    };

    /**
     * Puts back the default of each selected non-final static field: 0 for long and int, false for
     * boolean, null for references. Other primitive types such as double keep their value.
     */
    static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> clazz = Class.forName(name);
            for (Field field : clazz.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Instance fields have nothing to reset, and a static final field cannot be
                // written through reflection, so both are skipped.
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                Class<?> type = field.getType();
                // the singletons themselves, and the state kept beside them by the classes that
                // keep more than their instance (click times, visitor id)
                if (type != clazz && !name.endsWith("BtnClickUtil") && !name.endsWith("PeldaDexVisitorID")) {
                    // In the other classes a static field of another type, for example a cached
                    // map, keeps its value from the previous test.
                    continue;
                }
                field.setAccessible(true);
                if (type == long.class) {
                    field.setLong(null, 0L);
                } else if (type == int.class) {
                    field.setInt(null, 0);
                } else if (type == boolean.class) {
                    field.setBoolean(null, false);
                } else if (!type.isPrimitive()) {
                    field.set(null, null);
                }
            }
        }
    }

    /** Fresh SDK state, the server stand-in on a free port, meta-data pointing the SDK at it. */
    void setUp() throws Exception {
        // Runs first, so the SDK starts without the instances, click times or visitor id a
        // previous test left in static fields.
        resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        // Read from the same assets file the SDK reads, so the server gets the app key and key
        // pair the SDK is configured with.
        config = ReporterAssetsUtils.obtainAssetsConfigs(app, "peldadex_developer_config.properties");
        server = new PeldaDexServer(config.get("PeldaDex_APPKEY"), config.get("PeldaDex_PUBKEY"), config.get("PeldaDex_PRIKEY"));
        server.start(0);
        // This is the package info Robolectric's package manager serves, so meta-data put into it
        // is what the SDK later reads; a missing metaData Bundle is created first.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        meta = info.applicationInfo.metaData;
        // Both URLs lead to the local server, the privacy one at its fixed path under root().
        info.applicationInfo.metaData.putString("PeldaDexSERVER_URL", server.url());
        info.applicationInfo.metaData.putString("PeldaDex_PRIVACY_SUBMIT_URL",
                server.root() + "/scorpio-msg/api/msg/privacy/v1/user?signature=");
        // Built last, once the meta-data is in place, and taken through create, start and resume
        // by setup().
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /** Inits the SDK as COK does and waits for the init result. */
    void init() {
        AppConfig appConfig = new AppConfig.Builder()
                .setGameArea(PeldaDexArea.CN)
                .setCustomPrivacyPolicyAccepted(true)
                .setFasterLoginIsSilence(false)
                .build();
        // The listener given here is the one that later records login and every other result,
        // since login() passes none.
        PeldaDexPlatform.getInstance().init(activity, appConfig, listener);
        // Returns only once init is recorded with code 1; any other init code leaves waitFor to
        // time out after 15 seconds.
        waitFor(() -> events.contains("init:1"));
    }

    void login() {
        PeldaDexPlatform.getInstance().login(activity);
        // events is never cleared, so a "login:4" left from an earlier login in the same test ends
        // this wait at once.
        waitFor(() -> events.contains("login:4"));
    }

    /** Runs the main looper and lets background work finish until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline, since background threads run in real time while Robolectric's
        // looper clock does not move on its own.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs every task already due on the main looper, delivering callbacks the SDK posted
            // there; the condition is checked after each pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives SDK worker threads and the server time to run before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Lets the clock pass the SDK's double-click guard. */
    static void passClickGuard() {
        // Moves Robolectric's SystemClock forward two seconds without sleeping, so a click soon
        // after the last one is not taken as a double click; wall-clock time is untouched.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
    }
}
