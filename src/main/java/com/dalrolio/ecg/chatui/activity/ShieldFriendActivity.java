/*
 * Shows the user's shielded friends and keeps the list current. initData subscribes to
 * FriendManager's friend subject and also queries once right away, and each emission of the
 * subject starts a fresh query. queryData runs the query on the io scheduler and delivers the
 * result on the Android main thread, where it replaces the adapter data and switches between the
 * list and an empty-list tip. Every subscription is added to the inherited mDisposable container.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.R;
import com.dalrolio.ecg.chatui.adapter.FriendAdapter;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.manager.FriendManager;
import com.dalrolio.ecg.chatui.viewmodel.IFriendListView;
import com.dalrolio.ecg.chatui.widget.CustomDividerItemDecoration;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import skin.support.annotation.Skinable;

/**
 * 聊天屏蔽页面。
 */
@Skinable
public class ShieldFriendActivity extends BaseActivity {

    /**
     * 日志标记。
     */
    private static final String TAG = "ShieldFriendActivity";

    /**
     * 适配器。
     */
    private FriendAdapter mAdapter;

    /**
     * 空列表提示。
     */
    private TextView mEmptyTip;

    /**
     * 列表。
     */
    private RecyclerView mRecyclerView;

    /**
     * 查询屏蔽好友数据。
     */
    private void queryData() {
        Log.d(TAG, "initData");
        // The query is subscribed on the io scheduler and observed on the main thread, so
        // onSuccess can update views directly.
        FriendManager.getInstance().querySingleShieldFriendList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SingleObserver<IFriendListView>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes into mDisposable so it is disposed together with the
                // activity's other subscriptions.
                mDisposable.add(d);
            }

            @Override
            public void onSuccess(IFriendListView friendListView) {
                // Data is replaced first and visibility is switched after it, and both calls
                // handle a null result on their own.
                updateRecyclerView(friendListView);
                updateEmptyTip(friendListView);
            }
        });
    }

    /**
     * 展示屏蔽好友页面。
     *
     * @param context 上下文。
     * */
    public static void showActivity(Activity context) {
        try {
            // A null or finishing activity is ignored, and any failure while starting is only
            // logged.
            if (null != context && !context.isFinishing()) {
                Intent intent = new Intent(context, ShieldFriendActivity.class);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        } catch (Exception e) {
            Log.e(TAG, "showActivity", e);
        }
    }

    /**
     * 更新空列表提示语。
     *
     *  @param friendListView
     */
    private void updateEmptyTip(IFriendListView friendListView) {
        // A null result or a list of size 0 shows the tip and hides the list. Otherwise the list
        // is shown and the tip hidden.
        if (null == friendListView || 0 == friendListView.getFriendList().size()) {
            mEmptyTip.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyTip.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新列表数据。
     *
     * @param friendListView
     */
    private void updateRecyclerView(IFriendListView friendListView) {
        // A null result leaves the adapter's current data in place.
        if (null == friendListView) {
            return;
        }
        mAdapter.setNewData(friendListView.getFriendList());
    }

    @Override
    protected void createView() {
        setContentView(com.dalrolio.ecg.chatui.lib.R.layout.ecg_chatui_activity_shield_friend);
    }

    @Override
    protected void initActionbarView() {
        super.initActionbarView();
        mActionbar.setTitle(LanguageManager.getLangKey("132516"));
    }

    @Override
    public void initData() {
        Log.d(TAG, "initData");
        // Each value from the friend subject triggers a new query. The direct call below loads the
        // list without waiting for an emission.
        mDisposable.add(FriendManager.getInstance().getFriendSubject().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                Log.d(TAG, "accept");
                queryData();
            }
        }));
        queryData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_shield_friend_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FriendAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Item taps only log and have no other effect.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick");
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new CustomDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mEmptyTip = (TextView) findViewById(com.dalrolio.ecg.chatui.lib.R.id.tip_no_shield_user);
        mEmptyTip.setText(LanguageManager.getLangKey("52034877"));
        // The tip starts hidden and is shown only after a query returns no friends.
        mEmptyTip.setVisibility(View.GONE);
    }
}
