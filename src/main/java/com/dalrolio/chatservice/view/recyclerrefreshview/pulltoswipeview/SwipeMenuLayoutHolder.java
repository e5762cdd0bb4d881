/*
 * Builds the swipe row in code: a HorizontalScrollView around a horizontal LinearLayout that holds
 * the adapter's content view and then menuLayout, where SwipeMenuRecyclerListView puts the
 * buttons. The scroll offset is the only open or closed state, so reset and isMenuOpen both work
 * on getScrollX.
 */
package com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a SwipeMenuRecyclerListView: the adapter's own row (viewHolder) as wide as the list,
 * with its menu buttons beside it on the right, revealed by swiping the row to the left. A row
 * let go past half its menu opens, otherwise it closes.
 */
public class SwipeMenuLayoutHolder extends RecyclerView.ViewHolder {

	/** the adapter's holder of the row's content */
	public RecyclerView.ViewHolder viewHolder;
	final LinearLayout menuLayout;

	public SwipeMenuLayoutHolder(Context context, RecyclerView.ViewHolder viewHolder) {
		super(new HorizontalScrollView(context));
		this.viewHolder = viewHolder;
		final HorizontalScrollView scroll = (HorizontalScrollView) itemView;
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout row = new LinearLayout(context);
		// reset replaces this width with the list's width on every bind, which places the menu
		// just past the right edge.
		row.addView(viewHolder.itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		menuLayout = new LinearLayout(context);
		row.addView(menuLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scroll.addView(row);
		scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					int menuWidth = menuLayout.getWidth();
					// With a menu 200 px wide, letting go at scroll 120 opens the row to 200, and
					// letting go at 80 closes it to 0.
					final int target = scroll.getScrollX() > menuWidth / 2 ? menuWidth : 0;
					// Posted, so the snap runs after the scroll view has handled the same up
					// event.
					scroll.post(new Runnable() {
						@Override
						public void run() {
							scroll.smoothScrollTo(target, 0);
						}
					});
				}
				// Returning false leaves every touch to the scroll view, so dragging works as
				// usual.
				return false;
			}
		});
	}

	/** The row as wide as the list, with its menu closed. */
	void reset(int listWidth) {
		// A width of zero or less, as before the list is laid out, falls back to MATCH_PARENT.
		viewHolder.itemView.getLayoutParams().width = listWidth > 0 ? listWidth : ViewGroup.LayoutParams.MATCH_PARENT;
		viewHolder.itemView.requestLayout();
		itemView.scrollTo(0, 0);
	}

	/** Whether the menu is swiped open. */
	public boolean isMenuOpen() {
		return itemView.getScrollX() > 0;
	}
}
