/*
 * Shows the user's groups in a vertical list and opens a chat for the tapped group. initView
 * builds the RecyclerView and adapter. initData then runs GroupManager.querySingleGroupList on an
 * IO thread and hands the result to updateGroupList on the main thread, which swaps it into the
 * adapter. A tap reads the group's id and type and maps the type to a conversation type for
 * ChatActivity. Going back opens ChatFriendActivity.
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
import com.dalrolio.ecg.chatui.adapter.GroupListAdapter;
import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.manager.GroupManager;
import com.dalrolio.ecg.chatui.viewmodel.IGroupListView;
import com.dalrolio.ecg.chatui.viewmodel.IGroupView;
import com.dalrolio.ecg.chatui.widget.CustomDividerItemDecoration;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import skin.support.annotation.Skinable;

@Skinable
public class GroupListActivity extends BaseActivity {

    private final static String TAG = "GroupListActivity";
    private RecyclerView mRecyclerView;
    private GroupListAdapter mAdapter;
    /**
     * Last list handed to the adapter; updateGroupList compares new results against it by
     * reference to skip redundant refreshes.
     */
    private IGroupListView mGroupList;

    public static void showActivity(Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(activity, GroupListActivity.class);
            // REORDER_TO_FRONT brings an existing instance of this activity in the task forward
            // instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            Log.e(TAG, "showActivity", e);
        }
    }

    // Maps the group type to the chat conversation type
    private void showChatActivity(String groupId, int type) {
        // Worked example: a group of type 2 opens its chat with conversation type 6; any type
        // other than 1, 2 or 5, including 0, falls through to 4.
        int conType;
        if (type == 1) {
            conType = 5;
        } else if (type == 2) {
            conType = 6;
        } else if (type == 5) {
            conType = 7;
        } else {
            conType = 4;
        }
        ChatActivity.showActivity(GroupListActivity.this, groupId, conType);
    }

    private void updateGroupList(IGroupListView groupListView) {
        Log.d(TAG, "updateGroupList:" + groupListView.getGroupList().size());
        // Only a reference check: a new list object with the same contents still replaces the
        // adapter data.
        if (groupListView == mGroupList) {
            return;
        }
        mGroupList = groupListView;
        mAdapter.replaceData(mGroupList.getGroupList());
    }

    @Override
    protected void createView() {
        // initView looks up the list by an id from this layout, so the layout and that id must
        // stay in step.
        setContentView(com.dalrolio.ecg.chatui.lib.R.layout.ecg_chatui_activity_new_friend);
    }

    @Override
    protected void initActionbarView() {
        super.initActionbarView();
        mActionbar.setTitle(LanguageManager.getLangKey("132515"));
    }

    @Override
    public void initData() {
        Log.d(TAG, "initData");
        // The query runs on Schedulers.io and its result comes back on the main thread, which
        // updateGroupList needs because it touches the adapter.
        GroupManager.getInstance().querySingleGroupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SingleObserver<IGroupListView>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering with the inherited composite lets this query be cancelled
                        // together with the activity's other subscriptions.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(IGroupListView groupListView) {
                        updateGroupList(groupListView);
                    }

                    // On failure nothing is updated, so the list keeps whatever it already showed.
                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_new_friend_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupListAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick");
                // Items without a group are ignored, so tapping them does nothing.
                IGroupView conversion = mAdapter.getItem(position);
                if (conversion != null && conversion.getGroup() != null) {
                    IGroup group = conversion.getGroup();
                    showChatActivity(group.getGroupId(), group.getType());
                }
            }
        });

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void onBack() {
        // ChatFriendActivity is started before the base back handling runs.
        ChatFriendActivity.showActivity(this);
        super.onBack();
    }
}
