/*
 * Checks that a picture file handed to saveImageToPhotoAlbum comes back to the game as
 * saveImageToPhotoAlbumResult(true), and that a path with no file comes back as false. The result
 * is posted, not returned, so awaitResult polls NativeGame while running the main looper.
 * NativeGame is reset between the two saves so the second wait cannot see the first result.
 */
package com.dalrolio.chatservice.ndk;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import com.dalrolio.chatservice.ChatTestEnv;
import com.dalrolio.chatservice.chatui.mamager.UIManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saving a picture to the album as the game asks (saveImageToPhotoAlbum) and the result it hears.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageGameCallTest {

    /**
     * Waits up to 10 s and idles the main looper every 20 ms so posted work runs; on timeout it
     * returns null, which fails the array comparison.
     */
    private static Object[] awaitResult() throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (NativeGame.lastCall("saveImageToPhotoAlbumResult") == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return NativeGame.lastCall("saveImageToPhotoAlbumResult");
    }

    @Test
    public void savedPictureAndMissingPictureAreReported() throws Exception {
        Activity chat = ChatTestEnv.startChat();
        // The adapter's save works through UIManager, which is given an engine activity here.
        UIManager.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        File picture = new File(chat.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 4x4 PNG; the class's native graphics mode makes compress produce
            // actual image bytes.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ECGNaviteAdapter.saveImageToPhotoAlbum(picture.getAbsolutePath());
        assertArrayEquals(new Object[]{true}, awaitResult());

        // Without this reset, lastCall would still hold the true from the first save.
        NativeGame.reset();
        // gone.png is never written, so this path names no file.
        ECGNaviteAdapter.saveImageToPhotoAlbum(new File(chat.getCacheDir(), "gone.png").getAbsolutePath());
        assertArrayEquals(new Object[]{false}, awaitResult());
    }
}
