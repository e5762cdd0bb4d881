/*
 * Shows a full-screen confirm dialog for permission prompts and opens the app's system settings
 * page when asked. showPermissionDialog runs on the UI thread, creates an AlertDialog, and builds
 * the confirm action. It then calls setDialogView, which shows the dialog, installs the custom
 * layout, and wires the message, labels and buttons. setButtonEffect gives both buttons a small
 * press-scale effect. The adjustConfirmDialog helper rescales their text when the shared
 * ConfigManager scaling is on.
 */
package org.dalvaria.IF.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.util.ScaleUtil;

import org.apache.commons.lang3.StringUtils;
import org.dalvaria.IF.IF;

public class PermissionHelper {

    /**
     * Applies the press effect and optional font scaling to the message and both buttons. It must
     * run after the layout is installed, since the views come from the dialog window.
     */
    private static void adjustConfirmDialog(TextView msgView , Button confirmBtn , Button cancelBtn ){
        setButtonEffect(confirmBtn);
        setButtonEffect(cancelBtn);

        // Scaling happens only when the global flag is set and the ratio is positive, so an unset
        // ratio of zero leaves the sizes from the layout unchanged.
        if (  ConfigManager.getInstance().scaleFontandUI && ConfigManager.scaleRatio > 0 ){
            ScaleUtil.adjustTextSize(msgView, ConfigManager.scaleRatio);
            ScaleUtil.adjustTextSize(confirmBtn, ConfigManager.scaleRatio);
            ScaleUtil.adjustTextSize(cancelBtn, ConfigManager.scaleRatio);
        }
    }

    /**
     * Returns null when the builder throws, after logging the exception, so callers must check
     * before using the dialog.
     */
    private static AlertDialog createAlertDialog( Context context){
        AlertDialog dlg = null;
        try {
            dlg = new AlertDialog.Builder(context).create();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        return dlg;
    }

    private static Window initAlertDialog(AlertDialog dlg , int layOutResId){
        // The dialog is shown before setContentView so that the window exists and the custom
        // layout replaces the default AlertDialog content.
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(layOutResId);
        // A ColorDrawable with no color is transparent, so only the layout's own background is
        // drawn over the full-screen window.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return window;
    }

    /**
     * Press scale (2% larger) and rest scale used by setButtonEffect.
     */
    static final float M_XY = 1.02f;
    static final float O_XY  = 1.0f;
    public static void setButtonEffect(Button btn) {
        if (btn == null) {
            return;
        }
        btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent me) {
                switch (me.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setScaleX(M_XY);
                        view.setScaleY(M_XY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        view.setScaleX(O_XY);
                        view.setScaleY(O_XY);
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's click listener
                // still fires after the scale change.
                return false;
            }
        });
    }

    /**
     * Returns the confirm button, or null if any step throws. msgGravity is not read here. When
     * forceShow is true, no dismiss-on-touch listener is put on the frame.
     */
    private static Button setDialogView(final AlertDialog dlg, String alertText, int msgGravity,
                                        View.OnClickListener onOKClickListener, String okText,
                                        boolean showCancelBtn,
                                        View.OnClickListener onCancelClickListener,
                                        String cancelText,
                                        boolean noCall, boolean notCancelable, boolean forceShow ) {
        Button okBtn = null;
        try {
            Window window = initAlertDialog(dlg, R.layout.cs__confirm_dialog);

            if (!forceShow) {
                // When noCall is false, touching the frame only dismisses the dialog. Otherwise
                // the OK listener runs first, as if confirm had been pressed.
                if (!noCall) {
                    setDismissListener((FrameLayout) window.findViewById(R.id.confirmFrameLayout), dlg);
                }
                else {
                    setDismissListener((FrameLayout) window.findViewById(R.id.confirmFrameLayout), dlg, onOKClickListener);
                }

            }

            // Blocks the back key from closing the dialog. Its effect on outside taps is less
            // relevant because the window fills the screen.
            if (notCancelable) {
                dlg.setCancelable(false);
            }

            TextView msgView = (TextView) window.findViewById(R.id.alertTextView);
            Button confirmBtn = (Button) window.findViewById(R.id.exitBtn0);
            Button cancelBtn = (Button) window.findViewById(R.id.exitBtn1);

            cancelBtn.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);

            adjustConfirmDialog( msgView , confirmBtn , cancelBtn );

            msgView.setText(alertText);

            // An empty or null label falls back to the localized "confirm" text. For example, a
            // non-system dialog with no cancel listener passes "" and gets that default.
            confirmBtn.setText(StringUtils.isEmpty(okText) ? LanguageManager.getLangByKey("confirm") : okText);
            confirmBtn.setOnClickListener(onOKClickListener);

            cancelBtn.setText(StringUtils.isEmpty(cancelText) ? LanguageManager.getLangByKey("cancel_btn_label") : cancelText);
            // The caller's cancel listener runs before the dialog is cancelled, so the listener
            // still sees the dialog as open.
            cancelBtn.setOnClickListener(view -> {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(view);
                }
                dlg.cancel();
            });
            okBtn = confirmBtn;
        } catch (Exception e) {
            LogUtil.printException(e);
        }

        return okBtn;
    }

    /**
     * Any touch on the view, starting with ACTION_DOWN, dismisses the dialog. Returning true
     * consumes the event.
     */
    private static void setDismissListener(View button , Dialog dlg ){
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dlg.dismiss();
                return true;
            }
        });
    }

    /**
     * The listener receives the touched frame view, not the confirm button.
     */
    private static void setDismissListener(View button , Dialog dlg , View.OnClickListener onOKClickListener ){
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onOKClickListener.onClick(v);
                dlg.dismiss();
                return true;
            }
        });
    }

    public static void showPermissionDialog(Activity currentActivity, String message , String infoKey , boolean callAfterOK ,
                                            View.OnClickListener cancelListener , boolean showCancelBtn ,boolean sysPermissionDlg){

        // Dialog creation and view work must happen on the main thread, so the whole body is
        // posted there. Any exception inside it is logged rather than thrown.
        currentActivity.runOnUiThread(  () -> {

            try {

                AlertDialog dlg = PermissionHelper.createAlertDialog(currentActivity);
                if (null == dlg) {
                    return;
                }

                View.OnClickListener clickListener = null;

                if ( sysPermissionDlg ){
                    clickListener = view -> {
                        // This branch needs the activity to be an IF instance. The cast throws
                        // otherwise when the button is clicked.
                        IF instance = (IF) currentActivity;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", instance.getPackageName(), null);
                        intent.setData(uri);
                        instance.startActivityForResult(intent, 95279527);
                        dlg.cancel();
                    };
                }
                else {
                    // The supervisor is notified with infoKey only when callAfterOK is set. In
                    // every case the dialog is then cancelled.
                    clickListener = view -> {
                        if ( callAfterOK ){
                            PermissionSupervisor.getInstance().onInfoDialogConfirm(infoKey);
                        }
                        dlg.cancel();
                    };
                }

                // Without a cancel listener the cancel button stays hidden. The confirm label is
                // the settings-specific text only for system permission dialogs.
                if (cancelListener == null) {
                    setDialogView(dlg, message, 0, clickListener,
                            sysPermissionDlg ? LanguageManager.getLangByKey("2100010") : "", false,
                            null, "", true, true, true);
                } else {
                    // showCancelBtn matters only when a cancel listener is supplied. Every path
                    // passes noCall, notCancelable and forceShow as true.
                    if (showCancelBtn) {
                        setDialogView(dlg, message, 0, clickListener,
                                LanguageManager.getLangByKey("2100010"), true, cancelListener, LanguageManager.getLangByKey("2100011"), true, true, true);
                    } else {
                        setDialogView(dlg, message, 0, clickListener,
                                LanguageManager.getLangByKey("2100010"), false, cancelListener, "", true, true, true);
                    }
                }
            }
            catch ( Exception ex ){
                LogUtil.printException(ex);
            }
            
        });


    }
}
