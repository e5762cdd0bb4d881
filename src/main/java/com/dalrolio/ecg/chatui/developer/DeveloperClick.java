/*
 * Hidden entry to the developer screen. A view using this listener must be tapped seven times
 * within one second. That opens a password dialog, and the matching password starts
 * DeveloperActivity. Taps are ignored unless the "ecg_chat_developer_switch_ad" switch is enabled,
 * the same switch DeveloperActivity checks on start.
 */
package com.dalrolio.ecg.chatui.developer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalrolio.chatservice.gswitch.SwitchManager;

public class DeveloperClick implements View.OnClickListener {

    private static final String TAG = "DeveloperClick";
    private static final int COUNTS = 7;// 点击次数
    private static final long DURATION = 1000L;// 规定有效时间
    // 开发者模式密码
    private static final String DEVELOPER_PASSWORD = "<developer-password>";
    /**
     * Uptimes of the last COUNTS taps, oldest first. All entries are zero until that many taps
     * have been recorded.
     */
    private long[] mHits = new long[COUNTS];
    @Override
    public void onClick(View view) {
        if (SwitchManager.isEnable("ecg_chat_developer_switch_ad")) {
            continuousClick(view, COUNTS, DURATION);
        }
    }

    private void continuousClick(View view, int count, long time) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // mHits[0] is the tap seven back, so this holds when all seven taps fall within time. For
        // example, taps at 0, 150, … 900 ms give 0 >= 900 - 1000.
        if (mHits[0] >= (SystemClock.uptimeMillis() - time)) {
            // Clearing the window means the next trigger again needs seven fresh taps.
            mHits = new long[count];//重新初始化
            // view.getContext() is typed Context, so this call resolves to the overload that shows
            // the password dialog, not the one that starts the activity.
            showDeveloperActivity(view.getContext());
        }
    }

    private void showDeveloperActivity(Activity activity) {
        Intent intent = new Intent(activity, DeveloperActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }

    private void showDeveloperActivity(Context context) {
        // Only an Activity context can host the dialog. With any other context, such as a wrapped
        // one, the taps do nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        showDialog(activity);
    }

    private void showDialog(final Activity activity) {
        final EditText editText = new EditText(activity);
        // The password input type masks the typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Dialog dialog = new AlertDialog.Builder(activity).setTitle("密码")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Editable editable = editText.getText();
                        if (TextUtils.isEmpty(editable)) {
                            return;
                        }
                        // A wrong password just closes the dialog. Because activity is typed
                        // Activity, this call picks the overload that starts DeveloperActivity.
                        if (DEVELOPER_PASSWORD.equals(editable.toString())) {
                            showDeveloperActivity(activity);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Skips showing on a finishing activity, whose window may no longer accept a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

}
