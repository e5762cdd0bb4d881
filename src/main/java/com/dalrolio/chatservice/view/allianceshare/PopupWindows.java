/*
 * Builds bottom popup menus with one of two layouts. One offers image sources: camera, album or
 * cancel. The other offers a delete action for an alliance share comment. Each constructor
 * inflates its layout, starts a fade on the whole view and a slide-in on the button panel, and
 * applies the same full-width, focusable, outside-touchable setup. Neither constructor displays
 * the window; the caller must show it.
 */
package com.dalrolio.chatservice.view.allianceshare;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.controller.MenuController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.util.PermissionManager;
import com.dalrolio.chatservice.view.actionbar.MyActionBarActivity;
import com.dalrolio.chatservice.view.allianceshare.model.AllianceShareComment;

public class PopupWindows extends PopupWindow {

	/**
	 * Used as the context for inflating views, loading animations, the permission check and
	 * opening the image bucket screen.
	 */
	private Activity mActivity;
	private AllianceShareComment comment;
	
	@SuppressWarnings("deprecation")
	public PopupWindows(Activity mActivity) {
		super();
		this.mActivity = mActivity;

		View view = View.inflate(mActivity, R.layout.item_popupwindow, null);
		view.startAnimation(AnimationUtils.loadAnimation(this.mActivity, R.anim.fade_in));
		
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this.mActivity,R.anim.push_bottom_in));
		
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background drawable is set so PopupWindow can handle outside touches and
		// dismiss on them, as the outside-touchable setting needs.
		setBackgroundDrawable(new ColorDrawable(0));
		setContentView(view);
		update();
		
		Button cameraBtn = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button photoBtn = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		
		cameraBtn.setText(LanguageManager.getLangByKey("115878"));
		cameraBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// If the permission check fails, the menu stays open and nothing else happens;
				// when it passes, this handler only dismisses.
				if(!PermissionManager.getInstance().checkAllianceSharePermissions(PopupWindows.this.mActivity)){
					return;
				}
				dismiss();
			}
		});

		photoBtn.setText(LanguageManager.getLangByKey("115879"));
		photoBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens the album list first, then closes the menu.
				ServiceInterface.showImageBucketActivity(PopupWindows.this.mActivity);
				dismiss();
			}
		});

		cancelBtn.setText(LanguageManager.getLangByKey("cancel_btn_label"));
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		// A tap on the root layout itself closes the menu.
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.alliancesharepopuplayout);
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
	
	@SuppressWarnings("deprecation")
	public PopupWindows(final MyActionBarActivity mActivity,final AllianceShareComment comment,final String allianceShareSender) {
		super();
		this.mActivity = mActivity;
		this.comment = comment;
		View view = View.inflate(mActivity, R.layout.coment_popupwindow, null);
		view.startAnimation(AnimationUtils.loadAnimation(this.mActivity, R.anim.fade_in));
		
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this.mActivity,R.anim.push_bottom_in));
		
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		setContentView(view);
		
		Button commentDelBtn = (Button) view.findViewById(R.id.comment_del_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		
		commentDelBtn.setText(LanguageManager.getLangByKey("115890"));
		commentDelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This click only asks for confirmation, passing the comment and sender on to
				// MenuController; the popup closes either way.
				MenuController.showAllianceShareCommentDeleteComfirm(LanguageManager.getLangByKey("132178"), comment,allianceShareSender);
				dismiss();
			}
		});
		
		cancelBtn.setText(LanguageManager.getLangByKey("cancel_btn_label"));
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				dismiss();
			}
		});
		// The root of the comment layout dismisses on tap, as in the image-source menu.
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.commentpopuplayout);
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
}
