/*
 * Shows the list of new friends in a RecyclerView. The list comes from FriendManager's new-friend
 * query, which runs on an IO thread and reaches the adapter on the main thread. The screen also
 * subscribes to the manager's friend subject, and each emission runs the query again, so the list
 * reloads whenever that subject fires. Both subscriptions go into the inherited mDisposable
 * container. Query results write straight into mAdapter, so initView must have created the adapter
 * before any result arrives.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.R;
import com.dalrolio.ecg.chatui.adapter.FriendAdapter;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.manager.FriendManager;
import com.dalrolio.ecg.chatui.viewmodel.IFriendListView;
import com.dalrolio.ecg.chatui.widget.CustomDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import skin.support.annotation.Skinable;

/**
 * 新好友列表
 */
@Skinable
public class NewFriendActivity extends BaseActivity {
    private static final String TAG = "NewFriendActivity";

    private RecyclerView mRecyclerView;

    private FriendAdapter mAdapter;

    /**
     * Each call starts a new independent query; overlapping calls can each deliver a result, and
     * the last one to arrive wins. An error leaves the current rows as they are.
     */
    private void queryData() {
        Log.d(TAG, "queryData");

        Single<IFriendListView> single =
            FriendManager.getInstance().querySingleNewFriendList();
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new SingleObserver<IFriendListView>() {
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Adding the subscription to mDisposable lets it be disposed together with the
                    // activity's other subscriptions.
                    mDisposable.add(d);
                }

                @Override
                public void onSuccess(IFriendListView o) {
                    updateRecyclerView(o);
                }
            });
    }

    private void updateRecyclerView(IFriendListView friendListView) {
        // A null result is ignored and keeps the rows already shown.
        if (friendListView == null) {
            return;
        }

        // setNewData replaces the whole list instead of merging it, so removed friends disappear
        // as well.
        mAdapter.setNewData(friendListView.getFriendList());
    }

    /**
     * Does nothing for a null or finishing activity, and logs any exception from starting it, so
     * callers never see a failure.
     */
    public static void showActivity(Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            Intent intent = new Intent(activity, NewFriendActivity.class);
            activity.startActivity(intent);
            // The slide transition must follow startActivity to apply to this launch.
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            Log.e(TAG, "showActivity", e);
        }
    }

    @Override
    protected void createView() {
        setContentView(com.dalrolio.ecg.chatui.lib.R.layout.ecg_chatui_activity_new_friend);
    }

    @Override
    protected void initActionbarView() {
        super.initActionbarView();
        mActionbar.setTitle(LanguageManager.getLangKey("132514"));
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData");

        // The emitted string is not read; only the fact that the subject fired matters, and it
        // triggers a full reload.
        mDisposable.add(FriendManager.getInstance().getFriendSubject()
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    Log.d(TAG, "accept");
                    queryData();
                }
            }));

        // The first load is requested directly instead of waiting for the subject to emit.
        queryData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_new_friend_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new FriendAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Item clicks only log for now; the rows are not interactive.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,
                                    int position) {
                Log.d(TAG, "onItemClick");
            }
        });

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(
            new CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }
}
