/*
 * Tests the game's launch activity together with the publisher SDK and the game's account server,
 * both running on local ports. setUp resets the SDK's singletons, starts a PeldaDexServer with the
 * keys from the app's asset config, and writes its URLs into the manifest meta-data. It also
 * starts a GameAccountServer that accepts a uid and token only when the token is that account's
 * current access token. Each test launches COK, answers the consent dialog, then drives
 * PublishImpl and watches what reaches the game through NativeGame's recorded calls.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.dalrolio.chatservice.model.LiveDataBus;
import com.hcg.server.account.GameAccountServer;
import com.mellaren.of.publish.PublishImpl;
import com.parse.Parse;
import com.peldadex.sdk.platform.PeldaDexPlatform;
import com.peldadex.sdk.report.ReporterAssetsUtils;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.IF.IF;
import org.dalvaria.stac.empire.pay.PayItemData;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import stub.bugly.ShadowCrashReport;
import stub.peldadex.PeldaDexServer;

@RunWith(RobolectricTestRunner.class)
public class COKTest {
    private PeldaDexServer sdkServer;
    private GameAccountServer accountServer;

    @Before
    public void setUp() throws Exception {
        // a fresh publisher SDK, as its own tests set it up
        Method reset = Class.forName("com.peldadex.sdk.platform.SdkHarness").getDeclaredMethod("resetSingletons");
        reset.setAccessible(true);
        reset.invoke(null);
        NativeGame.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Reads the SDK's keys from the app's assets, so the local server signs and verifies with
        // the same keys the SDK uses.
        Map<String, String> config = ReporterAssetsUtils.obtainAssetsConfigs(app, "peldadex_developer_config.properties");
        sdkServer = new PeldaDexServer(config.get("PeldaDex_APPKEY"), config.get("PeldaDex_PUBKEY"), config.get("PeldaDex_PRIKEY"));
        sdkServer.start(0);
        // Robolectric's package info can be changed, so meta-data written here is what the SDK
        // reads at init. A missing Bundle is created first.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("PeldaDexSERVER_URL", sdkServer.url());
        info.applicationInfo.metaData.putString("PeldaDex_PRIVACY_SUBMIT_URL", sdkServer.root() + "/scorpio-msg/api/msg/privacy/v1/user?signature=");
        // The SDK's own crash-report id; the first test checks it as the second id the crash
        // reporter was started with.
        info.applicationInfo.metaData.putString("PeldaDex_BUGLY_ID", "sdk-bugly-id");
        // The session check passes only for an existing SDK account whose current access token
        // equals the token given. A logout followed by a new login changes that token.
        accountServer = new GameAccountServer((uid, token) -> {
            PeldaDexServer.Account account = sdkServer.getAccount(Long.parseLong(uid));
            return account != null && token.equals(account.accessToken);
        });
        accountServer.start();
        // The game answers these natives with fixed values. nativeGetAccountUrl sends the session
        // check to the local account server.
        NativeGame.set("nativeGetAccountUrl", accountServer.url());
        NativeGame.set("nativeGetServerId", 12);
        NativeGame.set("nativeGetNickname", "Lord");
        NativeGame.set("nativeGetLevel", 7);
        NativeGame.set("nativeGetUID", "g100");
    }

    @After
    public void tearDown() throws Exception {
        sdkServer.shutdown();
        accountServer.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to 15 s. Each round runs main-looper work and waits for the GL thread,
        // because results reach NativeGame from either thread.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            NativeGame.awaitGLThread();
        }
    }

    private static boolean logged(String tag, String text) {
        // True when any logcat line under the tag contains the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void agreeStartsParseTheGameAndTheSdkThenLoginPayReportAndQuitWork() throws Exception {
        Robolectric.buildActivity(COK.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议与隐私政策", shadowOf(dialog).getTitle().toString());
        // Agreeing starts the setup that waits for consent: Parse, the game's privacy flag, the
        // LiveDataBus event and the SDK init.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Parse.isInitialized());
        assertArrayEquals(new Object[]{true}, NativeGame.lastCall("onPrivacyAccept"));
        assertTrue(IF.isPrivacyAgreed);
        assertEquals(Boolean.TRUE, LiveDataBus.get().with("onPrivacyAgreed", Boolean.class).getValue());
        // The SDK init finishes asynchronously; this log line marks the init result the test
        // expects.
        waitFor(() -> logged("PeldaDexSDK", "init result.code:1"));
        // crash reporting: Bugly started by the Application (the game's id), then by the SDK's init (its own)
        List<String> buglyIds = ShadowCrashReport.of(RuntimeEnvironment.getApplication()).appIds;
        // Exactly two starts of the crash reporter: index 0 is the Application's and index 1 is
        // the SDK's.
        assertEquals(2, buglyIds.size());
        assertEquals("sdk-bugly-id", buglyIds.get(1));

        // login: the SDK, then the game's session check, then the platform uid to the game
        new PublishImpl().doPlatformLogin();
        waitFor(() -> NativeGame.lastCall("nativeSetPlatformUID") != null);
        Object[] token = NativeGame.lastCall("nativeSetPlatformToken");
        String uid = (String) token[0];
        // The token handed to the game is the account server's signature for the uid, which shows
        // the session check passed.
        assertEquals(accountServer.signOf(uid), token[1]);
        // The game's uid is the SDK uid with "u8:" in front.
        assertEquals("u8:" + uid, NativeGame.lastCall("nativeSetPlatformUID")[0]);

        // a logout resets the game, whose next login reaches the SDK and passes the session check again
        String session = sdkServer.getAccount(Long.parseLong(uid)).accessToken;
        PeldaDexPlatform.getInstance().logout();
        waitFor(() -> NativeGame.calls("postNotification").stream().anyMatch(c -> "resetGameForChangeAccount".equals(c[0])));
        // Counting the uid calls so far lets the wait below tell the new login from the old one.
        int uids = NativeGame.calls("nativeSetPlatformUID").size();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the SDK's double-click guard
        new PublishImpl().doPlatformLogin();
        waitFor(() -> NativeGame.calls("nativeSetPlatformUID").size() > uids);
        // A changed access token shows the second login went through the SDK again instead of
        // reusing the session.
        assertNotEquals(session, sdkServer.getAccount(Long.parseLong(uid)).accessToken);

        // pay: an order at the publisher's server, unpaid
        new PublishImpl().doPay(new PayItemData("gold_1", "Gold", "g100", "order-77", PayItemData.Currency.CNY, 6));
        waitFor(() -> !sdkServer.getOrders().isEmpty());
        assertEquals("gold_1", sdkServer.getOrders().get(0).productID);
        assertEquals("order-77", sdkServer.getOrders().get(0).extension);
        // doPay only creates the order; nothing in this test completes the payment.
        assertFalse(sdkServer.getOrders().get(0).paid);

        // login report: role id, name and level in their places
        new PublishImpl().triggerEventLoginComplete("Lord", "g100", "S12", "7");
        waitFor(() -> !sdkServer.getRoles().isEmpty());
        // Takes the newest reported role, since earlier steps may have reported roles too.
        JSONObject role = sdkServer.getRoles().get(sdkServer.getRoles().size() - 1);
        assertEquals("g100", role.getString("roleId"));
        assertEquals("Lord", role.getString("roleName"));
        assertEquals("7", role.getString("roleLevel"));

        assertTrue(new PublishImpl().needPlatformQuit());
        new PublishImpl().doPlatformQuit();
        // Quitting goes through the platform, and the game is told to show its logout panel.
        waitFor(() -> NativeGame.lastCall("nativeShowLogoutPanel") != null);
        assertEquals("cn_u8", new PublishImpl().getPublishChannel());
    }

    @Test
    public void cancelTellsTheGameAndFinishesAndAFailedSessionCheckOffersARetry() {
        COK cok = Robolectric.buildActivity(COK.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[]{false}, NativeGame.lastCall("onPrivacyAccept"));
        assertFalse(IF.isPrivacyAgreed);
        // Declining the consent dialog closes the activity.
        assertTrue(cok.isFinishing());

        // No account holds this token, so the session check fails and the retry dialog appears,
        // matched by its title.
        COK.getUserInfo("42", "not-a-session");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "读取用户信息失败".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
    }

    @Test
    public void confirmingTheRetryAfterAFailedSessionCheckLogsInAgain() throws Exception {
        // the account server turns down the first session check and accepts the next
        AtomicInteger checks = new AtomicInteger();
        // Replaces setUp's account server with one that counts checks and turns down the first.
        accountServer.shutdown();
        // Checks after the first still need the account's current access token.
        accountServer = new GameAccountServer((uid, token) -> checks.incrementAndGet() > 1
                && token.equals(sdkServer.getAccount(Long.parseLong(uid)).accessToken));
        accountServer.start();
        NativeGame.set("nativeGetAccountUrl", accountServer.url());
        Robolectric.buildActivity(COK.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> logged("PeldaDexSDK", "init result.code:1"));

        new PublishImpl().doPlatformLogin();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "读取用户信息失败".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the SDK's double-click guard
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> NativeGame.lastCall("nativeSetPlatformUID") != null);
        String uid = (String) NativeGame.lastCall("nativeSetPlatformToken")[0];
        assertEquals("u8:" + uid, NativeGame.lastCall("nativeSetPlatformUID")[0]);
        // Two checks in all: the one turned down and the retry's.
        assertEquals(2, checks.get());

        // a logout leaves the next login to the SDK again
        PeldaDexPlatform.getInstance().logout();
        // The reset notification shows the logout reached the game.
        waitFor(() -> NativeGame.calls("postNotification").stream().anyMatch(c -> "resetGameForChangeAccount".equals(c[0])));
    }
}
