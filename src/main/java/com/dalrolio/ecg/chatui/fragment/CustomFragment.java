/*
 * Shows the conversation list in a RecyclerView and reloads it whenever the ConversationManager
 * chat subject emits a non-empty string. onQueryData fetches the list on the io scheduler and
 * hands it, on the main thread, to updateConversationList, which drops channels whose shown user
 * has a destroyed account before replacing the adapter data. Taps open ChatActivity for rows that
 * carry a conversation, or a screen chosen by the row's class for rows that don't; when the delete
 * switch is on, a per-row delete button is handled as well. All subscriptions share one
 * CompositeDisposable that onDestroy disposes, and each way the fragment becomes visible
 * re-reports the current conversation to the game.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.ecg.chatui.activity.BlockConversationActivity;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.ChatFriendActivity;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.activity.ModConversationActivity;
import com.dalrolio.ecg.chatui.activity.ShieldFriendActivity;
import com.dalrolio.ecg.chatui.adapter.ConversationAdapter;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.helper.GameAction;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.ConversationManager;
import com.dalrolio.ecg.chatui.view.swipe.SwipeLayout;
import com.dalrolio.ecg.chatui.viewmodel.IConversationListView;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.BlockConversationItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.CustomListItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.ModConversationItem;
import com.dalrolio.ecg.chatui.widget.CustomDividerItemDecoration;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomFragment extends BaseFragment {

  private static final String TAG = CustomFragment.class.getName();

  private RecyclerView mRecyclerView;
  private ConversationAdapter mAdapter;
  /**
   * Holds the last list that was applied, so a repeat delivery of the same object is skipped; the
   * check is by identity, not by content.
   */
  private IConversationListView mConversationList;

  /**
   * Holds the chat-subject subscription and every query subscription, so onDestroy cancels them
   * all at once; an RxJava CompositeDisposable that is already disposed also disposes anything
   * added to it later.
   */
  private CompositeDisposable mDisposable = new CompositeDisposable();

  /**
   * Called from onCreateView, so mAdapter exists only after the view is built, and the click
   * handlers and updateConversationList depend on that.
   */
  private void initRecyclerView(View root) {
    mRecyclerView = root.findViewById(R.id.ecg_chatui_custom_list);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mAdapter = new ConversationAdapter();
    mRecyclerView.setAdapter(mAdapter);
    // The switch is read once, when the view is built, and chooses between two click modes: child
    // clicks (delete button plus row content) or plain whole-row clicks. A later change to the
    // switch takes effect only when the view is recreated.
    if (SwitchManager.isEnable("ecg_chat_message_delete_android")) {
      mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          SDKLog.d(TAG, "setOnItemChildClickListener view:" + view + ", id:" + view.getId() + ", position:" + position);
          // The delete button is recognised by its view id, and any other child view counts as a
          // tap on the row content.
          if (R.id.ecg_chatui_fragment_messages_item_delete == view.getId()) {
            onItemDeleteClick(position);
          } else {
            // While SwipeLayout holds a cached view, content taps are ignored, so a row opens only
            // when no swipe view is cached.
            if (SwipeLayout.getViewCache() != null) {
              return;
            }
            onItemContentClick(position);
          }
        }
      });
    } else {
      mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          SDKLog.d(TAG, "onItemClick");
          onItemContentClick(position);
        }
      });
    }
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
  }

  public static CustomFragment newInstance() {
    CustomFragment fragment = new CustomFragment();
    return fragment;
  }

  @Override
  protected void onInitData() {
    // Any non-empty string triggers a full re-query, while null or empty strings are ignored. The
    // returned Disposable is kept so that onDestroy stops this listener.
    mDisposable.add(ConversationManager.getInstance().getChatSubject().subscribe(new Consumer<String>() {
      @Override
      public void accept(String msg) throws Exception {
        SDKLog.d(TAG, "accept");
        if (!TextUtils.isEmpty(msg)) {
          onQueryData();
        }
      }
    }));
  }

  @Override
  protected void onQueryData() {
    SDKLog.d(TAG, "onQueryData");
    // The query runs on the io scheduler and its result arrives on the main thread, where adapter
    // updates must happen. onError does nothing, so the list keeps its previous contents when a
    // query fails.
    ConversationManager.getInstance().querySingleCustomConversationList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<IConversationListView>() {
          @Override
          public void onSubscribe(Disposable d) {
            // Each query's Disposable is added so that onDestroy can cancel a query still in
            // flight before onSuccess touches the view.
            mDisposable.add(d);
          }

          @Override
          public void onSuccess(IConversationListView conversationList) {
            updateConversationList(conversationList);
          }

          @Override
          public void onError(Throwable e) {
          }
        });
  }

  /**
   * A row is kept unless its conversation wraps a ChatChannel whose channelShowUserInfo reports a
   * destroyed account. Rows with no conversation and non-channel conversations always pass, and
   * order is preserved. For example, given a special row with a null conversation, a channel with
   * a destroyed user and a channel with an active user, the adapter receives two rows: the special
   * row and the active channel.
   */
  private void updateConversationList(IConversationListView conversationList) {
    SDKLog.d(TAG, "updateConversationList:" + conversationList.getConversions().size());
    if (conversationList == mConversationList) {
      return;
    }
    mConversationList = conversationList;
    List<IConversationView> list = new ArrayList<>();
    for (IConversationView item : conversationList.getConversions()) {
      IConversation conversation = item.getConversation();
      if (conversation != null && conversation.getConversation() instanceof ChatChannel) {
        ChatChannel channel = (ChatChannel) conversation.getConversation();
        UserInfo userInfo = channel.channelShowUserInfo;
        if (userInfo != null && userInfo.isAccountDestroy()) {
          SDKLog.d(TAG, "user account destroyed");
          continue;
        }
      }
      list.add(item);
    }
    mAdapter.replaceData(list);
  }

  /**
   * Rows that carry a conversation open ChatActivity with it. Rows without one are routed by their
   * concrete class, and an unmatched class is only logged.
   */
  private void onItemContentClick(int position) {
    SDKLog.d(TAG, "onItemContentClick position:" + position);
    // A null item ends the tap with nothing opened.
    IConversationView itemView = mAdapter.getItem(position);
    if (itemView == null) {
      return;
    }
    if (itemView.getConversation() == null) {
      if (itemView instanceof CustomListItem.FriendItem) {
        ChatFriendActivity.showActivity(getActivity());
      } else if(itemView instanceof CustomListItem.ShieldItem){
        ShieldFriendActivity.showActivity(getActivity());
      } else if (itemView instanceof ModConversationItem) {
        ModConversationActivity.showActivity(getActivity());
      } else if (itemView instanceof CustomListItem.TimeLineItem){
        // timeline items open nothing
      } else if (itemView instanceof BlockConversationItem) {
        BlockConversationActivity.showActivity(getActivity());
      } else {
        SDKLog.e(TAG, "onItemClick itemView or conversation is null!");
      }
    } else {
      ChatActivity.showActivity(getActivity(), itemView.getConversation());
    }
  }

  /**
   * Deletion needs a row with a conversation whose own deleteEnable() allows it. The item deletes
   * itself through delete(), and this method doesn't change the adapter directly.
   */
  private void onItemDeleteClick(int position) {
    SDKLog.d(TAG, "onItemDeleteClick position:" + position);
    IConversationView itemView = mAdapter.getItem(position);
    if (itemView == null || itemView.getConversation() == null) {
      SDKLog.e(TAG, "onItemDeleteClick itemView or conversation is null!");
      return;
    }
    if (itemView.deleteEnable()) {
      itemView.delete();
    } else {
      SDKLog.e(TAG, "onItemDeleteClick itemView is not enable delete!");
    }
  }

  /**
   * Reports a null conversation with the fixed value 999 to the game. setUserVisibleHint,
   * onHiddenChanged and onFragmentShow all call it, so the report repeats on each way the fragment
   * becomes visible.
   */
  private void setCurrentConversation() {
    GameAction.setCurrentConversationToGame(null, 999);
  }

  /**
   * The four host-activity helpers below share one pattern: they act only when
   * ChatMainActivity.checkActivity accepts the host and the fragment is shown, and then cast the
   * host. Any exception is logged rather than thrown, so one failure doesn't stop the next call in
   * onFragmentShow.
   */
  private void updateUnhandledRedPackageTip() {
    try {
      if (!ChatMainActivity.checkActivity(getActivity()) || !isFragmentShow()) {
        return;
      }
      ((ChatMainActivity) getActivity()).showUnhandledRedPackageTip(false, null);
    } catch (Exception e) {
      SDKLog.e(TAG, "updateUnhandledRedPackageTip err:", e);
    }
  }

  private void setCreateGroupEnable() {
    try {
      if (!ChatMainActivity.checkActivity(getActivity()) || !isFragmentShow()) {
        return;
      }
      ((ChatMainActivity) getActivity()).setCreateGroupEnable(false);
    } catch (Exception e) {
      SDKLog.e(TAG, "setCreateGroupEnable err:", e);
    }
  }

  private void setCountryNoticeEnable() {
    try {
      if (!ChatMainActivity.checkActivity(getActivity()) || !isFragmentShow()) {
        return;
      }
      ((ChatMainActivity) getActivity()).setCountryNoticeEnable(false);
    } catch (Exception e) {
      SDKLog.e(TAG, "setCountryNoticeEnable err:", e);
    }
  }

  private void setAllianceNoticeEnable() {
    try {
      if (!ChatMainActivity.checkActivity(getActivity()) || !isFragmentShow()) {
        return;
      }
      ((ChatMainActivity) getActivity()).setAllianceNoticeEnable(false);
    } catch (Exception e) {
      SDKLog.e(TAG, "setAllianceNoticeEnable err:", e);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onFragmentCreate(Bundle savedInstanceState) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The view is inflated without attaching it (false) because the fragment manager adds the
    // returned view to the container; the list is wired up before the view is returned.
    View v = inflater.inflate(R.layout.ecg_chatui_fragment_custom, container, false);
    initRecyclerView(v);
    return v;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * Reacts to pager-style visibility; the hidden state is handled separately in onHiddenChanged.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      setCurrentConversation();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing here cancels both the chat-subject listener and any pending query, so neither
    // calls back into the fragment after it is destroyed.
    mDisposable.dispose();
  }

  @Override
  protected void onFragmentShow() {
    super.onFragmentShow();
    // Each time the fragment is shown, the current conversation is reset first, and then the
    // red-package tip is cleared and group creation, country notices and alliance notices are
    // turned off in the host activity.
    setCurrentConversation();
    updateUnhandledRedPackageTip();
    setCreateGroupEnable();
    setCountryNoticeEnable();
    setAllianceNoticeEnable();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      setCurrentConversation();
    }
  }
}
