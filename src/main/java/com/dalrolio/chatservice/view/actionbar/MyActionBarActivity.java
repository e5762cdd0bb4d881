/*
 * Sets up the shared title-bar layout in onCreate and keeps the title, content container and
 * confirm button in fields for subclasses. Subclasses must call super.onCreate before using those
 * fields, which are null until then.
 */
package com.dalrolio.chatservice.view.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalrolio.chatservice.R;

/**
 * Base of the chat service's own screens: a title bar (back button, title, one right-hand button
 * that a screen shows with showRightBtn) over fragmentLayout, into which the screen inflates its
 * content.
 */
public class MyActionBarActivity extends Activity {
	protected TextView titleLabel;
	protected ViewGroup fragmentLayout;
	protected Button imageChooseComfirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cs__actionbar_activity2);
		titleLabel = (TextView) findViewById(R.id.cs__actionbar_titleLabel);
		fragmentLayout = (ViewGroup) findViewById(R.id.cs__activity_fragment_layout);
		imageChooseComfirmButton = (Button) findViewById(R.id.cs__actionbar_imageChooseComfirmButton);
		// The back button calls finish directly, not onBackPressed, so a subclass's own back
		// handling is skipped when it is tapped.
		findViewById(R.id.cs__actionbar_backButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** Shows the button on the right of the title bar. */
	protected void showRightBtn(Button button) {
		// Only makes the given button visible; the caller passes which button, typically
		// imageChooseComfirmButton.
		button.setVisibility(View.VISIBLE);
	}
}
