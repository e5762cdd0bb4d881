/*
 * Shows PopupWindows over a bare MyActionBarActivity that is set as ChatServiceController's
 * current activity, with the NativeGame stub answering the user-info and language lookups the
 * popups read. The comment popup's delete button closes the popup and opens an AlertDialog, and
 * only that dialog's exitBtn0 makes the deleteAllianceShare call the stub records. The picture
 * popup's camera item leaves the popup open until both permissions are granted, and its album item
 * starts ImageChooseActivity. AnimByName stands in for AnimationUtils so that the popups'
 * animations load during show and dismiss.
 */
package com.dalrolio.chatservice.view.allianceshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.view.actionbar.MyActionBarActivity;
import com.dalrolio.chatservice.view.allianceshare.model.AllianceShareComment;

import org.cocos2dx.lib.NativeGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.Field;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The alliance-share bottom popups: a comment's delete goes through a confirm to the game; the
 * picture source opens the album picker, and the camera waits for its permissions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PopupWindowsTest.AnimByName.class)
public class PopupWindowsTest {

    /**
     * This build's aapt numbers the anim resources itself (README, "Resource numbers"), so the
     * first commit's R.anim numbers are looked up by their names.
     */
    @Implements(AnimationUtils.class)
    public static class AnimByName {
        /**
         * Scans every R.anim field for the id asked for, and on a match swaps in the id the
         * runtime resources give under that field's name. An id that matches no field passes
         * through unchanged.
         */
        @Implementation
        protected static Animation loadAnimation(Context context, int id) throws IllegalAccessException {
            for (Field field : R.anim.class.getFields()) {
                if (field.getInt(null) == id) {
                    id = context.getResources().getIdentifier(field.getName(), "anim", context.getPackageName());
                }
            }
            return reflector(Loader.class).loadAnimation(context, id);
        }

        @ForType(AnimationUtils.class)
        interface Loader {
            @Static
            @Direct
            Animation loadAnimation(Context context, int id);
        }
    }

    /**
     * The activity the popups are shown over and the confirm dialogs open on, rebuilt for each
     * test.
     */
    private MyActionBarActivity screen;

    @Before
    public void setUp() {
        // Resetting and then starting the stub leaves no recorded calls, so lastCall only sees
        // calls made by the running test.
        NativeGame.reset();
        NativeGame.start();
        // The fifth entry, a1, is the value deleteAllianceShare later receives as its first
        // argument.
        NativeGame.set("getUserInfoArray:0", new Object[]{"u1", "Alice", 12, "en", "a1", "ALC"});
        NativeGame.set("getLang:115890", "Delete comment");
        NativeGame.set("getLang:132178", "Delete this comment?");
        // Clears any current user left by an earlier test before the activity is built.
        UserManager.getInstance().setCurrentUser(null);
        screen = Robolectric.buildActivity(MyActionBarActivity.class).setup().get();
        // The confirm dialogs asserted below open over this activity. tearDown sets the current
        // activity back to null so a later test does not inherit it.
        ChatServiceController.setCurrentActivity(screen);
    }

    @After
    public void tearDown() {
        ChatServiceController.setCurrentActivity(null);
    }

    /**
     * Anchors the popup at the bottom of the decor view, then idles the main looper so the work
     * posted while showing has run before the test reads the content view.
     */
    private PopupWindows show(PopupWindows popup) {
        popup.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ShadowLooper.idleMainLooper();
        return popup;
    }

    /**
     * Opens the comment popup with u9 as the third argument, taps delete, and checks that the
     * popup closed and that the confirm dialog shows the stubbed question. Returns the dialog so
     * the caller chooses a button.
     */
    private AlertDialog pressDelete(AllianceShareComment comment) {
        PopupWindows popup = show(new PopupWindows(screen, comment, "u9"));
        Button delete = popup.getContentView().findViewById(R.id.comment_del_btn);
        assertEquals("Delete comment", delete.getText().toString());
        delete.performClick();
        assertFalse(popup.isShowing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Delete this comment?", ((TextView) confirm.findViewById(R.id.alertTextView)).getText().toString());
        return confirm;
    }

    @Test
    public void commentDeletedOnlyWhenConfirmed() {
        AllianceShareComment comment = new AllianceShareComment();
        comment.id = "c3";
        comment.fid = "s5";
        comment.uid = "u2";
        comment.time = 1700000000L;

        AlertDialog confirm = pressDelete(comment);
        // exitBtn1 only closes the dialog, so no delete call has been recorded.
        confirm.findViewById(R.id.exitBtn1).performClick();
        assertFalse(confirm.isShowing());
        assertNull(NativeGame.lastCall("deleteAllianceShare"));

        // A new popup is needed for the second round, since the first was dismissed by the delete
        // tap.
        confirm = pressDelete(comment);
        confirm.findViewById(R.id.exitBtn0).performClick();
        assertFalse(confirm.isShowing());
        // The recorded arguments in order: a1 from the user info, the comment's fid, the u9 passed
        // to the constructor, the comment time as a string, 1, and the comment id.
        assertArrayEquals(new Object[]{"a1", "s5", "u9", "1700000000", 1, "c3"}, NativeGame.lastCall("deleteAllianceShare"));
    }

    @Test
    public void albumOpensThePickerCameraWaitsForPermissions() {
        PopupWindows popup = show(new PopupWindows(screen));
        // With CAMERA and WRITE_EXTERNAL_STORAGE not yet granted, the tap leaves the popup open.
        popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        assertTrue("no permission yet: the popup stays", popup.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After both permissions are granted, the same tap closes the popup.
        popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        assertFalse(popup.isShowing());

        popup = show(new PopupWindows(screen));
        popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        assertFalse(popup.isShowing());
        // The album item starts the picker from the screen activity, with the image_list extra
        // that ImageChooseActivity reads.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageChooseActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("image_list"));
    }
}
