/*
 * Routes taps on red package chat messages and the later status result to dialogs or game actions.
 * handleOnClick remembers the tapped item and context, then shows a tip dialog during cross-server
 * chat, hands the item to GameAction, or opens a RedPackageDialog. handleStatus uses that
 * remembered item to either close the dialog and call GameAction.pickRedPackage, or reopen it with
 * the new state. Every show and hide is posted through one Handler, and onClear drops both dialogs
 * and the remembered state.
 */
package com.dalrolio.ecg.chatui.handler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.dalrolio.chatservice.chatui.dialog.CustomDialog;
import com.dalrolio.chatservice.chatui.handler.RedPackageHandler;
import com.dalrolio.chatservice.chatui.mamager.RedPackageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.view.dialog.DialogHelper;
import com.dalrolio.ecg.chatui.dialog.RedPackageDialog;
import com.dalrolio.ecg.chatui.helper.GameAction;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.skin.R;

public class RedPackageHandlerImpl implements RedPackageHandler {
    private CustomDialog mTipDialog;
    private RedPackageDialog mRedPackageDialog;
    /**
     * Bound to the looper of the thread that constructs this object, so all posted show and hide
     * work runs on that thread in posting order.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Set by handleOnClick and read by handleStatus, so a status call only acts on a message if a
     * click came first; onClear resets it to null.
     */
    private MsgItem mCurrentItem;
    private Context mCurrentContext;

    private void hideRedPackageDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideRedPackageDialogOnUIThread();
            }
        });
    }

    /**
     * The field is nulled after dismissal so a later hide or show never touches a dialog that is
     * already gone.
     */
    private void hideRedPackageDialogOnUIThread() {
        DialogHelper.dialogDismissSafe(mRedPackageDialog);
        mRedPackageDialog = null;
    }

    private void hideTipDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideTipDialogOnUIThread();
            }
        });
    }

    private void hideTipDialogOnUIThread() {
        DialogHelper.dialogDismissSafe(mTipDialog);
        mTipDialog = null;
    }

    private void showRedPackageDialog(final Context context, final MsgItem item) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showRedPackageDialogOnUIThread(context, item);
            }
        });
    }

    private void showRedPackageDialogOnUIThread(Context context, final MsgItem item) {
        // Hiding first keeps at most one red package dialog open; a second tap replaces the first
        // dialog.
        hideRedPackageDialogOnUIThread();
        mRedPackageDialog = new RedPackageDialog(context, R.style.EcgFullScreenDialog);
        mRedPackageDialog.setCancelable(true);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            mRedPackageDialog.setOwnerActivity(activity);
        }
        mRedPackageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only an item still in message state 4 when the dialog closes gets sendState 1;
                // items in any other state keep their sendState.
                if (item != null && item.messageState == 4) {
                    item.sendState = 1;
                }

            }
        });
        mRedPackageDialog.showRedPackage(item);
    }

    private void showTipDialog(final Context context, final MsgItem item) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showTipDialogOnUIThread(context, item);
            }
        });
    }

    private void showTipDialogOnUIThread(Context context, final MsgItem item) {
        hideTipDialogOnUIThread();
        mTipDialog = new CustomDialog(context);
        mTipDialog.setCancelable(false);
        mTipDialog.show();
        mTipDialog.setTitle(null, LanguageManager.getLangKey("137705"));
        mTipDialog.setLeftButton(false);
        // The confirm button is the only way out, because the dialog is not cancelable and the
        // left button is turned off.
        mTipDialog.setRightButton(LanguageManager.getLangKey("confirm"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTipDialogOnUIThread();
            }
        });
    }

    @Override
    public boolean handleOnClick(Context context, MsgItem item) {
        //判断是否为红包
        if (item != null && item.isRedPackageMessage()) {
            mCurrentItem = item;
            mCurrentContext = context;
            //判断是否是异服聊天
            if (RedPackageManager.getInstance().isCrossServerNow()) {
                showTipDialog(context, item);
            } else {
                // Items in message state 0 and the user's own messages skip the dialog and go
                // straight to GameAction.viewRedPackage.
                if (item.messageState == 0 || item.isSelfMsg()) {
                    GameAction.viewRedPackage(item);
                } else {
                    showRedPackageDialog(context, item);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean handleStatus(String uuid, int status) {
        // An empty uuid or a status of zero or less closes the dialog and picks the remembered
        // item, if any, and returns true.
        if (TextUtils.isEmpty(uuid) || status <= 0) {
            hideRedPackageDialog();
            if (mCurrentItem != null) {
                GameAction.pickRedPackage(mCurrentItem);
            }
            return true;
        } else {
            if (mCurrentItem != null) {
                // A uuid that differs from the remembered item's attachmentId, a remembered state
                // other than 1, or a status of 1 each lead to closing and picking.
                if (!mCurrentItem.attachmentId.equals(uuid)) {
                    hideRedPackageDialog();
                    GameAction.pickRedPackage(mCurrentItem);
                } else if (mCurrentItem.messageState != 1 || status == 1) {
                    hideRedPackageDialog();
                    GameAction.pickRedPackage(mCurrentItem);
                } else {
                    // The show is posted, so when this runs on the handler's thread the state
                    // update below lands before the dialog reads the item; for example status 4
                    // makes the item state 4, so dismissing that dialog sets sendState 1.
                    showRedPackageDialog(mCurrentContext, mCurrentItem);
                    mCurrentItem.updateMessageState(status);
                }
            }
            return false;
        }
    }

    @Override
    public void onClear() {
        // The hides are posted while the fields clear at once; the posted runnables read the
        // dialog fields, not these two.
        hideTipDialog();
        hideRedPackageDialog();
        mCurrentContext = null;
        mCurrentItem = null;
    }
}
