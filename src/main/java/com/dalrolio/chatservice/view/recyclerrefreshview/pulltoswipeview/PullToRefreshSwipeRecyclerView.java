/*
 * Plugs a SwipeMenuRecyclerListView into PullToRefreshBase, which asks the two isReadyFor methods
 * whether a pull may begin. The list counts as ready at the top once it can no longer scroll up,
 * and at the end once it can no longer scroll down.
 */
package com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.lee.pullrefresh.ui.PullToRefreshBase;

/**
 * A SwipeMenuRecyclerListView that is pulled down at its top to refresh and up at its end to load
 * more; with scroll loading on, a scroll that stops at the end loads more too.
 */
public class PullToRefreshSwipeRecyclerView extends PullToRefreshBase<SwipeMenuRecyclerListView> {

	public PullToRefreshSwipeRecyclerView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuRecyclerListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeMenuRecyclerListView listView = new SwipeMenuRecyclerListView(context);
		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Scroll loading fires only when the scroll comes to rest at the end with scroll
				// loading on, never in the middle of a scroll.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollLoadEnabled() && isReadyForPullUp()) {
					startLoading();
				}
			}
		});
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullUp() {
		return !getRefreshableView().canScrollVertically(1);
	}
}
