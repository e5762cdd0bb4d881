/*
 * Shows the chat service's confirm dialogs over ChatServiceController's current activity, and runs
 * each action only when OK is tapped. The actions either call the game through JniController or
 * hand back to the list screen in front. showConfirm builds every dialog the same way. The
 * action's targets are looked up when OK is tapped, not when the dialog opens.
 */
package com.dalrolio.chatservice.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.ChannelListItem;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.view.allianceshare.model.AllianceShareComment;
import com.dalrolio.chatservice.view.recyclerrefreshview.AbstractRecyclerActivity;

import java.util.ArrayList;

/**
 * The chat service's confirm dialogs, shown over the chat screen in front: the action runs when
 * the player confirms, cancel only closes the dialog.
 */
public class MenuController {

	/** A comment of a share is deleted by the game's deleteAllianceShare with this type. */
	public static final int ALLIANCE_SHARE_DELETE_COMMENT = 1;

	/** Deleting a comment: the game deletes it from the sender's share. */
	public static void showAllianceShareCommentDeleteComfirm(String content, final AllianceShareComment comment, final String allianceShareSender) {
		// A null comment shows nothing.
		if (comment == null) {
			return;
		}
		showConfirm(content, new Runnable() {
			@Override
			public void run() {
				// The player's alliance id is read when OK is tapped; with no current user, "" is
				// sent.
				UserInfo user = UserManager.getInstance().getCurrentUser();
				String allianceId = user == null ? "" : user.allianceId;
				// The comment's time is sent as a string, and the delete type and the comment id
				// come last.
				JniController.getInstance().excuteJNIVoidMethod("deleteAllianceShare", new Object[]{allianceId, comment.fid,
						allianceShareSender, String.valueOf(comment.time), ALLIANCE_SHARE_DELETE_COMMENT, comment.id});
			}
		});
	}

	/** A short notice over the chat screen in front. */
	public static void showContentConfirm(String content) {
		Activity activity = ChatServiceController.getCurrentActivity();
		if (activity != null) {
			// A toast with no buttons; nothing shows when no activity is known.
			Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
		}
	}

	/** The ticked rows of the list in front deleted (operateType 1) or their rewards taken (2). */
	public static void showRecyclerOperateMutiMail(String content, final ArrayList<ChannelListItem> channelList, final int operateType) {
		showConfirm(content, new Runnable() {
			@Override
			public void run() {
				// If the screen in front is no longer a list by the time OK is tapped, nothing
				// happens.
				AbstractRecyclerActivity list = ChatServiceController.getRecyclerListActivity();
				if (list != null) {
					list.comfirmOperateMutiMail(channelList, operateType);
				}
			}
		});
	}

	/** One channel of the list in front deleted. */
	public static void showDeleteRecyclerChannelConfirm(String content, final ChatChannel channel, final int position) {
		showConfirm(content, new Runnable() {
			@Override
			public void run() {
				AbstractRecyclerActivity list = ChatServiceController.getRecyclerListActivity();
				if (list != null) {
					list.actualDeleteSingleChannel(channel, position);
				}
			}
		});
	}

	private static void showConfirm(String content, final Runnable onConfirm) {
		Activity activity = ChatServiceController.getCurrentActivity();
		// A finishing activity cannot host a new window, so no dialog is shown.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		try {
			final AlertDialog dlg = new AlertDialog.Builder(activity).create();
			// The dialog's own layout is set when it is first shown, so the content goes in after.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.cs__confirm_dialog);
			// A ColorDrawable with the default colour is transparent, which drops the dialog's own
			// frame.
			window.setBackgroundDrawable(new ColorDrawable());
			// -1 is MATCH_PARENT for both width and height, so the layout covers the whole window.
			window.setLayout(-1, -1);
			((TextView) window.findViewById(R.id.alertTextView)).setText(content);
			Button okBtn = (Button) window.findViewById(R.id.exitBtn0);
			Button cancelBtn = (Button) window.findViewById(R.id.exitBtn1);
			okBtn.setText(LanguageManager.getLangByKey("confirm"));
			cancelBtn.setText(LanguageManager.getLangByKey("cancel_btn_label"));
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed first so that it is gone before the action runs,
					// even if the action throws or opens a screen.
					dlg.dismiss();
					onConfirm.run();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		} catch (Exception e) {
			// A failure after show() leaves the dialog on screen; the failure is only logged.
			LogUtil.printException(e);
		}
	}
}
