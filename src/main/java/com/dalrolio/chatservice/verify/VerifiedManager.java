/*
 * Gates real-name verification for the chat service and drives the two dialogs around it.
 * checkVerified asks isVerified, which reads a SwitchManager flag and then the native layer. If
 * that fails, it shows a prompt that cannot be cancelled, and the prompt's confirm button opens
 * either the chat UI's view (by reflection) or a host action. showVerifiedDialog and
 * closeVerifiedDialog hop onto the UI thread of ChatServiceController.hostActivity and manage one
 * shared static dialog holding a VerifiedView. That view's confirm button forwards the name, ID
 * and document type to the native adapter.
 */
package com.dalrolio.chatservice.verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;

public class VerifiedManager {

	private static final String TAG = "VerifiedManager";

	/**
	 * The single dialog tracked for show and close; each showVerifiedDialogOnUI dismisses the
	 * previous one before replacing it. Only touched from UI-thread code: the runOnUiThread
	 * runnables and click listeners.
	 */
	private static Dialog sVerifiedDialog;

	/**
	 * Calls the native layer only when both name and number are non-empty; otherwise it just logs,
	 * so an empty form submits nothing. type is one of VerifiedView's TYPE_ constants.
	 */
	private static void authNameAndIdCard(String name, String icCard, int type) {
		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(icCard)) {
			ECGNativeJniAdapter.authNameAndIdCard(name, icCard, type);
		} else {
			Log.d(TAG, "authNameAndIdCard name or icCard is null!");
		}
	}

	/**
	 * Returns false right after showing the prompt, without waiting for the user, so false means
	 * not verified at call time, not a final refusal.
	 */
	public static boolean checkVerified(Context activity) {
		if(isVerified()) {
			return true;
		} else {
			showConfirmDialog(activity);
			return false;
		}
	}

	/**
	 * Posts the dismissal to the host activity's UI thread; when the host activity is null or
	 * finishing, nothing is dismissed.
	 */
	public static void closeVerifiedDialog() {
		Log.d(TAG, "closeVerifiedDialog");
		final Activity activity = ChatServiceController.hostActivity;
		if(activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					VerifiedManager.closeVerifiedDialogOnUI();
				}
			});
		} else {
			Log.d(TAG, "activity is null or finish");
		}
	}

	private static void closeVerifiedDialogOnUI() {
		Log.d(TAG, "closeVerifiedDialogOnUI");
		if(sVerifiedDialog != null && sVerifiedDialog.isShowing()) {
			sVerifiedDialog.dismiss();
		}
	}

	/**
	 * With the chat UI enabled, opens its view by reflection; otherwise asks the host to show its
	 * real-name view through doHostAction with empty arguments.
	 */
	private static void gotoVerified() {
		if(ChatUIManager.enableChatUI()) {
			gotoVerifiedChatUI();
		} else {
			String function = "showRealNameAuthView";
			ChatServiceController.doHostAction(function, "", "", "", false);
		}
	}

	// Opens the chat UI's real-name view through reflection
	private static void gotoVerifiedChatUI() {
		try {
			Class clazz = Class.forName("com.dalrolio.ecg.chatui.helper.GameAction");
			Method method = clazz.getMethod("showRealNameAuthView", new Class[]{});
			method.invoke(null, new Object[] {});
		} catch (Exception e) {
			// Any reflection failure (class or method not found, invocation error) is only logged,
			// so the confirm tap then opens nothing.
			Log.e(TAG, "gotoVerifiedChatUI", e);
		}
	}

	public static boolean isVerified() {
		// When checks are on, the native answer decides, and any Exception or Error from the
		// native call (such as an UnsatisfiedLinkError) is logged and counted as not verified.
		// When checks are off, every user counts as verified.
		if(isVerifiedEnable()) {
			try{
				return ECGNativeJniAdapter.isRealNameAuth();
			} catch (Exception e) {
				Log.d(TAG, "isVerified", e);
			} catch (Error e) {
				Log.d(TAG, "isVerified", e);
			}
			return false;

		} else {
			return true;
		}
	}

	private static boolean isVerifiedEnable() {
		// Checks are on only when SwitchManager.isDisable returns true for this key.
		return SwitchManager.isDisable("ecg_no_need_realname_auth");
	}

	private static void showConfirmDialog(Context context) {
		// A null or non-Activity context, or a finishing activity, gets no dialog, so
		// checkVerified still returns false without prompting.
		if(context != null && context instanceof Activity) {
			Activity activity = (Activity) context;
			if(activity.isFinishing()) {
				return;
			}

			final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setCancelable(false);
			// show() comes before getWindow().setContentView, and the empty ColorDrawable plus
			// MATCH_PARENT size let the custom layout fill the window.
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.cs__confirm_dialog);
			window.setBackgroundDrawable(new ColorDrawable());
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			TextView alertTextView = (TextView) window.findViewById(R.id.alertTextView);
			Button confirmButton = (Button) window.findViewById(R.id.exitBtn0);
			Button cancelButton = (Button) window.findViewById(R.id.exitBtn1);
			alertTextView.setText("根据文化部《网络游戏管理暂行办法》规定，网络游戏用户需使用有效身份证进行实名认证。");
			confirmButton.setText("马上认证");
			cancelButton.setText("稍后再说");

			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(alertDialog != null) {
						alertDialog.dismiss();
					}
					gotoVerified();
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(alertDialog != null) {
						// Cancel only dismisses; the user stays unverified and the next
						// checkVerified prompts again.
						alertDialog.dismiss();
					}
				}
			});
		}
	}

	public static void showVerifiedDialog(final boolean cancelable) {
		Log.d(TAG, "showVerifiedDialog");
		final Activity activity = ChatServiceController.hostActivity;
		if(activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showVerifiedDialogOnUI(activity, cancelable);
				}
			});
		} else {
			Log.d(TAG, "activity is null or finish");
		}
	}

	private static void showVerifiedDialogOnUI(final Activity activity, final boolean cancelable) {
		Log.d(TAG, "showVerifiedDialogOnUI");
		if(activity != null && !activity.isFinishing()) {
			// Dismisses any earlier dialog so at most one is tracked in sVerifiedDialog.
			closeVerifiedDialogOnUI();
			sVerifiedDialog = new Dialog(activity);
			sVerifiedDialog.setCancelable(false);
			sVerifiedDialog.show();
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.cs_verified_dialog, null);
			sVerifiedDialog.getWindow().setContentView(view);
			sVerifiedDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
			sVerifiedDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			final VerifiedView verifiedView = (VerifiedView) view.findViewById(R.id.cs_verified_layout);
			// When not cancelable, the cancel button and divider are hidden and no cancel listener
			// is set; setCancelable(false) above also blocks dismissal by back press or outside
			// touch.
			verifiedView.setCancelable(cancelable);
			if(cancelable) {
				verifiedView.setCancelClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						VerifiedManager.closeVerifiedDialogOnUI();
					}
				});
			}
			verifiedView.setConfirmClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When not cancelable, confirm leaves the dialog open, so it closes only
					// through closeVerifiedDialog or a later show; the native result is not
					// awaited here.
					if(cancelable) {
						closeVerifiedDialogOnUI();
					}
					authNameAndIdCard(verifiedView.getName(), verifiedView.getIdCard(), verifiedView.getType());
				}
			});
		} else {
			Log.d(TAG, "activity is null or finish");
		}
	}
}
