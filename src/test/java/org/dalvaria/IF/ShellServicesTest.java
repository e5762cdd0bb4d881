package org.dalvaria.IF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dalrolio.chatservice.util.NotificationsUtils;
import com.mellaren.of.utils.BiUtils;
import com.mellaren.of.utils.ModuleName;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.standin.GameServerStandIn;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.notifies.AmazonNotificationManager;
import org.dalvaria.util.CommonUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellServicesTest {

    @Test
    public void applicationTracksActivitiesAndAppliesTheStoredLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UtilApplication);
        int started = CommonUtil.APP_COUNT;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(started + 1, CommonUtil.APP_COUNT);
        assertTrue(CommonUtil.isAppInForeground());
        controller.pause().stop();
        assertEquals(started, CommonUtil.APP_COUNT);

        LanguageAdaptation.updateLanguage(app, "ar");
        LanguageAdaptation.onApplicationCreate(app);
        assertEquals("ar", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, app.getResources().getConfiguration().getLayoutDirection());

        assertFalse(BiUtils.isModuleLoaded(ModuleName.APPMETRICA));
    }

    @Test
    public void updateCheckDownloadsTheNewApkAndOpensTheInstaller() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/gameservice/api/get_mi_cn_ver.php")) {
                    return new MockResponse().setBody("{\"update\":{\"prompt\":true,\"updates\":true,\"url\":\"" + server.url("/cn1.apk") + "\"}}");
                }
                return new MockResponse().setBody("APK");
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            if (info.applicationInfo.metaData == null) {
                info.applicationInfo.metaData = new Bundle();
            }
            info.applicationInfo.metaData.putString("COK_UPDATE_CHECK_URL", server.url("/gameservice/api/get_mi_cn_ver.php").toString());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // FileProvider keeps each authority's roots for the JVM; each test has its own app folders
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            new CheckManager(activity).checkUpdate();
            Intent install = null;
            for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().getPath().endsWith("/download/cn1"));
            assertTrue("kept in the app's own storage", new File(activity.getCacheDir(), "download/cn1").isFile());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void gameTalksToItsServerThroughTheNetClientBridge() throws Exception {
        GameServerStandIn server = new GameServerStandIn("COK");
        int port = server.startAndGetPort();
        try {
            String h = NetClientManager.createNewNetClient();
            assertTrue(NetClientManager.setBlueBox(h, false));
            assertTrue(NetClientManager.connect(h, "127.0.0.1", port, "COK"));
            assertFalse(NetClientManager.login(h, NetClientManager.getSFSObject(), " ", "pw"));
            assertTrue(NetClientManager.login(h, NetClientManager.getSFSObject(), "lord", "pw"));
            ISFSObject march = NetClientManager.getSFSObject();
            march.putInt("x", 3);
            assertTrue(NetClientManager.send(h, "march", march));
            ISFSObject got = NetClientManager.getSFSObject();
            for (long end = System.currentTimeMillis() + 5000; !got.containsKey("cmd") && System.currentTimeMillis() < end; ) {
                NetClientManager.ReceveObj(h, got);
            }
            assertEquals("march", got.getUtfString("cmd"));
            assertEquals(3, (int) got.getSFSObject("params").getInt("x"));
            assertEquals("lord", got.getSFSObject("params").getUtfString("user"));

            assertTrue(NetClientManager.logout(h));
            assertFalse(NetClientManager.send(h, "march", march));
            assertTrue(NetClientManager.disconnect(h));
            assertFalse(NetClientManager.isConnected(h));
            NetClientManager.releaseNetClient(h);
            assertFalse(NetClientManager.connect(h, "127.0.0.1", port, "COK"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pushRegistrationReportsTheIdAndAPushIsShown() {
        NativeGame.reset();
        IF game = Robolectric.buildActivity(IF.class).setup().get();
        // a device with Google services, after the privacy consent: the game registers for push on login
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(game.getPackageManager()).installPackage(gsf);
        boolean agreed = IF.isPrivacyAgreed;
        IF.isPrivacyAgreed = true;
        AmazonNotificationManager.doWhenLogin();
        IF.isPrivacyAgreed = agreed;
        for (long end = System.currentTimeMillis() + 5000; NativeGame.lastCall("nativeSetGcmRegisterIdWithreason") == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object[] args = NativeGame.lastCall("nativeSetGcmRegisterIdWithreason");
        assertTrue(((String) args[0]).startsWith("gcm-"));
        assertEquals(NotificationsUtils.allowNotification(game) ? "6" : "7", args[1]);

        AmazonNotificationManager.doWhenGetMsg(game, "Your troops are ready");
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Your troops are ready", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }
}
