/*
 * Wraps whatever adapter is set in a private SwipeAdapter, which hands count, view types and row
 * creation to it and puts each row inside a SwipeMenuLayoutHolder. On every bind the wrapper
 * resets the row, lets the inner adapter bind the wrapper holder, then rebuilds the menu buttons
 * from the creator and the handle. Callers use the notify methods here, because the wrapper never
 * observes the inner adapter's own notifications.
 */
package com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list whose rows reveal a menu when swiped to the left. The adapter set on it makes
 * and binds its rows as usual; the list wraps each row in a SwipeMenuLayoutHolder, which the
 * adapter's onBindViewHolder receives. The menu creator names each row's buttons, the handle
 * says which rows may be swiped, and a pressed button goes to the OnMenuItemClickListener.
 */
public class SwipeMenuRecyclerListView extends RecyclerView {

	public interface OnMenuItemClickListener {
		/** index: the button's place in the menu of the row at position */
		void onMenuItemClick(int position, int index);
	}

	private SwipeMenuHandle swipeMenuHandle;
	private RecyclerSwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private SwipeAdapter swipeAdapter;

	public SwipeMenuRecyclerListView(Context context) {
		this(context, null);
	}

	public SwipeMenuRecyclerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// A null adapter clears the list; each call makes a new wrapper, so the notify methods
		// always reach the current one.
		swipeAdapter = adapter == null ? null : new SwipeAdapter(adapter);
		super.setAdapter(swipeAdapter);
	}

	public void setSwipMenuHandle(SwipeMenuHandle swipeMenuHandle) {
		this.swipeMenuHandle = swipeMenuHandle;
	}

	public void setMenuCreator(RecyclerSwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void notifyDataSetChanged() {
		if (swipeAdapter != null) {
			swipeAdapter.notifyDataSetChanged();
		}
	}

	public void notifyItemChanged(int position) {
		if (swipeAdapter != null) {
			swipeAdapter.notifyItemChanged(position);
		}
	}

	public void notifyItemRemoved(int position) {
		if (swipeAdapter != null) {
			swipeAdapter.notifyItemRemoved(position);
		}
	}

	public int getFirstVisiblePosition() {
		// The cast holds only while the LinearLayoutManager set in the constructor is kept.
		return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
	}

	private class SwipeAdapter extends Adapter<SwipeMenuLayoutHolder> {
		private final Adapter inner;

		SwipeAdapter(Adapter inner) {
			this.inner = inner;
		}

		@Override
		public int getItemCount() {
			return inner.getItemCount();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public SwipeMenuLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SwipeMenuLayoutHolder(parent.getContext(), inner.onCreateViewHolder(parent, viewType));
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(final SwipeMenuLayoutHolder holder, int position) {
			// The row is reset before binding, so a recycled row that was left open comes back
			// closed and at the list's current width.
			holder.reset(getWidth());
			// The inner adapter receives the SwipeMenuLayoutHolder rather than its own holder and
			// must unwrap viewHolder, as AbstractRecyclerAdapter does.
			inner.onBindViewHolder(holder, position);
			// Old buttons go on every bind, since one wrapper is reused for many positions.
			holder.menuLayout.removeAllViews();
			String[] titles = null;
			// No creator means no menu; with no handle every row may have one, and with a handle
			// only the rows it allows.
			if (menuCreator != null && (swipeMenuHandle == null || swipeMenuHandle.canSwipe(position))) {
				titles = menuCreator.createMenu(position);
			}
			for (int i = 0; titles != null && i < titles.length; i++) {
				final int index = i;
				Button button = new Button(getContext());
				button.setText(titles[i]);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row closes before the listener runs. The position is read at click
						// time, so it follows rows that have moved, but it is NO_POSITION while
						// the row is being removed.
						holder.itemView.scrollTo(0, 0);
						if (onMenuItemClickListener != null) {
							onMenuItemClickListener.onMenuItemClick(holder.getAdapterPosition(), index);
						}
					}
				});
				holder.menuLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}
}
