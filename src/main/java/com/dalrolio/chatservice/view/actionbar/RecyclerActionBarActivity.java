/*
 * Adds each list screen to ServiceInterface's activity stack on create and removes it on destroy.
 * On every resume the screen also registers with ChatServiceController as the current activity.
 * The title bar's back button goes through onBackPressed, so subclasses can intercept it.
 */
package com.dalrolio.chatservice.view.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.ServiceInterface;

/**
 * Base of the chat service's list screens: a title bar (back button, title, edit and done
 * buttons) over a pulled list with its empty tip, a progress bar, and the edit mode's bottom bar.
 * While open the screen is the chat screen in front.
 */
public class RecyclerActionBarActivity extends Activity {
	protected TextView titleLabel;
	private View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs__channel_list_new);
		titleLabel = (TextView) findViewById(R.id.titleLabel);
		progressBar = findViewById(R.id.cs__activity_progress_bar);
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ServiceInterface.pushActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, so coming back from another screen makes this one current again.
		ChatServiceController.setCurrentActivity(this);
	}

	@Override
	public void onDestroy() {
		// Removed from the stack before the platform's destroy work runs, so each pushActivity
		// from onCreate is matched by one pop.
		ServiceInterface.popActivity(this);
		super.onDestroy();
	}

	public void showProgressBar() {
		// progressBar is set in onCreate, so these two must not run before it.
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
	}
}
