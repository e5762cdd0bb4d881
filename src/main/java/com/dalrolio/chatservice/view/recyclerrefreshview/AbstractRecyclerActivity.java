/*
 * Base activity for a pull-to-refresh, swipeable list of chat channels and mails; subclasses must
 * supply the adapter and swipe handle, and may override the empty hooks. onCreate reads the intent
 * extras before the parent setup, then binds the views, creates the adapter and attaches it, so
 * the subclass's createAdapter can rely on the bound views and on channelId. Edit mode shows a
 * bottom bar whose delete and reward actions go through operateMultiple, and whose unread checkbox
 * switches the adapter between all and unread items. Static callbacks reach the live list activity
 * through ChatServiceController; when there is none, the static dataChanged flag makes the next
 * onResume reload. Delete, read and reward actions update ChannelManager and adapter.list locally,
 * then send comma-joined uid strings to the host through JniController or WebSocketManager.
 */
package com.dalrolio.chatservice.view.recyclerrefreshview;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.ChatDot;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.controller.MenuController;
import com.dalrolio.chatservice.controller.ServiceInterface;
import com.dalrolio.chatservice.controller.SwitchUtils;
import com.dalrolio.chatservice.model.ChannelListItem;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.LocalConfig;
import com.dalrolio.chatservice.model.MailManager;
import com.dalrolio.chatservice.model.NearByManager;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.model.mail.MailData;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.util.LogUtil;
import com.dalrolio.chatservice.view.actionbar.RecyclerActionBarActivity;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.PullToRefreshSwipeRecyclerView;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.RecyclerSwipeMenuCreator;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.SwipeMenuHandle;
import com.dalrolio.chatservice.view.recyclerrefreshview.pulltoswipeview.SwipeMenuRecyclerListView;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractRecyclerActivity extends RecyclerActionBarActivity implements View.OnClickListener{
	private static final String TAG = "AbstractRecyclerActivity";
	/**
	 * Message code sent by notifyLoadMoreCompleted, so that onLoadMoreComplete runs on mHandler's
	 * thread rather than on the caller's.
	 */
	public static final int LOAD_MORE_COMPLELETD = 1;
	/**
	 * One-shot guard for adjustHeight, so adjustSizeExtend runs at most once per instance.
	 */
	protected boolean adjustSizeCompleted = false;
	/**
	 * These statics are shared by every instance and outlive any single activity;
	 * canJumpToSecondaryList reads rememberSecondChannelId together with lastSecondChannelId.
	 */
	public static boolean rememberSecondChannelId = false;
	public static boolean preventSecondChannelId = false;
	protected static int lastScrollX = -1;
	protected static int lastScrollY = -1;

	protected static int secondLastScrollX = -1;
	protected static int secondLastScrollY = -1;

	/**
	 * Set by the static onChannel* callbacks when the list may be stale; onResume reloads and
	 * clears it, so a change made while no list activity exists is applied on return.
	 */
	protected static boolean dataChanged = false;
	protected static String lastSecondChannelId  = "";




	/**
	 * True only when remembering is switched on and an id is stored; onCreate uses it to skip the
	 * generic page-view track when a jump to a second-level list is expected.
	 */
	public static boolean canJumpToSecondaryList() {
		return (rememberSecondChannelId && StringUtils.isNotEmpty(lastSecondChannelId));
	}

	/**
	 * 列表布局完成后调整尺寸
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			adjustHeight();
		}
	};

	/**
	 * Runs from the global layout listener, which can fire on every layout pass, so the flag is
	 * what limits the work to a single call. When UI scaling is off, the flag is set without
	 * calling the hook at all.
	 */
	public void adjustHeight() {
		if (!ConfigManager.getInstance().scaleFontandUI) {
			adjustSizeCompleted = true;
			return;
		}
		if (!adjustSizeCompleted) {
			adjustSizeExtend();
			adjustSizeCompleted = true;

		}

	}

	/**
	 * Empty hook that subclasses override to resize views once the list has been laid out.
	 */
	protected void adjustSizeExtend() {
	}
	
	protected SwipeMenuRecyclerListView mRecyclerView;
	protected PullToRefreshSwipeRecyclerView channelListPullView;
	/**
	 * Filled from the "channelType" extra in onCreate and also passed to ChatServiceController as
	 * the current type.
	 */
	public int channelType;
	protected TextView tip_no_mail_textView;// 没有邮件的提示

	/**
	 * Read from the "channelId" extra; it stays "" when the extra is absent, which turns off the
	 * contactMode update in onResume and the id checks in initView.
	 */
	public String channelId = "";// 频道id
	// 监听刷新加载回调
	private PullToRefreshBase.OnRefreshListener<SwipeMenuRecyclerListView> refreshlistener = new PullToRefreshBase.OnRefreshListener<SwipeMenuRecyclerListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuRecyclerListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuRecyclerListView> refreshView) {
			// Pull-up loads the next page from the source that matches the unread filter, and only
			// when that source reports more data; the result arrives later through
			// notifyLoadMoreCompleted.
			if (adapter != null) {
				if (mailReadStateChecked) {
					if (adapter.hasMoreUnreadData()) {
						adapter.loadMoreUnreadData();
					}
				} else {
					if (adapter.hasMoreData()) {
						adapter.loadMoreData();
					}
				}

				LogUtil.trackPageView("LoadMoreList-"+channelId);
				
			}

		}

	};
	private FrameLayout channel_list_layout;
	protected AbstractRecyclerAdapter adapter = null;

	public Button actionbar_editButton;
	public Button actionbar_returnButton;

	private ImageView mailButtonBarDelete;
	private LinearLayout mailButtonBarLayout;
	private ImageView mailButtonBarWrite;
	private ImageView mailButtonBarReward;
	private CheckBox mailButtonBarAll;
	private CheckBox mailButtonBarUnread;
	/**
	 * Unread filter state: it picks loadMoreUnreadData over loadMoreData on pull-up, and it
	 * changes the empty-list tip text.
	 */
	public boolean mailReadStateChecked = false;

	private LinearLayout mail_reward_layout;
	private boolean isInEditMode = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which
	 * for an Android activity is the main thread.
	 */
	public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case LOAD_MORE_COMPLELETD:
                onLoadMoreComplete();
                break;

            }
        }
    };

    public void notifyLoadMoreCompleted() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(LOAD_MORE_COMPLELETD);
        }
    }
	/**
	 * Posts to the UI thread, so adapter code on a worker thread may call it; after onDestroy
	 * nulls mRecyclerView, the posted task does nothing.
	 */
	public void notifyDataSetChanged() {
		try {
            LogUtil.printVariablesWithFuctionName(Log.INFO, "chatservice.debug");

            runOnUiThread(new Runnable() {


				@Override
				public void run() {
                    if(mRecyclerView!= null){
                        mRecyclerView.notifyDataSetChanged();
                    }

				}
			});

        } catch (Exception e) {
            LogUtil.printException(e);
        }
	}

	/**
	 * Unlike notifyDataSetChanged and notifyItemRemoved, this does not post to the UI thread; it
	 * calls the list on the caller's thread.
	 */
	public void notifyItemChanged(final int position) {
        try {
            LogUtil.printVariablesWithFuctionName(Log.INFO, "chatservice.debug", "position", position);

           if(mRecyclerView!= null){
               mRecyclerView.notifyItemChanged(position);
           }


        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }
	public void notifyItemRemoved(final int position) {
        try {
            LogUtil.printVariablesWithFuctionName(Log.INFO, "chatservice.debug", "position", position);

			runOnUiThread(new Runnable() {


				@Override
				public void run() {
                    if(mRecyclerView!= null){
                        mRecyclerView.notifyItemRemoved(position);
                    }

				}
			});
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }
	
	/**
	 * Ends both refresh indicators, turns pull and scroll loading back off, clears the adapter's
	 * isLoadingMore flag so later pages can load, rebuilds the adapter list and hides the progress
	 * bar. An exception here, for example from the nulled pull view after onDestroy, is only
	 * logged.
	 */
	public void onLoadMoreComplete() {
        LogUtil.printVariablesWithFuctionName(Log.VERBOSE, "chatservice.debug");

		try {
			channelListPullView.onPullDownRefreshComplete();
			channelListPullView.onPullUpRefreshComplete();

			refreshScrollLoadEnabled();

            if (adapter != null) {
                adapter.isLoadingMore = false;
                adapter.refreshAdapterList();
            }

            hideProgressBar();
        } catch (Exception e) {
            LogUtil.printException(e);
        }
    }
	
	/**
	 * 关闭所有下拉、上拉及滚动加载
	 */
	public void refreshScrollLoadEnabled() {
	    // Each switch is checked before it is cleared, so repeated calls do nothing once loading
	    // is off; it runs after onCreate, after each load-more and after the unread toggle.
	    if(channelListPullView.isPullLoadEnabled()){
	           channelListPullView.setPullLoadEnabled(false);
	    }
	    if(channelListPullView.isPullRefreshEnabled()){
	           channelListPullView.setPullRefreshEnabled(false);
	    }
	    if(channelListPullView.isScrollLoadEnabled()){
	           channelListPullView.setScrollLoadEnabled(false);
	    }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so channelId and channelType are set by the
		// time initView and createAdapter run.
		boolean isSecondLvList = false;
		boolean isGoBack = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("channelType")) {
                channelType = bundle.getInt("channelType");
                ChatServiceController.setCurrentChannelType(channelType);
            }
            if (bundle.containsKey("isSecondLvList")) {
                isSecondLvList = bundle.getBoolean("isSecondLvList");
            }
            if (bundle.containsKey("isGoBack")) {
                isGoBack = bundle.getBoolean("isGoBack");
            }
            if (bundle.containsKey("channelId")) {
                channelId = bundle.getString("channelId");
            }
        }

        // Page-view tracking: a second-level list, or a main message channel, logs
        // "ShowChannelList-" plus channelId; any other top-level list logs the plain name. In
        // every case nothing is logged when returning back, and the plain name is also skipped
        // when a jump to a second-level list is pending.
        if (!isSecondLvList) {
			if (ChannelManager.isMainMsgChannel(channelId)) {
				if (!isGoBack) {
					LogUtil.trackPageView("ShowChannelList-" + channelId);
				}
			} else {
				if (!isGoBack && !canJumpToSecondaryList()) {
					LogUtil.trackPageView("ShowChannelList");
				}
			}
		} else{
			if (!isGoBack) {
				LogUtil.trackPageView("ShowChannelList-" + channelId);
			}
		}

		super.onCreate(savedInstanceState);
		// initView must run first because it assigns mRecyclerView and channelListPullView, which
		// the following lines use; createAdapter must assign the adapter field before setAdapter.
		initView();
		createAdapter();
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setSwipMenuHandle(createSwipeMenuHandle());
		// A null animator turns off the item change animations for every notify call.
		mRecyclerView.setItemAnimator(null);
		refreshScrollLoadEnabled();
	}
	public abstract void createAdapter();
	public abstract SwipeMenuHandle createSwipeMenuHandle();

	/**
	 * Returns true when the back press was used to leave edit mode, so the caller should not close
	 * the activity.
	 */
	public boolean handleBackPressed() {
		boolean ret = false;
		if (isInEditMode){
			ret = true;
			exitEditMode();
		}
		return ret;
	}
	/**
	 * Binds the views from the layout, which must contain every id looked up here; a missing view
	 * would fail at the first method call on it.
	 */
	private void initView() {
        LogUtil.printVariablesWithFuctionName(Log.INFO,"chatservice.debug","initView START");

        channelListPullView = (PullToRefreshSwipeRecyclerView)findViewById(R.id.channelListPullView);
		mRecyclerView = channelListPullView.getRefreshableView();
		channelListPullView.setOnRefreshListener(refreshlistener);
		//邮件编辑模式
		actionbar_editButton = (Button) findViewById(R.id.actionbar_editButton);
		actionbar_editButton.setOnClickListener(this);
		actionbar_returnButton = (Button) findViewById(R.id.actionbar_returnButton);
		actionbar_returnButton.setOnClickListener(this);

		channel_list_layout = (FrameLayout) findViewById(R.id.channel_list_layout);
		tip_no_mail_textView = (TextView) findViewById(R.id.tip_no_mail);
		tip_no_mail_textView.setText(LanguageManager.getLangByKey("105385"));

		mailButtonBarLayout = (LinearLayout) findViewById(R.id.mailButtonBarLayout);
		mailButtonBarWrite = (ImageView) findViewById(R.id.mailButtonBarWrite);
		mailButtonBarReward = (ImageView) findViewById(R.id.mailButtonBarReward);
		mail_reward_layout = (LinearLayout) findViewById(R.id.mail_reward_layout);
		// The reward control is hidden for the "recyclebin" list and for main message channels,
		// and shown for every other list, including an empty channelId.
		if(StringUtils.isNotEmpty(channelId) && (channelId.equals("recyclebin")|| ChannelManager.isMainMsgChannel(channelId))){
		    mail_reward_layout.setVisibility(View.GONE);
		}else{
	         mail_reward_layout.setVisibility(View.VISIBLE);
		}
		//底部全选按钮
		mailButtonBarAll = (CheckBox) findViewById(R.id.mailButtonBarAll);
		// Both checkboxes are reset before their listener is attached, so these setChecked calls
		// do not trigger selectedAll or an adapter reload.
		mailButtonBarAll.setChecked(false);
		//底部垃圾桶按钮
		mailButtonBarDelete = (ImageView) findViewById(R.id.mailButtonBarDelete);

		mailButtonBarUnread = (CheckBox) findViewById(R.id.mailButtonBarUnread);
		mailButtonBarUnread.setChecked(false);
		mailReadStateChecked = false;
		showBottomBar(false);
		refreshTitleLabel();
		mailButtonBarAll.setOnCheckedChangeListener(checkedChangeListener);
		mailButtonBarUnread.setOnCheckedChangeListener(checkedChangeListener);
		mailButtonBarDelete.setOnClickListener(this);
		mailButtonBarWrite.setOnClickListener(this);
		mailButtonBarReward.setOnClickListener(this);

        // Both hooks return null by default, so a subclass that does not override them gets a list
        // with no swipe menu.
        mRecyclerView.setMenuCreator(initSwipeMenuCreator());
        mRecyclerView.setOnMenuItemClickListener(initSwipeMenuItemClickListener());

        // Triggers adjustHeight after layout; the listener is added here and not removed in
        // onDestroy.
        channel_list_layout.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        LogUtil.printVariablesWithFuctionName(Log.INFO,"chatservice.debug","initView END");
	}

    public RecyclerSwipeMenuCreator initSwipeMenuCreator() {
        return null;
    }

	/**
	 * While shown, the tip text follows this priority: a pending new-mail fetch first, then the
	 * unread filter, then the default empty-list text.
	 */
	public void setNoMailTipVisible(boolean show) {
	    if(tip_no_mail_textView!= null){
		    if (show) {
	            if(MailManager.hasMoreNewMailToGet){
	                tip_no_mail_textView.setText(LanguageManager.getLangByKey("114110"));
	            }else{
	                if(mailReadStateChecked){
	                    tip_no_mail_textView.setText(LanguageManager.getLangByKey("132176"));
	                }else{
	                    tip_no_mail_textView.setText(LanguageManager.getLangByKey("105385"));
	                }
	            }
	            tip_no_mail_textView.setVisibility(View.VISIBLE);
	        } else {
	            tip_no_mail_textView.setVisibility(View.GONE);
	        }
	    }
	}

	public SwipeMenuRecyclerListView getListView() {
		return mRecyclerView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Maps the list id to ChatServiceController.contactMode: "mod" gives 1, "driftingbottle"
		// 2, "nearby" 3, and any other non-empty id 0; an empty id leaves the mode as it was.
		if (StringUtils.isNotEmpty(channelId)) {
			LogUtil.printVariablesWithFuctionName(Log.DEBUG, "chatservice.debug", "channelId+AbstractRecyclerActivity", channelId);
			if (channelId.equals("mod")) {
				ChatServiceController.contactMode = 1;
			} else if (channelId.equals("driftingbottle")) {
				ChatServiceController.contactMode = 2;
			} else if (channelId.equals("nearby")) {
				ChatServiceController.contactMode = 3;
			} else {
				LogUtil.printVariablesWithFuctionName(Log.DEBUG, "chatservice.debug",
						"channelId+AbstractRecyclerActivity+\u8d4b\u503c=0", channelId);
				ChatServiceController.contactMode = 0;
			}
		}
		refreshTitleLabel();
		// A reload happens when a static callback marked the data as stale or when ChannelManager
		// flags the root channel list; both flags are cleared afterwards so the reload is not
		// repeated on the next resume.
		if (dataChanged || ChannelManager.getInstance().isInRootChannelList) {
			reload();
			dataChanged = false;
		}
		if (ChannelManager.getInstance().isInRootChannelList) {
			ChannelManager.getInstance().isInRootChannelList = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The unread filter is reset and the listeners and view references are dropped; with
		// mRecyclerView null, the notify methods and getCurrentPos then do nothing.
		mailReadStateChecked = false;
        if(mRecyclerView != null){
            mRecyclerView.setMenuCreator(null);
            mRecyclerView.setOnMenuItemClickListener(null);
            mRecyclerView = null;
        }
        if(channelListPullView != null){
            channelListPullView.setOnRefreshListener(null);
            channelListPullView = null;
        }
		if (mailButtonBarAll != null) {
			mailButtonBarAll.setOnClickListener(null);
			mailButtonBarAll = null;
		}
		if (mailButtonBarDelete != null) {
			mailButtonBarDelete.setOnClickListener(null);
			mailButtonBarDelete = null;
		}
		if (mailButtonBarWrite != null) {
			mailButtonBarWrite.setOnClickListener(null);
			mailButtonBarWrite = null;
		}
		mailButtonBarLayout = null;

		if (actionbar_editButton != null) {
			actionbar_editButton.setOnClickListener(null);
		}
		if (actionbar_returnButton != null) {
			actionbar_returnButton.setOnClickListener(null);
		}

	}

	/**
	 * Posts refreshTitleLabel to the UI thread, for callers that are on other threads.
	 */
	public void refreshTitle() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
               refreshTitleLabel();
            }
        });
    }

	/**
	 * While new mail is being fetched or more is waiting, the title shows the fetching text;
	 * otherwise setTitleLabel, which subclasses may override, sets the list's own title.
	 */
	public void refreshTitleLabel() {
        if (ServiceInterface.isHandlingGetNewMailMsg || MailManager.hasMoreNewMailToGet) {
            titleLabel.setText(LanguageManager.getLangByKey("114110"));
        } else {
            setTitleLabel();
        }
    }

	public void setTitleLabel() {
		titleLabel.setText(LanguageManager.getLangByKey("101205"));
	}
	/**
	 * The edit and return buttons are never visible together: showing one hides the other.
	 */
	protected void showEditButton(boolean show) {
		actionbar_editButton.setVisibility(show ? View.VISIBLE : View.GONE);
		actionbar_returnButton.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.actionbar_editButton) {
			enterEditMode();
		} else if (id == R.id.actionbar_returnButton) {
			exitEditMode();
		} else if (id == R.id.mailButtonBarDelete) {
			operateMultiple(1);
			LogUtil.trackAction("click_"+channelId+"_deletebar");
		} else if (id == R.id.mailButtonBarWrite) {
			// Edit mode is left after the compose screen is launched, so the bottom bar is gone
			// when the user returns.
			writeNewMail();
			exitEditMode();
			LogUtil.trackAction("click_"+channelId+"_writebar");
		} else if (id == R.id.mailButtonBarReward) {
			operateMultiple(2);
			LogUtil.trackAction("click_"+channelId+"_rewardbar");
		}
	}

    protected void writeNewMail() {
        ServiceInterface.showWriteMailActivity(this,false,null,null,null);
    }
	// operateType: 1 = delete, 2 = reward
	private void operateMultiple(int operateType) {
		boolean cannotOperatorForMuti = false;
		ArrayList<ChannelListItem> channelList = new ArrayList<ChannelListItem>();
		for (ChannelListItem channelListItem : adapter.list) {
			if (channelListItem.checked) {
				channelList.add(channelListItem);
			}
		}
		boolean hasUnSaveMail = false;
		for (int i = 0; i < channelList.size(); i++) {
			ChannelListItem channelListItem = channelList.get(i);
			if(channelListItem!= null){
                if(channelListItem instanceof ChatChannel) {
                    ChatChannel channelItem = (ChatChannel) channelListItem;
                    if (channelItem.channelType == 4 && channelItem.cannotOperatedForMuti(operateType)) {
                        cannotOperatorForMuti = true;
                        break;
                    }
                }else if(channelListItem instanceof MailData){
                    MailData mailData = (MailData) channelListItem;
                    if(mailData != null && mailData.channel != null && mailData.channel.channelType == 4){
                        if (operateType == 1 && !mailData.canDelete()
                                || (operateType == 2 && mailData.hasReward())) {
                            hasUnSaveMail = true;
                            cannotOperatorForMuti = true;
                            break;
                        }
                    }
                }
			}

		}

		// For a reward this clears the flag set in the loop, so the text choice below depends on
		// hasUnSaveMail alone.
		if (operateType == 2 && hasUnSaveMail) {
			cannotOperatorForMuti = false;
		}

		String content = "";
		if (cannotOperatorForMuti || (operateType == 2 && !cannotOperatorForMuti && !hasUnSaveMail)) {
			if (operateType == 2) {
				content = LanguageManager.getLangByKey("105387");
			} else if (operateType == 1) {
				content = LanguageManager.getLangByKey("4100014") + "\n" + LanguageManager.getLangByKey("105374");
			}
		} else {
			if (operateType == 2) {
				content = LanguageManager.getLangByKey("105388");
			} else if (operateType == 1) {
				content = LanguageManager.getLangByKey("105374");
			}

		}

		// The text and the selected items are handed to MenuController, which shows the
		// confirmation.
		MenuController.showRecyclerOperateMutiMail(content,channelList, operateType);
	}

	/**
	 * 邮件项点击事件
	 *
	 * @param channel
	 */
	public void openItem(ChannelListItem channel){
	    
	}

	// 进入编辑模式
	protected void enterEditMode() {
		isInEditMode = true;
		showEditButton(false);
		showBottomBar(true);
		notifyDataSetChanged();
	}

	// 退出编辑模式
	protected void exitEditMode() {
		isInEditMode = false;
		showEditButton(true);
		showBottomBar(false);
		notifyDataSetChanged();
	}

	private void showBottomBar(boolean isShow) {
		mailButtonBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public boolean isInEditMode() {
		return isInEditMode;
	}
	/**
	 * One listener serves both checkboxes and tells them apart by view id.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			int id = v.getId();
			if (id == R.id.mailButtonBarAll) {
				selectedAll(isChecked);
			} else if (id == R.id.mailButtonBarUnread) {
				// Toggling the unread filter reloads the adapter from the matching source; this
				// path assumes the adapter has already been created.
				if(isChecked){
	                mailReadStateChecked = true;
	                adapter.reloadData();
	                LogUtil.trackAction("check"+channelId+"_unreadbar");
	            }else{
	                mailReadStateChecked = false;
	                adapter.reloadData();
	                LogUtil.trackAction("uncheck"+channelId+"_unreadbar");
	            }
	            refreshScrollLoadEnabled();
			}
			
		}
	};
	
	/**
	 * 底部全选操作
	 * 
	 * @param checked
	 */
	public void selectedAll(boolean checked) {
		mailButtonBarAll.setChecked(checked);
		if (adapter != null && adapter.list != null) {
			for (ChannelListItem item : adapter.list) {
			    if(item!= null){
	                item.checked = checked;
	            }
			}
			this.notifyDataSetChanged();
		}
	}

	public void comfirmOperateMutiMail(List<ChannelListItem> channelList, int operateType) {

	}
	public SwipeMenuRecyclerListView.OnMenuItemClickListener initSwipeMenuItemClickListener() {
        return null;
    }
	/**
	 * Removes the row from the backing list, then notifies the same position; adapterPos must be a
	 * valid index in adapter.list.
	 */
	protected void deleteDummyItem(int adapterPos){
        LogUtil.printVariablesWithFuctionName(Log.INFO,"chatservice.debug");
        adapter.list.remove(adapterPos);
        notifyItemRemoved(adapterPos);
    }
	/**
	 * Channel types 2, 3 and 11 are deleted at once; type 4 first shows a confirmation whose text
	 * depends on whether some of its mails cannot be deleted; any other type is ignored.
	 */
	protected void deleteChannel(int adapterPos) {//删除频道
		ChatChannel channel = (ChatChannel)adapter.getItem(adapterPos);
		if(channel == null){
			return;
		}
		if(channel.channelType == 2
				|| channel.channelType == 3
				|| channel.channelType == 11){//频道为聊天
			actualDeleteSingleChannel(channel,adapterPos);
		}else if(channel.channelType == 4){//频道为邮件
			MenuController.showDeleteRecyclerChannelConfirm(channel.cannotOperatedForMuti(1)
					? LanguageManager.getLangByKey("4100014") : LanguageManager.getLangByKey("105374"),channel,adapterPos);
		}
	}
	/**
	 * Only channel types 2, 3 and 11 can be marked as read from this menu; the list is redrawn
	 * afterwards to clear the unread marks.
	 */
	protected void readChannel(int adapterPos) {//阅读频道
		ChatChannel channel = (ChatChannel)adapter.getItem(adapterPos);
		if(channel == null || (channel.channelType != 2
                && channel.channelType != 3
                && channel.channelType != 11)){
			return;
		}
		actualReadSingleChannel(channel);
		notifyDataSetChanged();
	}
	public void showRewardLoadingPopup(){
		
	}
	
	
	/**
	 * A mail that cannot be deleted gets a message explaining why, with a pending reward checked
	 * before the saved flag; a deletable mail is removed through the registered list activity,
	 * which may be a different instance from this one.
	 */
	protected void deleteSysMail(int adapterPos) {//删除邮件
		if (adapter.getItemCount() <= 0) {
			return;
		}
		MailData mail = (MailData)adapter.getItem(adapterPos);
		if(mail == null){
			return;
		}
		if (!mail.canDelete()) {
			LogUtil.printVariablesWithFuctionName(Log.VERBOSE, "chatservice.view",
					"rewardid", mail.getRewardId(), "rewardStatus", mail.getRewardStatus());
			if (mail.hasReward() ) {
				MenuController.showContentConfirm(LanguageManager.getLangByKey("105512"));
			} else if (mail.getSave() == 1) {
				MenuController.showContentConfirm(LanguageManager.getLangByKey("4100013"));
			}
			return;
		} else {
		    if(ChatServiceController.getRecyclerListActivity() != null){
                ChatServiceController.getRecyclerListActivity().actualDeleteSingleSysMail(mail);
            }
		}
	}
	protected void readDummyItem(int adapterPos){
        
    }
	protected void onReadMenuClick(int adapterPos){
		
	}

    protected void onClearMenuClick(int adapterPos) {
    	
    }
    protected void onRewardAllMenuClick(int adapterPos){
        
    }
	protected void onDeleteMenuClick(int adapterPos) {
		
	}
	/**
	 * Channel types 4 and up, other than 11, are handled only when the type is exactly 4. Types 2,
	 * 3 and 11 open a chat or a second-level list, and every remaining type opens the chat screen
	 * directly.
	 */
	protected void openChannel(ChatChannel channel) {
        ChatServiceController.isCreateChatRoom = false;
        if (channel.channelType >= 4 && channel.channelType != 11) {
            if (channel.channelType == 4) {
                LogUtil.printVariablesWithFuctionName(Log.VERBOSE, "chatservice.view", "channelID", channel.channelID);
                // These channel ids group several mails into one combined mail that is shown as a
                // popup instead of a list; each id has its own getter for that mail.
                if (channel.channelID.equals("monster")
                        || channel.channelID.equals("resource")
                        || channel.channelID.equals("resourcehelp")
                        || channel.channelID.equals("knight")
                        || channel.channelID.equals("newworldboss")) {

                    MailData mailData = null;
                    if (channel.channelID.equals("monster")) {
                        mailData = channel.getMonsterMailData();
                    } else if (channel.channelID.equals("resource")) {
                        mailData = channel.getResourceMailData();
                    } else if (channel.channelID.equals("knight")) {
                        mailData = channel.getKnightMailData();
                    } else if(channel.channelID.equals("resourcehelp")){
                        mailData = channel.getResourceHelpMailData();
                    }else if(channel.channelID.equals("newworldboss")){
                        mailData = channel.getNewWorldBossMailData();
                    }

                    if (mailData != null) {
                        transportAndShowMailData(mailData);
                        // The "knight" channel marks its grouped mails as read in one call with
                        // the uids of config type 1; the other grouped channels mark the dialog
                        // mail as read by its type.
                        if(channel.channelID.equals("knight")){
                            String uidsStr = channel.getMailUidsByConfigType(1);
                            if(StringUtils.isNotEmpty(uidsStr)){
                                JniController.getInstance().excuteJNIVoidMethod("readMutiMail", new Object[]{uidsStr});
                            }
                        }else{
                            JniController.getInstance().excuteJNIVoidMethod("readDialogMail",new Object[]{mailData.getType(), false, ""});
                        }
                        LogUtil.trackPageView("openChannel_" + channel.channelID);
                    } else {
                        LogUtil.printVariablesWithFuctionName(Log.WARN, "chatservice", "resource or monster mail is null！");
                    }
                } else {
                    ServiceInterface.showRecyclerMaillListActivity(this,  true, channel.channelType, channel.channelID,false);
                    LogUtil.trackPageView("openChannel_" + channel.channelID);
                }

            }
        } else {
            if (channel.channelType == 2 || channel.channelType == 11 || channel.channelType == 3) {
                if(!channel.isMainMsgChannel()){
                    LogUtil.printVariablesWithFuctionName(Log.VERBOSE, "chatservice.view",
                            "fromUid",channel.channelID,
                            "channel.customName:",channel.getCustomName());
                    // The mail type passed to setMailInfo depends on the channel kind: 23 for mod
                    // channels, 44 for drifting-bottle channels and 1 otherwise; nearby channels
                    // use a separate setMailInfo overload.
                    int mailType;
                    if(channel.isModChannel()){
                        mailType = 23;
                    } else if(channel.isDriftingBottleChannel()){
                        mailType = 44;
                    }  else{
                        mailType = 1;
                    }
                    if(channel.isNearbyChannel()){
                        ServiceInterface.setMailInfo(3,
                                channel.channelID,channel.getCustomName());
                    } else{
                        ServiceInterface.setMailInfo(channel.channelID,
                                channel.latestId,channel.getCustomName(),mailType);
                    }
                    if(channel.isNearbyChannel() && NearByManager.getInstance().getEnter_list_type() == 2){
                        LogUtil.trackNearby("nearbychat_from_newTip");
                    }
                    ServiceInterface.showChatActivity(this, channel .channelType, false);

                    // A type-2 channel with a latest message is marked as read on the server: over
                    // the websocket when the switch is on, otherwise by contactMode. Mod mode
                    // sends mode 1 and refreshes the mod dot, drifting-bottle mode sends 2, nearby
                    // mode uses the websocket, and any other mode sends the raw channel id with 0.
                    if(channel.channelType == 2 && channel.isNotMainMsgChannel()){
                        if(StringUtils.isNotEmpty(channel.latestId)){
                            if(SwitchUtils.websocketDeleteEnable){
                                String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                                WebSocketManager.getInstance().readUserChat(ChatServiceController.contactMode,uid);
                            }else{
                                if(ChatServiceController.isModContactMode()){
                                    String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                                    JniController.getInstance().excuteJNIVoidMethod("readChatMail", new Object[]{uid, 1});
                                    ChatDot.modMessageDot(channel);
                                }else if(ChatServiceController.isDriftingBottleContactMode()){
                                    String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                                    JniController.getInstance().excuteJNIVoidMethod("readChatMail", new Object[]{uid, 2});
                                }else if(ChatServiceController.isNearbyContactMode()){
                                    String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                                    WebSocketManager.getInstance().readUserChat(ChatServiceController.contactMode,uid);
                                }else{
                                    JniController.getInstance().excuteJNIVoidMethod("readChatMail", new Object[]{channel.channelID,  0});
                                }
                            }
                        }
                    }
                }else{
                    // A main message channel opens a second-level list of type 2 for its id.
                    ServiceInterface.showRecyclerMaillListActivity(this,  false, 2, channel.channelID,false);
                    LogUtil.trackPageView("openChannel_" + channel.channelID);
                }
            } else {
                ServiceInterface.showChatActivity(this, channel .channelType, false);
            }
        }
    }

	/**
	 * Shows a mail through the host, and does nothing on a dummy host. A mail that is already
	 * transported is shown at once as a popup; otherwise its uid is stored as the mail to show,
	 * its transport starts and a progress bar covers the wait. getChannelId must not be null.
	 */
	public void transportAndShowMailData(final MailData mailData) {
        if(ChatServiceController.getInstance().isUsingDummyHost()){
            return;
        }
        SDKLog.d(TAG, "transportAndShowMailData");
        if (mailData != null) {
            if (MailManager.getInstance().isInTransportedMailList(mailData.getUid())) {
                SDKLog.d(TAG, "transportAndShowMailData isInTransportedMailList");
                MailManager.getInstance().setShowingMailUid("");
                if (mailData.hasReward()) {
                    boolean tipShown = false;
                    LocalConfig mLocalConfig = ConfigManager.getInstance().getLocalConfig();
                    if (mLocalConfig != null) {
                        if (mLocalConfig.isFirstRewardTipShowed()) {
                            tipShown = true;
                        }
                    }
                    // The host is told whether the first-reward tip was already shown; a missing
                    // local config counts as not shown.
                    JniController.getInstance().excuteJNIVoidMethod("postFirstRewardAnimationShowed", new Object[]{tipShown});
                }
                ChatServiceController.doHostAction("showMailPopup", mailData.getUid(), "", "", true, true);
            } else {
                SDKLog.d(TAG, "transportAndShowMailData not isInTransportedMailList:" + mailData.getUid());
                MailManager.getInstance().setShowingMailUid(mailData.getUid());
                MailManager.getInstance().transportMailData(mailData);
                showProgressBar();
            }
            // The "resource", "knight", "monster" and "newworldboss" channels skip the
            // neighbouring-mail transport, which every other channel gets.
            if (!mailData.getChannelId().equals("resource")
                    && !mailData.getChannelId().equals("knight")
                    && !mailData.getChannelId().equals("monster")
                    && !mailData.getChannelId().equals("newworldboss"))
            {
                MailManager.getInstance().transportNeiberMailData(mailData, true, true);
            }
        }
    }
	
	/**
	 * Wraps the channel in a one-item list so that single and batch deletes follow the same path.
	 */
	public void actualDeleteSingleChannel(ChatChannel channel, int position) {
    	List<ChannelListItem> channelList = new ArrayList<>();
    	channelList.add(channel);
        actualDeleteChannels(channelList);
    }

   

    public void actualReadSingleChannel(ChatChannel channel) {
    	if(channel ==  null){
    		return;
    	}
    	// Only type-2 channels are marked as read on the server, and the channel id suffix picks
    	// the route. With the websocket switch on, the method returns before markAsRead, so the
    	// local read mark is not set on that path.
    	if ( channel.channelType == 2) {
            if(SwitchUtils.websocketDeleteEnable){
                String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                WebSocketManager.getInstance().readUserChat(ChatServiceController.contactMode,uid);
                return;
            }else{
                if(channel.channelID.endsWith("@mod")){
                    String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                    JniController.getInstance().excuteJNIVoidMethod("readChatMail", new Object[]{uid, 1});
                    ChatDot.modMessageDot(channel);
                }else if(channel.channelID.endsWith("@driftingbottle")){
                    String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                    JniController.getInstance().excuteJNIVoidMethod("readChatMail", new Object[]{uid, 2});
                }else if(channel.channelID.endsWith("@nearby")){
                    String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                    WebSocketManager.getInstance().readUserChat(ChatServiceController.contactMode,uid);
                }else{
                    String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                    JniController.getInstance().excuteJNIVoidMethod("readChatMail", new Object[]{uid, 0});
                }
            }


        }
    	channel.markAsRead();
    }

     /**
      * Deletes the mail on the host, removes it from its channel in ChannelManager and from
      * adapter.list, then redraws the list on the UI thread.
      */
     public void actualDeleteSingleSysMail(MailData mail) {
        if (mail == null) {
            return;
        }
        JniController.getInstance().excuteJNIVoidMethod("deleteSingleMail",
                new Object[]{mail.tabType, mail.getType(), mail.getUid(), ""});
        ChannelManager.getInstance().deleteSysMailFromChannel(mail.channel, mail, false);
        adapter.list.remove(mail);
        adapter.notifyDataSetChangedOnUI();
    }

    /**
     * Merges the reward uids of every type-4 channel in the list into one comma-separated string
     * and sends a single request; the loading popup hook runs only when at least one uid was
     * found.
     */
    protected void actualRewardChannels(List<ChannelListItem> channelList) {
        String ids = "";
        for(int i = 0;i<channelList.size();i++){
            if(channelList.get(i) != null && channelList.get(i) instanceof ChatChannel){
                ChatChannel channel = (ChatChannel)channelList.get(i);
                if(channel != null && channel.channelType == 4){
                    ids = ChannelManager.appendStr(ids, getUidsByArray(channel.getChannelRewardUidArray()));
                }
            }
        }
        if(StringUtils.isNotEmpty(ids)){
            JniController.getInstance().excuteJNIVoidMethod("rewardMutiMail",new Object[]{ids,""});
            showRewardLoadingPopup();
        }
    }

    /**
     * Types 0, 1, 7, 8 and 10 are skipped. A type-2 channel only adds its resolved uid to the
     * remote batch and leaves the adapter list; types 3 and 11 are deleted in ChannelManager. A
     * type-4 channel adds its deletable mail uids to a second batch. The list is redrawn once,
     * then each non-empty batch is sent in one call.
     */
    protected void actualDeleteChannels(List<ChannelListItem> channelList) {
        String sysUids = "";
        String mailUids = "";
        for(int i = 0;i < channelList.size();i++){
            if(channelList.get(i) != null && channelList.get(i) instanceof ChatChannel){
                ChatChannel channel = (ChatChannel)channelList.get(i);
                if(channel == null
                        || channel.channelType == 0
                        || channel.channelType == 1
                        || channel.channelType == 8
                        || channel.channelType == 10
                        || channel.channelType == 7){
                    continue;
                }
                if (channel.channelType == 2) {
                    String uid = ChannelManager.getInstance().getActualUidFromChannelId(channel.channelID);
                    if (StringUtils.isNotEmpty(uid)) {
                        sysUids = ChannelManager.appendStr(sysUids, uid);
                    }
                    adapter.list.remove(channel);
                } else if (channel.channelType == 3 || channel.channelType == 11) {
                    ChannelManager.getInstance().deleteChannel(channel);
                    adapter.list.remove(channel);
                } else if(channel.channelType == 4){
                    mailUids = ChannelManager.appendStr(mailUids, getUidsByArray(channel.getChannelDeleteUidArray()));
                    // When some mails in a type-4 channel must be kept, only the deletable mails
                    // are removed and the stored counts are queried again, so the channel stays in
                    // the list with updated totals; otherwise the whole channel is deleted.
                    if (channel.cannotOperatedForMuti(1)) {
                        if(channel.mailDataList != null){
                            for (int j = 0; j < channel.mailDataList.size(); j++) {
                                MailData mailData = channel.mailDataList.get(j);
                                if (mailData != null && mailData.canDelete()) {
                                    ChannelManager.getInstance().deleteSysMailFromChannel(channel, mailData, true);
                                }
                            }
                        }
                        DBManager.getInstance().deleteSysMailChannel(channel.getChatTable());
                        channel.querySysMailCountFromDB();
                        channel.queryUnreadSysMailCountFromDB();
                        ChannelManager.getInstance().calulateAllChannelUnreadNum();
                    } else {
                        ChannelManager.getInstance().deleteChannel(channel);
                        adapter.list.remove(channel);
                    }
                }
            }
        }
        notifyDataSetChanged();
        if(StringUtils.isNotEmpty(sysUids)){
            // Nearby mode always deletes chats over the websocket; other modes use it only when
            // the switch is on, and otherwise the JNI call with the current contactMode.
            if(ChatServiceController.isNearbyContactMode() || SwitchUtils.websocketDeleteEnable){
                WebSocketManager.getInstance().deleteUserChat(ChatServiceController.contactMode,sysUids);
            }else{
                JniController.getInstance().excuteJNIVoidMethod("deleteMutiChatMail", new Object[]{sysUids, ChatServiceController.contactMode});
            }
        }

        if(StringUtils.isNotEmpty(mailUids)){
            JniController.getInstance().excuteJNIVoidMethod("deleteMutiMail", new Object[]{mailUids,""});
        }
    }

    public void afterDeleteMsgChannel() {
        LogUtil.printVariablesWithFuctionName(Log.INFO, "chatservice.debug");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 仅当尚未加载任何频道但仍有频道时加载更多
                    boolean loadMore = true;
                    if (ChatServiceController.isModContactMode()) {
                        List<ChatChannel> loadedChannels = ChannelManager.getInstance().getLoadedModChannel();
                        List<ChatChannel> allChannels = ChannelManager.getInstance().getAllModChannel();
                        if (loadedChannels == null || loadedChannels.size() != 0 || allChannels == null
                                || loadedChannels.size() >= allChannels.size()) {
                            loadMore = false;
                        }
                    } else {
                        List<ChatChannel> loadedChannels = ChannelManager.getInstance().getLoadedMessageChannel();
                        List<ChatChannel> allChannels = ChannelManager.getInstance().getAllMessageChannel();
                        if (loadedChannels == null || loadedChannels.size() != 0 || allChannels == null
                                || loadedChannels.size() >= allChannels.size()) {
                            loadMore = false;
                        }
                    }
                    if (adapter != null) {
                        if (loadMore) {
                            adapter.loadMoreData();
                        } else {
                            adapter.refreshAdapterList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Joins the strings with commas in input order and keeps only the first occurrence of each.
     */
    public static String getUidsByArray(List<String> list){
        String result = "";
        for(int i = 0;i<list.size();i++){
            String str = list.get(i);
            // The duplicate test matches whole comma-separated entries of the joined text. So
            // ["123","12"] yields "123,12", while ["12","12"] yields "12". The list and its
            // elements must be non-null; empty strings are skipped.
            if(str.equals("")  || ("," + result + ",").contains("," + str + ",")){
                continue;
            }
            if(result.equals("")){
                result = str;
            }else{
                result += "," + str;
            }
        }

        return result;
    }

    /**
     * Does nothing until createAdapter has assigned the adapter.
     */
    public void reload() {
        if (adapter != null) {
            adapter.reloadData();
        }
    }

    /**
     * With a live list activity the reload happens at once and the flag is cleared; if there is
     * none, or the reload throws, the flag stays set so the next onResume reloads.
     */
    public static void onChannelAdd() {
	    dataChanged = true;

		if(ChatServiceController.getRecyclerListActivity() != null){
		    try{
                ChatServiceController.getRecyclerListActivity().reload();
                dataChanged =  false;
            }catch (Exception e){
                LogUtil.printException(e);
            }
        }
    }
    /**
     * Refreshes the main list activity when it has an adapter; dataChanged is left set, so the
     * next onResume reloads as well.
     */
    public  static void onChannelRefresh(){
	    dataChanged = true;
        if(ChatServiceController.getRecyclerMainListActivity() != null &&
                ChatServiceController.getRecyclerMainListActivity().adapter != null){
            ChatServiceController.getRecyclerMainListActivity().refreshChannel();
        }
    }
    public static void onMailAdded() {
        onChannelAdd();
    }
	

    /**
     * The channel is always recorded as loaded in ChannelManager. When the live list already holds
     * a channel with the same id, the list is only reordered and the flag cleared; otherwise the
     * full onChannelAdd reload path runs.
     */
    public static void onMsgAdded(ChatChannel channel) {
        if(channel == null){
            return;
        }
        ChannelManager.getInstance().addToLoadedChannel(channel);

        if(ChatServiceController.getRecyclerListActivity() != null){
            AbstractRecyclerAdapter adapter = ChatServiceController.getRecyclerListActivity().adapter;
            if(adapter != null){
                boolean addNew = true;
                if(adapter.list != null){
                    for(int i = 0;i< adapter.list.size();i++){
                        ChannelListItem tmp = adapter.list.get(i);
                        if(tmp instanceof ChatChannel){
                            if(channel.channelID.equals(((ChatChannel) tmp).channelID)){
                                addNew = false;
                                break;
                            }
                        }
                    }
                }
                if(!addNew){
                    dataChanged = false;
                    adapter.refreshOrder();
                    return;
                }
            }

        }
        onChannelAdd();

    }

	/**
	 * Returns the first visible position as x and that row's top offset below the list's top
	 * padding as y. For example, a first row at top -30 with a padding of 0 gives y = -30; with no
	 * child the offset is 0.
	 */
	protected Point getCurrentPos() {
        if(mRecyclerView == null){
            return null;
        }
		int pos = mRecyclerView.getFirstVisiblePosition();
		View view1 = mRecyclerView.getChildAt(0);
		int paddingTop;
		if (view1 != null) {
			paddingTop = view1.getTop() - mRecyclerView.getPaddingTop();
		} else {
			paddingTop = 0;
		}
		Point currentPos = new Point(pos, paddingTop);
		return currentPos;

	}

   /**
    * Empty hook that subclasses override to scroll back to a saved position.
    */
   protected void restorePosition(){

   }



}
