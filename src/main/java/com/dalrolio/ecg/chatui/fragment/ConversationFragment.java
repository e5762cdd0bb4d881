/*
 * Shows a list of chat conversations in a RecyclerView. The arguments pick one of three lists: the
 * default list, the block list through getBlockArgs, or the mod list through getModArgs.
 * onQueryData fetches the chosen list from ConversationManager on the io scheduler and hands it on
 * the main thread to updateConversationList, which replaces the adapter data and reports the
 * unread count to a MainActivity host. onInitData subscribes to ConversationManager's chat
 * subject, so each non-empty emission triggers a new query. Every subscription goes into
 * mDisposable, which onDestroy disposes.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.ecg.chatui.activity.BlockConversationActivity;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.MainActivity;
import com.dalrolio.ecg.chatui.adapter.ConversationAdapter;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.ConversationManager;
import com.dalrolio.ecg.chatui.view.swipe.SwipeLayout;
import com.dalrolio.ecg.chatui.viewmodel.IConversationListView;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.BlockConversationItem;
import com.dalrolio.ecg.chatui.widget.CustomDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 聊天会话列表
 */
public class ConversationFragment extends BaseFragment
		implements BaseQuickAdapter.RequestLoadMoreListener{
	private static final String TAG = "ConversationFragment";
	/**
	 * Argument key read by getConversationSingle and initRecyclerView; missing arguments or a
	 * missing key mean TYPE_DEFAULT.
	 */
	private static final String TYPE = "conversation_type";
	private static final int TYPE_DEFAULT = 0;
	private static final int TYPE_BLOCK = 1;
	private static final int TYPE_MOD = 2;
	/**
	 * Created in initRecyclerView during onCreateView; the click handlers and
	 * updateConversationList use it without a null check, so they need the view to exist.
	 */
	@Nullable
	private ConversationAdapter mAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * Last list applied, kept only for the identity check in updateConversationList.
	 */
	private IConversationListView mConversationList;
	/**
	 * Holds the chat-subject subscription and each query subscription until onDestroy disposes
	 * them.
	 */
	private CompositeDisposable mDisposable = new CompositeDisposable();

	public static Bundle getBlockArgs() {
		Bundle args = new Bundle();
		args.putInt(TYPE, TYPE_BLOCK);
		return args;
	}

	public static Bundle getModArgs() {
		Bundle args = new Bundle();
		args.putInt(TYPE, TYPE_MOD);
		return args;
	}

	/**
	 * Example: getModArgs() sets TYPE to 2, which selects querySingleModConversationList;
	 * arguments without TYPE fall back to querySingleConversationList.
	 */
	private Single<IConversationListView> getConversationSingle() {
		int type = TYPE_DEFAULT;
		if(getArguments() != null) {
			type = getArguments().getInt(TYPE, TYPE_DEFAULT);
		}
		Single<IConversationListView> single;
		if(type == TYPE_BLOCK) {
			single = ConversationManager.getInstance().querySingleBlockConversationList();
		} else if(type == TYPE_MOD) {
			single = ConversationManager.getInstance().querySingleModConversationList();
		} else {
			single = ConversationManager.getInstance().querySingleConversationList();
		}
		return single;
	}

	private void initRecyclerView(View rootView) {
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.ecg_chatui_messages_list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new ConversationAdapter();
		// The adapter shows this view while the list has no rows. Its text is picked by the same
		// type as the query, so each list kind gets its own message.
		View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.ecg_chatui_empty_tip, null);
		mAdapter.setEmptyView(emptyView);
		TextView tip = (TextView) emptyView.findViewById(R.id.empty_tip);
		int type = TYPE_DEFAULT;
		if(getArguments() != null) {
			type = getArguments().getInt(TYPE, TYPE_DEFAULT);
		}
		if(type == TYPE_BLOCK) {
			tip.setText(LanguageManager.getLangByKey("52034881"));
		} else if(type == TYPE_MOD) {
			tip.setText(LanguageManager.getLangByKey("52034879"));
		} else {
			tip.setText(LanguageManager.getLangByKey("52034880"));
		}
		mRecyclerView.setAdapter(mAdapter);
		// With the switch on, rows take per-child clicks so the delete button can be told apart
		// from the rest of the row; otherwise only whole-row clicks are handled.
		if(SwitchManager.isEnable("ecg_chat_message_delete_android")) {
			mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
				@Override
				public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
					Log.d(TAG, "setOnItemChildClickListener view:" + view + ", id:"
							+ view.getId() + ", position:" + position);
					if(R.id.ecg_chatui_fragment_messages_item_delete == view.getId()) {
						onItemDeleteClick(position);
					} else if (SwipeLayout.getViewCache() != null){
						return;
					} else {
						onItemContentClick(position);
					}
				}
			});
		} else {
			mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					Log.d(TAG, "onItemClick");
					onItemContentClick(position);
				}
			});
		}
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
	}

	/**
	 * 创建新的实例
	 */
	public static ConversationFragment newInstance() {
		return new ConversationFragment();
	}

	private void onItemContentClick(int position) {
		Log.d(TAG, "onItemContentClick position:" + position);
		IConversationView itemView = mAdapter.getItem(position);
		// A conversation takes precedence; only an item without one is tested for
		// BlockConversationItem, which opens the block list instead.
		if(itemView != null && itemView.getConversation() != null) {
			ChatActivity.showActivity(getActivity(), itemView.getConversation());
		} else if(itemView instanceof BlockConversationItem) {
			BlockConversationActivity.showActivity(getActivity());
		} else {
			Log.e(TAG, "onItemContentClick itemView or conversation is null!");
		}
	}

	private void onItemDeleteClick(int position) {
		Log.d(TAG, "onItemDeleteClick position:" + position);
		IConversationView itemView = mAdapter.getItem(position);
		// Deletion needs both an attached conversation and deleteEnable; every other case is only
		// logged.
		if(itemView != null && itemView.getConversation() != null) {
			if(itemView.deleteEnable()) {
				itemView.delete();
			} else {
				Log.e(TAG, "onItemDeleteClick itemView is not enable delete!");
			}
		} else {
			Log.e(TAG, "onItemDeleteClick itemView or conversation is null!");
		}
	}

	private void updateConversationList(IConversationListView conversationList) {
		Log.d(TAG, "updateConversationList:" + conversationList.getConversions().size());
		// The same list object delivered again leaves the adapter untouched, while a different
		// object, even with equal contents, replaces all rows.
		if (conversationList == mConversationList) {
			return;
		}
		mConversationList = conversationList;
		mAdapter.replaceData(conversationList.getConversions());
		updateUnreadCount(conversationList.getUnreadCount());
	}

	private void updateUnreadCount(int count) {
		// The count reaches only a MainActivity host that is not finishing; other hosts get
		// nothing.
		if(getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof MainActivity) {
			((MainActivity)getActivity()).updateUnreadCount(count);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@Nullable
	@CallSuper
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ecg_chatui_fragment_messages, container, false);
		initRecyclerView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the chat-subject subscription and any query still in flight, so no result reaches
		// the adapter after destruction.
		mDisposable.dispose();
	}

	@Override
	protected void onFragmentCreate(Bundle savedInstanceState) {

	}

	@Override
	protected void onInitData() {
		mDisposable.add(ConversationManager.getInstance().getChatSubject().subscribe(new Consumer<String>() {
			@Override
			public void accept(String s) throws Exception {
				Log.d(TAG, "accept");
				// TextUtils.isEmpty treats null and empty strings alike, so only non-empty
				// emissions trigger a new query.
				if(!TextUtils.isEmpty(s)) {
					onQueryData();
				}
			}
		}));
	}

	@Override
	public void onLoadMoreRequested() {
		// Only logs; no further pages are loaded.
		Log.d(TAG, "onLoadMoreRequested");
	}

	@Override
	protected void onQueryData() {
		Log.d(TAG, "onQueryData");
		// The query runs on the io scheduler and its result arrives on the main thread, where the
		// adapter is updated; an error leaves the current list as it is.
		getConversationSingle()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<IConversationListView>() {
					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onSubscribe(Disposable d) {
						// Registering here lets onDestroy cancel a query that has not finished.
						mDisposable.add(d);
					}

					@Override
					public void onSuccess(IConversationListView conversationList) {
						updateConversationList(conversationList);
					}
		});
	}

	@Override
	@CallSuper
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
