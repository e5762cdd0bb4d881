/*
 * Shows short toasts and keeps the last one so cancel can hide it; each show replaces the stored
 * toast without cancelling the one before.
 */
package com.peldadex.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class XmToastsUtil {
    private static Toast mToast;

    public static void cancel() {
        if (mToast == null) {
            return;
        }
        mToast.cancel();
    }

    public static void show(final Context context, final int strId) {
        mToast = Toast.makeText(context, strId, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void show(final Context context, final String str) {
        mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
