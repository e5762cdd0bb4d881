/*
 * Fits AbstractRecyclerActivity to mail. It picks the adapter from the channel type and id, builds
 * the swipe menu for each row kind and routes its clicks, opens rows, and runs batch delete or
 * reward from edit mode. The swipe menu and its click routing must agree on button order: for chat
 * channels index 0 is mark-as-read and index 1 delete, while every other row has delete alone at
 * index 0.
 */
package com.dalrolio.chatservice.view;

import com.dalrolio.chatservice.model.ChannelListItem;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.LanguageKeys;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.mail.MailData;
import com.dalrolio.chatservice.view.recyclerrefreshview.AbstractRecyclerActivity;
import com.dalrolio.chatservice.view.recyclerrefreshview.RecyclerMailListAdapter;
import com.dalrolio.chatservice.view.recyclerrefreshview.RecyclerMainChannelAdapter;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.RecyclerSwipeMenuCreator;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.SwipeMenuHandle;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.SwipeMenuRecyclerListView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The chat service's message (mail) list screen: the mail channels, opened by
 * ServiceInterface.showRecyclerMaillListActivity, or the mails of one mail channel. A swiped chat
 * row offers mark as read and delete, a swiped mail channel or mail delete. The chat UI tells it apart from its own list screens: a
 * chat opened from here is marked as coming from the email list, and opening a chat from here
 * always looks the conversation up afresh.
 */
public class MsgListActivity extends AbstractRecyclerActivity
{
	/** A mail channel's own list shows its mails, the root list the mail channels. */
	@Override
	public void createAdapter() {
		// Type 4 with a channel id shows that channel's mails; every other case, including type 4
		// with an empty id, shows the channel list.
		if (channelType == 4 && StringUtils.isNotEmpty(channelId)) {
			adapter = new RecyclerMailListAdapter(this, channelType, channelId);
		} else {
			adapter = new RecyclerMainChannelAdapter(this, channelType, channelId);
		}
	}

	@Override
	public SwipeMenuHandle createSwipeMenuHandle() {
		return new SwipeMenuHandle() {
			@Override
			public boolean canSwipe(int position) {
				// Rows can't be swiped while edit mode is on, or at a position with no item.
				return !isInEditMode() && adapter.getItem(position) != null;
			}
		};
	}

	private static boolean isChat(ChatChannel channel) {
		// Channel types 2, 3 and 11 count as chats here, and only they get a mark-as-read button.
		return channel.channelType == 2 || channel.channelType == 3 || channel.channelType == 11;
	}

	@Override
	public RecyclerSwipeMenuCreator initSwipeMenuCreator() {
		return new RecyclerSwipeMenuCreator() {
			@Override
			public String[] createMenu(int position) {
				String delete = LanguageManager.getLangByKey(LanguageKeys.BTN_DELETE);
				ChannelListItem item = adapter.getItem(position);
				// Chat channels get [mark as read, delete]; every other row gets [delete].
				return item instanceof ChatChannel && isChat((ChatChannel) item)
						? new String[]{LanguageManager.getLangByKey(LanguageKeys.MENU_MARKASREAD), delete} : new String[]{delete};
			}
		};
	}

	@Override
	public SwipeMenuRecyclerListView.OnMenuItemClickListener initSwipeMenuItemClickListener() {
		return new SwipeMenuRecyclerListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, int index) {
				ChannelListItem item = adapter.getItem(position);
				// A mail is deleted whatever the index; any other row is cast to ChatChannel, so
				// the adapter's rows must be one of these two kinds.
				if (item instanceof MailData) {
					deleteSysMail(position);
				} else if (isChat((ChatChannel) item) && index == 0) {
					// Only index 0 of a chat channel marks it read; index 1 of a chat, or any
					// index of another channel, falls through to delete.
					readChannel(position);
				} else {
					deleteChannel(position);
				}
			}
		};
	}

	@Override
	public void openItem(ChannelListItem item) {
		if (item instanceof ChatChannel) {
			openChannel((ChatChannel) item);
		} else if (item instanceof MailData) {
			transportAndShowMailData((MailData) item);
		}
	}

	/** operateType 1 deletes the ticked rows, 2 takes their rewards; edit mode ends. */
	@Override
	public void comfirmOperateMutiMail(List<ChannelListItem> channelList, int operateType) {
		// For delete, the whole list goes to actualDeleteChannels first, then each mail that
		// canDelete allows is deleted one at a time; mails it refuses stay.
		if (operateType == 1) {
			actualDeleteChannels(channelList);
			for (ChannelListItem item : channelList) {
				if (item instanceof MailData && ((MailData) item).canDelete()) {
					actualDeleteSingleSysMail((MailData) item);
				}
			}
		} else if (operateType == 2) {
			actualRewardChannels(channelList);
		}
		// Edit mode ends whatever operateType was, including values that did nothing.
		exitEditMode();
	}

	/** The rows drawn again (a channel changed). */
	public void refreshChannel() {
		adapter.refreshAdapterList();
	}

	@Override
	public void onBackPressed() {
		// handleBackPressed gets the first chance; the activity's default back runs only when it
		// returns false.
		if (!handleBackPressed()) {
			super.onBackPressed();
		}
	}
}
