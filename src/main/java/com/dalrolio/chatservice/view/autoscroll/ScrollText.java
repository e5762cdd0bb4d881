/*
 * Sets a TextView up as a single line that scrolls without end, and ties the scrolling to the
 * selected state, so startScroll and stopScroll only toggle selection. It also stores a channel
 * type that whoever manages the banner can read back.
 */
package com.dalrolio.chatservice.view.autoscroll;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of horn text that runs across its banner (a marquee) while it is shown. It knows the
 * channel type (0 country, 7 battle) whose horn messages it shows.
 */
public class ScrollText extends AppCompatTextView {

	private int channelType;

	public ScrollText(Context context) {
		super(context);
		init();
	}

	public ScrollText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 loops the marquee forever; horizontal scrolling lets the single
		// line run past the view's width instead of wrapping.
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public int getChannelType() {
		return channelType;
	}

	/** Starts running the text. */
	public void startScroll() {
		setSelected(true);
	}

	/** Stops the text where it is. */
	public void stopScroll() {
		setSelected(false);
	}

	/** A marquee runs only on a focused or selected view; this one runs while selected. */
	@Override
	public boolean isFocused() {
		return isSelected();
	}
}
