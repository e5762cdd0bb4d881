/*
 * Converts dp to pixels and rescales text sizes in pixels.
 */
package com.dalrolio.chatservice.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class ScaleUtil {

	public static int dip2px(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5.0, so 5 px.
		return (int) (dip * density + 0.5f);
	}

	/**
	 * Scales the view's text size by the UI scale ratio.
	 */
	public static void adjustTextSize(TextView textView, double ratio) {
		// getTextSize is already in pixels, so the new size is set in px; setting it in sp would
		// scale it by density a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textView.getTextSize() * ratio));
	}
}
