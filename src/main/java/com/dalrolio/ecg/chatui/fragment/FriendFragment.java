/*
 * Shows the friend list with fixed special rows placed above the friends. onQueryData loads an
 * IFriendListView on the io scheduler and, on the main thread, updates the empty tip and then the
 * list. updateFriendList drops friends whose UserManager record shows a destroyed account, and
 * wrap prepends a group row and, unless chat UI V2 is enabled, a shield-friend row. Tapping a
 * special row opens its screen, and tapping a friend opens ChatActivity. Query subscriptions share
 * one CompositeDisposable that onDestroy disposes.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.activity.ChatActivity;
import com.dalrolio.ecg.chatui.activity.GroupListActivity;
import com.dalrolio.ecg.chatui.activity.NewFriendActivity;
import com.dalrolio.ecg.chatui.activity.ShieldFriendActivity;
import com.dalrolio.ecg.chatui.adapter.FriendAdapter;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.FriendManager;
import com.dalrolio.ecg.chatui.viewmodel.IFriendListView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.BaseFriendItem;
import com.dalrolio.ecg.chatui.widget.CustomDividerItemDecoration;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends BaseFragment {

  private static final String TAG = "FriendFragment";

  private RecyclerView mRecyclerView;
  /**
   * Created hidden in onCreateView and shown only when a query result is null or has no friends.
   */
  private TextView mEmptyTip;
  private FriendAdapter mAdapter;

  /**
   * Last list applied; an identical object (by identity) is not rebuilt.
   */
  private IFriendListView mFriendList;

  private CompositeDisposable mDisposable = new CompositeDisposable();

  private void initRecyclerView(View root) {
    mRecyclerView = root.findViewById(R.id.ecg_chatui_friend_list);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mAdapter = new FriendAdapter();
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.d(TAG, "onItemClick position:" + position);
        IFriendView item = mAdapter.getItem(position);
        // Special rows are checked first. Every other row must carry a friend, whose single chat
        // is kept under the friend's uid.
        if (item.isNewFriend()) {
          NewFriendActivity.showActivity(getActivity());
        } else if (item.isGroupChat()) {
          GroupListActivity.showActivity(getActivity());
        } else if (item.isShieldFriend()) {
          ShieldFriendActivity.showActivity(getActivity());
        } else {
          IFriend friend = item.getFriend();
          // Opens a single chat by the friend's id, passing the fixed type value 3.
          ChatActivity.showActivity(getContext(), friend.getFriendId(), 3);
        }
      }
    });
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.addItemDecoration(new CustomDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
  }

  public static FriendFragment newInstance() {
    FriendFragment fragment = new FriendFragment();
    return fragment;
  }

  /**
   * No subscription is made here, so the list changes only when onQueryData is called.
   */
  @Override
  protected void onInitData() {
  }

  @Override
  public void onQueryData() {
    Log.d(TAG, "onQueryData");
    FriendManager.getInstance().querySingleFriendList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<IFriendListView>() {
          @Override
          public void onSubscribe(Disposable d) {
            mDisposable.add(d);
          }

          @Override
          public void onSuccess(IFriendListView friendListView) {
            // The empty tip is decided from the unfiltered list. If every friend has a destroyed
            // account, the tip stays hidden while only the special rows appear.
            updateEmptyTip(friendListView);
            updateFriendList(friendListView);
          }

          @Override
          public void onError(Throwable e) {
          }
        });
  }

  private void updateEmptyTip(IFriendListView friendListView) {
    if (friendListView == null || friendListView.getFriendList().size() == 0) {
      mEmptyTip.setVisibility(View.VISIBLE);
    } else {
      mEmptyTip.setVisibility(View.GONE);
    }
  }

  /**
   * Each friend id is looked up in UserManager, and only a found user with a destroyed account is
   * dropped; ids with no record are kept.
   */
  private void updateFriendList(IFriendListView friendList) {
    Log.d(TAG, "updateFriendList:" + friendList);
    if (friendList == mFriendList) {
      return;
    }
    mFriendList = friendList;
    List<IFriendView> list = new ArrayList<>();
    for (IFriendView item : friendList.getFriendList()) {
      String userId = item.getFriend().getFriendId();
      UserInfo userInfo = UserManager.getInstance().getUser(userId);
      if (userInfo != null && userInfo.isAccountDestroy()) {
        continue;
      }
      list.add(item);
    }
    mAdapter.replaceData(wrap(list));
  }

  /**
   * Adds the special rows ahead of the friends. For example, with 2 friends and V2 off, the result
   * is group, shield, friend 1, friend 2 (4 rows); with V2 on, the shield row is left out (3
   * rows). The capacity of 3 + size is only a sizing hint.
   */
  private List<IFriendView> wrap(List<IFriendView> list) {
    int size = list == null ? 0 : list.size();
    List<IFriendView> result = new ArrayList<>(3 + size);

    result.add(new BaseFriendItem.GroupSpecialItem());
    if(!ChatUIManager.enableChatUIV2()){
      result.add(new BaseFriendItem.ShieldFriendSpecialItem());
    }
    result.addAll(list);

    return result;
  }


  @Override
  protected void onFragmentCreate(Bundle savedInstanceState) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View v = inflater.inflate(R.layout.ecg_chatui_fragment_friend, container, false);

    initRecyclerView(v);

    // Looked up after initRecyclerView; its text comes from LanguageManager, and it stays hidden
    // until updateEmptyTip decides otherwise.
    mEmptyTip = v.findViewById(R.id.tip_no_friend);
    mEmptyTip.setText(LanguageManager.getLangKey("52034878"));
    mEmptyTip.setVisibility(View.GONE);
    return v;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels any query still pending, so onSuccess doesn't touch the destroyed views.
    mDisposable.dispose();
  }
}
