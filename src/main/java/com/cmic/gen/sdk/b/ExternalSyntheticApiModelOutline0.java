/*
 * Groups one-line static helpers that each forward to a single Android or Material component call,
 * either setting one field or invoking one method on the object passed in, so callers reach these
 * APIs through this class instead of directly. Overloads share the name m and are told apart only
 * by their parameter types, while m$1 covers a second call on the same parameter types as an
 * existing m. None of the helpers check for null or keep any state.
 */
package com.cmic.gen.sdk.b;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.window.OnBackInvokedDispatcher;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.dalrolio.chatservice.view.AdMobVideoActivity;
import com.dalrolio.ecg.chatui.activity.BaseActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

public final class ExternalSyntheticApiModelOutline0 {
    public static OnBackInvokedDispatcher m(AdMobVideoActivity adMobVideoActivity) {
        return adMobVideoActivity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedDispatcher m(BaseActivity baseActivity) {
        return baseActivity.getOnBackInvokedDispatcher();
    }

    /**
     * Writes the decoder's output config field, which BitmapFactory normally fills in itself after
     * decoding.
     */
    public static void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void m(WindowManager.LayoutParams layoutParams, int i) {
        layoutParams.layoutInDisplayCutoutMode = i;
    }

    public static void m(TransferService transferService, int i, Notification notification, int i2) {
        transferService.startForeground(i, notification, i2);
    }

    /**
     * Sets whether the app bar is treated as its own keyboard navigation cluster; the m$1 overload
     * below sets touchscreen focus blocking on the same view.
     */
    public static void m(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    public static void m(MaterialCardView materialCardView, boolean z) {
        materialCardView.setClipToOutline(z);
    }

    public static void m(Chip chip) {
        chip.invalidateOutline();
    }

    public static void m(Chip chip, ViewOutlineProvider viewOutlineProvider) {
        chip.setOutlineProvider(viewOutlineProvider);
    }

    /**
     * Same parameter types as the inPreferredColorSpace setter above, but this one writes the
     * output color space field instead.
     */
    public static void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static void m$1(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setTouchscreenBlocksFocus(z);
    }
}
