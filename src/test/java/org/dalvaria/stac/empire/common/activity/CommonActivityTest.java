/*
 * Drives CommonActivity's startup permission flow for different publish channels and checks what
 * it reports to the native side through nativeSetIsRequestPermissionsReady. ChannelActivity
 * returns the channel held in a static field, which start sets before Robolectric builds the
 * activity. NativeGame records the native calls and serves the localized text that the info dialog
 * shows.
 */
package org.dalvaria.stac.empire.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalrolio.chatservice.R;

import org.cocos2dx.lib.NativeGame;
import org.dalvaria.stac.empire.publish.AbstractPublishImpl;
import org.dalvaria.stac.empire.publish.IPublishChannel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static class ChannelActivity extends CommonActivity {
        /**
         * Static because Robolectric creates the activity, so the channel cannot be passed in.
         */
        static String channel;

        @Override
        public IPublishChannel getPublishImpl() {
            return new AbstractPublishImpl() {
                @Override
                public String getPublishChannel() {
                    return channel;
                }
            };
        }
    }

    @Before
    public void setUp() {
        NativeGame.reset();
        NativeGame.set("getLang:9711194", "The game needs the phone state");
    }

    private ChannelActivity start(String channel) {
        ChannelActivity.channel = channel;
        // Cleared so every start runs the permission flow again instead of skipping it as already
        // done.
        CommonActivity.isInitializedRequestPermission = false;
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class).create().get();
        // Runs what onCreate posted to the main looper, the dialog or the ready report among it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Object readyReported() {
        Object[] args = NativeGame.lastCall("nativeSetIsRequestPermissionsReady");
        // Null means the activity never reported; otherwise this is the first argument, true or
        // false.
        return args == null ? null : args[0];
    }

    /** The phone-state channel's info dialog, confirmed: the system request follows. */
    private ChannelActivity askPhoneState() {
        ChannelActivity activity = start("cn_samsung");
        // This channel first reports not ready, then shows an info dialog before asking.
        assertEquals(false, readyReported());
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("The game needs the phone state", ((TextView) info.findViewById(R.id.alertTextView)).getText().toString());
        info.findViewById(R.id.exitBtn0).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        return activity;
    }

    @Test
    public void channelsWithoutAPromptReportAtOnceOrNever() {
        start("cn_huawei");
        assertEquals(true, readyReported());
        // Reset between the two starts, so the null below comes from cn_mi alone and not from the
        // earlier report.
        NativeGame.reset();
        start("cn_mi");
        assertNull(readyReported());
    }

    @Test
    public void grantedPhoneStateReportsReady() {
        ChannelActivity activity = askPhoneState();
        // Granted on the shadow application too, so a permission check after the result agrees
        // with the grant results passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        activity.onRequestPermissionsResult(4103, PHONE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(true, readyReported());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneStateDeniedForGoodEndsTheGame() {
        ChannelActivity activity = askPhoneState();
        // With every permission denied, the activity is finishing once the main looper has run.
        activity.onRequestPermissionsResult(4103, PHONE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // the manual dialog's cancel still reaches the listener after the request was cleared
        Dialog manual = ShadowDialog.getLatestDialog();
        manual.findViewById(R.id.exitBtn1).performClick();
        assertFalse(manual.isShowing());
    }
}
