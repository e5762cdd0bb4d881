/*
 * Static helpers that guard dialog work against a destroyed Activity and manage one shared,
 * self-closing tip dialog. getActivity unwraps a Context to its Activity, checkActivity uses it to
 * test whether that Activity is still alive, and showTipDialog relies on both before building the
 * dialog. sTipDialog holds the single tip dialog. Showing a new one first hides the old one, and a
 * delayed post to the main handler hides it again after the given time.
 */
package com.dalrolio.chatservice.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.mamager.UIManager;

public class DialogHelper {

    private static Dialog sTipDialog;

    /**
     * Returns false when the context resolves to no Activity, so non-Activity contexts are treated
     * as unusable.
     */
    public static boolean checkActivity(final Context ctx) {
            Activity a = getActivity(ctx);
            if (a != null) {
                return !a.isDestroyed();
            }

        return false;
    }

    /**
     * 在dismiss前判断activity是否处于正常状态（没有destroy）
     */
    public static void dialogDismissSafe(final Dialog dialog) {
        if (dialog == null) return;
        
        try {
            // Dialogs without an owner Activity are left showing, so callers must have set one, as
            // showTipDialog does. Any exception from dismiss is swallowed.
            Activity a = dialog.getOwnerActivity();
            if (a != null) {
                    if (!a.isDestroyed()) {
                        dialog.dismiss();
                    }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unwraps only one ContextThemeWrapper layer; an Activity wrapped more deeply, or an
     * application context, yields null.
     */
    public static Activity getActivity(final Context ctx) {
        Activity a = null;
        if (ctx instanceof Activity) {
            a = (Activity) ctx;
        } else if (ctx instanceof ContextThemeWrapper) {
            Context base = ((ContextThemeWrapper) ctx).getBaseContext();

            if (base instanceof Activity) {
                a = (Activity) base;
            }

        }
        return a;
    }

    public static void hideTipDialog() {
        try {
            if (sTipDialog != null) {
                sTipDialog.dismiss();
                sTipDialog = null;
            }
        } catch (Exception e) {
        }
    }

    public static void showTipDialog(Context context, String content, long time) {
        if (!checkActivity(context)) return;

        hideTipDialog();

        final Activity activity = getActivity(context);

        // The builder is given the resolved Activity, which checkActivity above has already shown
        // to be non-null and not destroyed.
        sTipDialog = new AlertDialog.Builder(activity)
                .create();
        sTipDialog.setOwnerActivity(activity);
        sTipDialog.setCancelable(false);
        sTipDialog.show();

        Window window = sTipDialog.getWindow();
        // The AlertDialog's content is replaced after show(), once the dialog has built its own
        // layout, and the window is made transparent and full-screen.
        window.setContentView(R.layout.cs__confirm_tip_dialog);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        window.findViewById(R.id.exitBtn0_container).setVisibility(View.GONE);
        LinearLayout linearLayout = (LinearLayout) window.findViewById(R.id.exit_layout_container);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        params.gravity = Gravity.CENTER;
        params.topMargin = UIManager.dpToPx(25.0f);
        params.bottomMargin = UIManager.dpToPx(25.0f);
        linearLayout.setLayoutParams(params);

        TextView contentTv = (TextView) window.findViewById(R.id.alertTextView);
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setText(content);

        // time is the delay in milliseconds before hideTipDialog runs on the main thread.
        UIManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTipDialog();
            }
        }, time);
    }
}
