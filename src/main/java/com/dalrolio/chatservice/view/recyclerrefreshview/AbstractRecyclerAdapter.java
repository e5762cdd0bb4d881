/*
 * Base adapter for the list screens. It shares the owning AbstractRecyclerActivity as context, and
 * the activity's unread-box flag, edit mode and pull view steer how the adapter loads and how a
 * tap acts. Subclasses keep their rows in list and implement getItem, reloadData and the paging
 * hooks, whose defaults here report no more data and load nothing. refreshAdapterList ties these
 * together after each change.
 */
package com.dalrolio.chatservice.view.recyclerrefreshview;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.model.ChannelListItem;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.SwipeMenuLayoutHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list screen (AbstractRecyclerActivity): its channels or mails in list. A tap on a
 * row opens its item, or in edit mode ticks it. Subclasses fill the list and draw the rows.
 */
public abstract class AbstractRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** channel ids kept at the top of a list, in this order */
	public static final String[] MAIN_CHANNEL_ORDERS = {ChannelManager.CHANNEL_ID_MESSAGE, ChannelManager.CHANNEL_ID_MOD,
			"driftingbottle", "nearby"};

	public List<ChannelListItem> list = new ArrayList<>();
	public boolean isLoadingMore;
	public AbstractRecyclerActivity context;
	public LayoutInflater inflater;
	protected int type;
	protected String scene;

	public AbstractRecyclerAdapter(AbstractRecyclerActivity context, int type, String scene) {
		this.context = context;
		this.type = type;
		this.scene = scene;
		inflater = LayoutInflater.from(context);
	}

	public abstract ChannelListItem getItem(int position);

	/** Fills the list anew. */
	public abstract void reloadData();

	/** Puts the list in its order. */
	public void refreshOrder() {
	}

	public boolean hasMoreData() {
		return false;
	}

	public void loadMoreData() {
	}

	public boolean hasMoreUnreadData() {
		return false;
	}

	public void loadMoreUnreadData() {
	}

	/**
	 * Shows the list again after a change or a load: its order, the empty tip, the rows; pulling up
	 * loads more while there is more.
	 */
	public void refreshAdapterList() {
		if (context.channelListPullView != null) {
			// With the unread box ticked, the pull-up follows hasMoreUnreadData, otherwise
			// hasMoreData; under the defaults both are false, so pulling up stays off.
			context.channelListPullView.setPullLoadEnabled(context.mailReadStateChecked ? hasMoreUnreadData() : hasMoreData());
		}
		refreshOrder();
		// This runs after refreshOrder and reads getItemCount, so the tip shows exactly when the
		// list ends with no rows.
		context.setNoMailTipVisible(getItemCount() <= 0);
		notifyDataSetChangedOnUI();
	}

	public void notifyDataSetChangedOnUI() {
		context.notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ChannelListItem item = getItem(position);
		if (item instanceof ChatChannel) {
			((ChatChannel) item).refreshRenderData();
		}
		// A row wrapped by SwipeMenuRecyclerListView takes the click on its inner content view,
		// which leaves the menu buttons beside it with their own clicks.
		View row = holder instanceof SwipeMenuLayoutHolder ? ((SwipeMenuLayoutHolder) holder).viewHolder.itemView : holder.itemView;
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item == null) {
					return;
				}
				if (context.isInEditMode()) {
					item.checked = !item.checked;
					// position is the one captured when the row was bound, not looked up again at
					// click time.
					context.notifyItemChanged(position);
				} else {
					context.openItem(item);
				}
			}
		});
	}
}
