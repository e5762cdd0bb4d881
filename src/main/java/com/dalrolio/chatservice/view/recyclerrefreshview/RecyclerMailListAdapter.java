/*
 * Pages the mails of one channel into the list. reloadData copies the channel's mails into mails,
 * keeping only the unread ones while the unread box is ticked, and sorts them newest first.
 * loadMoreData then appends the next PAGE_SIZE of them to list. hasMoreData compares the two
 * sizes, which drives the pull-up of the list screen. Binding fills a MailViewHolder after
 * unwrapping the swipe row.
 */
package com.dalrolio.chatservice.view.recyclerrefreshview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.ChannelListItem;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.TimeManager;
import com.dalrolio.chatservice.model.mail.MailData;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.SwipeMenuLayoutHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The mails of one mail channel (the second level of the mail list), newest first, a page at a
 * time (pulling up at the end shows the next); with the unread box ticked, only the unread ones.
 */
public class RecyclerMailListAdapter extends AbstractRecyclerAdapter {

	private static final int PAGE_SIZE = 20;
	/** the mails the list pages through */
	private final List<MailData> mails = new ArrayList<>();

	/**
	 * The channel id is passed to the base as scene, and reloadData uses it with type to find the
	 * channel.
	 */
	public RecyclerMailListAdapter(AbstractRecyclerActivity context, int type, String channelId) {
		super(context, type, channelId);
		reloadData();
	}

	@Override
	public ChannelListItem getItem(int position) {
		// An out-of-range position gives null, which both this onBindViewHolder and the base click
		// handler treat as no row.
		return position >= 0 && position < getItemCount() ? list.get(position) : null;
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	/** The first page; the list screen then hears that loading is done (its pull-up follows hasMoreData). */
	@Override
	public void reloadData() {
		mails.clear();
		// A missing channel leaves mails empty, so the list stays empty and the tip shows.
		ChatChannel channel = ChannelManager.getInstance().findChannel(type, scene);
		if (channel != null) {
			for (MailData mail : channel.mailDataList) {
				// The unread filter applies at load time, so a change of the box takes effect only
				// on the next reloadData.
				if (!context.mailReadStateChecked || mail.isUnread()) {
					mails.add(mail);
				}
			}
		}
		// Sorts by channel time, descending: times 300, 100, 200 become 300, 200, 100.
		Collections.sort(mails, (a, b) -> Long.compare(b.getChannelTime(), a.getChannelTime()));
		// Cleared first because loadMoreData pages from list.size(); rows left in list would make
		// it skip mails.
		list.clear();
		loadMoreData();
		context.setNoMailTipVisible(list.isEmpty());
	}

	@Override
	public boolean hasMoreData() {
		return list.size() < mails.size();
	}

	@Override
	public void loadMoreData() {
		isLoadingMore = true;
		// With 45 mails, a list of 20 takes subList(20, 40), the next call subList(40, 45), and
		// after that subList(45, 45) adds nothing while hasMoreData turns false.
		list.addAll(mails.subList(list.size(), Math.min(mails.size(), list.size() + PAGE_SIZE)));
		notifyDataSetChangedOnUI();
		context.notifyLoadMoreCompleted();
	}

	/** The mails are already only the unread ones while the unread box is ticked. */
	@Override
	public boolean hasMoreUnreadData() {
		return hasMoreData();
	}

	@Override
	public void loadMoreUnreadData() {
		loadMoreData();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MailViewHolder(inflater.inflate(R.layout.recycler_mail_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		RecyclerView.ViewHolder inner = holder instanceof SwipeMenuLayoutHolder ? ((SwipeMenuLayoutHolder) holder).viewHolder : holder;
		MailData mail = (MailData) getItem(position);
		if (mail == null || !(inner instanceof MailViewHolder)) {
			return;
		}
		MailViewHolder row = (MailViewHolder) inner;
		mail.parseContents();
		// Uses the channel's custom name, or the bare channel id while the mail has no channel.
		row.title.setText(mail.channel == null ? mail.getChannelId() : mail.channel.getCustomName());
		row.content.setText(mail.getContentText());
		row.time.setText(TimeManager.getTimeFormat(mail.getCreateTime()));
		row.unread.setVisibility(mail.isUnread() ? View.VISIBLE : View.GONE);
		// The reward mark shows for a mail that has a reward and whose reward status is anything
		// but 1.
		row.reward.setVisibility(mail.hasReward() && mail.getRewardStatus() != 1 ? View.VISIBLE : View.GONE);
		row.checkBox.setVisibility(context.isInEditMode() ? View.VISIBLE : View.GONE);
		row.checkBox.setChecked(mail.checked);
	}

	static class MailViewHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final TextView content;
		final TextView time;
		final View unread;
		final View reward;
		final CheckBox checkBox;

		MailViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.channel_name);
			content = (TextView) itemView.findViewById(R.id.channel_latest_msg);
			time = (TextView) itemView.findViewById(R.id.channel_item_time);
			unread = itemView.findViewById(R.id.unread_dot);
			reward = itemView.findViewById(R.id.channel_reward_icon);
			checkBox = (CheckBox) itemView.findViewById(R.id.channel_checkBox);
		}
	}
}
