/*
 * Holds the views of one channel row, found once by id in the constructor, and fills them in
 * setContent. The texts arrive ready-formatted from the caller, while the unread count and tick
 * state are read from the channel itself.
 */
package com.dalrolio.chatservice.view.recyclerrefreshview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.model.ChatChannel;

/**
 * A channel row (recycler_category_list_item): icon, name, latest content, time, unread count, and
 * the tick box of edit mode.
 */
public class CategoryRecyclerViewHolder extends RecyclerView.ViewHolder {
	/**
	 * Public and left untouched by setContent, so the caller sets the row's picture itself.
	 */
	public ImageView item_icon;
	private final TextView nameText;
	private final TextView contentText;
	private final TextView timeText;
	private final TextView unreadText;
	private final CheckBox checkBox;

	public CategoryRecyclerViewHolder(View itemView) {
		super(itemView);
		item_icon = (ImageView) itemView.findViewById(R.id.channel_icon);
		nameText = (TextView) itemView.findViewById(R.id.channel_name);
		contentText = (TextView) itemView.findViewById(R.id.channel_latest_msg);
		timeText = (TextView) itemView.findViewById(R.id.channel_item_time);
		unreadText = (TextView) itemView.findViewById(R.id.channel_unread_count);
		checkBox = (CheckBox) itemView.findViewById(R.id.channel_checkBox);
	}

	/**
	 * showUnread: whether the channel's unread count shows; tag and style are not used by this row.
	 */
	public void setContent(AbstractRecyclerActivity activity, ChatChannel channel, boolean showUnread, Object tag,
						   String name, String content, String time, boolean inEditMode, int style) {
		nameText.setText(name);
		contentText.setText(content);
		timeText.setText(time);
		// The badge shows only when the caller allows it and the count is above zero; showUnread
		// true with unreadCount 0 hides it.
		boolean unread = showUnread && channel.unreadCount > 0;
		unreadText.setVisibility(unread ? View.VISIBLE : View.GONE);
		// The count is written even while hidden, so the badge already holds the current number
		// when it is shown later.
		unreadText.setText(String.valueOf(channel.unreadCount));
		checkBox.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
		checkBox.setChecked(channel.checked);
	}
}
