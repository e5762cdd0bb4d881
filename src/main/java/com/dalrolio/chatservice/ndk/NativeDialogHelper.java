/*
 * Shows a full-screen, non-cancelable notice dialog over the chat screen in front, either for one
 * message or for each queued float notice. Both public entry points get the current activity,
 * require it to be one of two chat activity classes, and post to its UI thread, where
 * showDialogOnUIThread builds the dialog. A dialog with a confirm button closes on tap, and one
 * without closes after two seconds, both through dialogDismissSafe. Every exception is swallowed,
 * so a failure shows nothing.
 */
package com.dalrolio.chatservice.ndk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;

public class NativeDialogHelper {
    private static final String TAG = "NativeDialogHelper";

    /**
     * 确认弹框消失方法
     */
    private static void dialogDismissSafe(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            // Dismisses only while the owner activity is still alive; a dialog with no owner
            // activity set is never dismissed here, which is why showDialogOnUIThread sets one.
            Activity activity = dialog.getOwnerActivity();
            if (activity != null && !activity.isDestroyed()) {
                dialog.dismiss();
            }
        } catch (Exception e) {}
    }

    public static void showDialog(final String message, final boolean isNeedConfirm) {
        try {
            SDKLog.d(TAG, "notifNativeShowPrompt message: " + message + ", isNeedConfirm:" + isNeedConfirm);
            // A disabled switch suppresses the notice before any activity lookup.
            if (SwitchManager.isDisable("game_notify_native_show_tip")) {
                return;
            }
            final Activity activity = ChatServiceController.getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                // Only the two chat activity classes get the dialog; on any other screen the
                // message is dropped, not queued.
                if (isChatUIActivity(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            showDialogOnUIThread(activity, message, isNeedConfirm);
                        }
                    });
                }
            }
        } catch (Exception e){}
    }

    private static boolean isChatUIActivity(Activity activity) throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException when a class cannot be loaded; both callers
        // catch it, so nothing is shown then.
        return Class.forName("com.dalrolio.ecg.chatui.activity.ChatMainActivity").isInstance(activity) || Class.forName("com.dalrolio.ecg.chatui.activity.ChatActivity").isInstance(activity);
    }

    /**
     * Shows the game's forced notices (ServiceInterface.pendIngShowFloatNotice) over the chat
     * screen in front, or leaves them queued until a chat screen resumes.
     */
    public static void showPendingNotices() {
        try {
            final Activity activity = ChatServiceController.getCurrentActivity();
            if (activity != null && !activity.isFinishing() && isChatUIActivity(activity)) {
                // Posts one runnable per notice, so several notices open stacked dialogs, each
                // with a confirm button.
                for (final MsgItem notice : ServiceInterface.takePendingFloatNotices()) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            showDialogOnUIThread(activity, notice.msg, true);
                        }
                    });
                }
            }
        } catch (Exception e) {}
    }

    private static void showDialogOnUIThread(final Activity activity, final String message, boolean needConfirm) {
        try {
            if (activity.isFinishing()) {
                return;
            }
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            // Required by dialogDismissSafe, which reads this owner before dismissing.
            alertDialog.setOwnerActivity(activity);
            alertDialog.setCancelable(false);
            alertDialog.show();
            // Custom content is put into the window only after show(); the transparent
            // ColorDrawable and MATCH_PARENT size below let the layout itself fill the screen.
            Window window = alertDialog.getWindow();
            window.setContentView(R.layout.cs__confirm_tip_dialog);
            window.setBackgroundDrawable(new ColorDrawable());
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            TextView alertTextView = (TextView) window.findViewById(R.id.alertTextView);
            View exitBtnContainer = window.findViewById(R.id.exitBtn0_container);
            Button confirmButton = (Button) window.findViewById(R.id.exitBtn0);
            alertTextView.setText(message);
            confirmButton.setText(LanguageManager.getLangByKey("confirm"));
            if (needConfirm) {
                exitBtnContainer.setVisibility(View.VISIBLE);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDismissSafe(alertDialog);
                    }
                });
            } else {
                exitBtnContainer.setVisibility(View.GONE);
                // The current looper is the UI thread's because this runs from runOnUiThread;
                // after 2000 ms the dialog closes itself.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDismissSafe(alertDialog);
                    }
                }, 2000);
            }
        } catch (Exception e) {}
    }
}
