/*
 * Shows the details of a one-to-one conversation: a member grid holding the friend plus an add
 * tile, and a settings list that appears only when the friend has settings. initData(Bundle) takes
 * the conversation id and type from the intent or from saved state, and finishes the activity when
 * the id is empty. initView builds both recycler views. initData() then loads the friend on an IO
 * thread and passes it back on the main thread to updateFriend, which fills both lists and so
 * needs the views from initView. Tapping the add tile opens the friend chooser with the friend
 * preselected; an OK result, together with the friend's id, becomes a group request through
 * GroupManager.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.ecg.chatui.adapter.ChatSettingAdapter;
import com.dalrolio.ecg.chatui.adapter.GroupMemberAdapter;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.FriendManager;
import com.dalrolio.ecg.chatui.manager.GroupManager;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.BaseFriendItem;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import skin.support.annotation.Skinable;

@Skinable
public class ChatInfoActivity extends BaseActivity {
    /**
     * This key is used both for the launch intent extra and for the saved-state entry, and TYPE
     * below works the same way.
     */
    private static final String ID = "conversation_id";
    /**
     * onActivityResult matches on this code to recognize the member chooser's reply.
     */
    private static final int REQUEST_CODE_CHOICE_MEMBER = 10000;
    private static final String TAG = "ChatInfoActivity";
    private static final String TYPE = "conversation_type";
    private String mConversationId;
    private int mConversationType;
    /**
     * Holds the last friend delivered by the query. It stays null until the query succeeds, and in
     * that case no friend id is preselected or appended.
     */
    private IFriendView mFriendView;
    private GroupMemberAdapter mMemberAdapter;
    private LinearLayout mMemberContainer;
    private GridLayoutManager mMemberManager;
    private RecyclerView mMemberView;
    private ChatSettingAdapter mSettingAdapter;
    private LinearLayout mSettingContainer;
    private LinearLayoutManager mSettingManager;
    private RecyclerView mSettingView;

    private void initMemberRecyclerView() {
        mMemberContainer = findViewById(R.id.ecg_chatui_chat_info_member_container);
        mMemberView = findViewById(R.id.ecg_chatui_chat_info_member_list);
        // The member grid lays out four items per row.
        mMemberManager = new GridLayoutManager(this, 4);
        mMemberView.setLayoutManager(mMemberManager);
        mMemberAdapter = new GroupMemberAdapter();
        mMemberView.setAdapter(mMemberAdapter);
        mMemberView.setItemAnimator(new DefaultItemAnimator());
        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick position:" + position);
                IFriendView itemView = (IFriendView) adapter.getItem(position);
                // Only the add tile opens the chooser; tapping the friend entry falls through to
                // the error log.
                if (itemView != null && itemView instanceof BaseFriendItem.AddMemberItem) {
                    showMemberChoiceActivity();
                } else {
                    Log.e(TAG, "onItemClick itemView or conversation is null!");
                }
            }
        });
    }

    private void initSettingRecyclerView() {
        mSettingContainer = findViewById(R.id.ecg_chatui_chat_info_setting_container);
        mSettingView = findViewById(R.id.ecg_chatui_chat_info_setting_list);
        mSettingManager = new LinearLayoutManager(this);
        mSettingView.setLayoutManager(mSettingManager);
        mSettingAdapter = new ChatSettingAdapter();
        mSettingView.setAdapter(mSettingAdapter);
        mSettingView.setItemAnimator(new DefaultItemAnimator());
        mSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick position:" + position);
            }
        });
    }

    /**
     * The chosen ids are completed with the current friend's id before the group is created with
     * argument 2. For example, choosing ["a","b"] while the friend is "f" sends ["a","b","f"]. A
     * null or empty selection returns without creating anything.
     */
    private void onMemberChoiceResult(List<String> members) {
        Log.d(TAG, "onMemberChoiceResult members");
        if (members == null || members.isEmpty()) {
            return;
        }
        if (mFriendView != null && mFriendView.getFriend() != null) {
            String id = mFriendView.getFriend().getFriendId();
            if (!TextUtils.isEmpty(id)) {
                members.add(id);
            }
        }
        Log.d(TAG, "onMemberChoiceResult members:" + members.size());
        GroupManager.getInstance().createGroup(members, 2);
    }

    public static void showActivity(Activity activity, String id, int type) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(activity, ChatInfoActivity.class);
            intent.putExtra(ID, id);
            intent.putExtra(TYPE, type);
            activity.startActivity(intent);
            activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right, com.dalrolio.chatservice.R.anim.out_to_left);
        } catch (Exception e) {
            Log.e(TAG, "showActivity", e);
        }
    }

    /**
     * The chooser receives the friend's id as its preselection, or an empty list if no friend has
     * loaded or the id is empty.
     */
    private void showMemberChoiceActivity() {
        ArrayList<String> members = new ArrayList<>();
        if (mFriendView != null && mFriendView.getFriend() != null) {
            String id = mFriendView.getFriend().getFriendId();
            if (!TextUtils.isEmpty(id)) {
                members.add(id);
            }
        }
        FriedChoiceActivity.showActivityForResult(this, REQUEST_CODE_CHOICE_MEMBER, members);
    }

    private void updateFriend(IFriendView friendView) {
        // A null result is ignored, which leaves the views and mFriendView as they were.
        if (friendView == null) {
            return;
        }
        mFriendView = friendView;
        updateMemberView(friendView);
        updateSettingView(friendView);
    }

    /**
     * The grid always holds exactly two entries, the friend first and then the add tile.
     */
    private void updateMemberView(IFriendView friendViewItem) {
        mMemberContainer.setVisibility(View.VISIBLE);
        List<IFriendView> members = new ArrayList<>(2);
        members.add(friendViewItem);
        members.add(new BaseFriendItem.AddMemberItem());
        mMemberAdapter.setNewData(members);
    }

    /**
     * When the friend has no settings, the container is hidden with GONE so it takes up no layout
     * space.
     */
    private void updateSettingView(IFriendView friendViewItem) {
        if (friendViewItem.hasSetting()) {
            mSettingContainer.setVisibility(View.VISIBLE);
            mSettingAdapter.setNewData(friendViewItem.getSettings());
        } else {
            mSettingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void createView() {
        setContentView(R.layout.ecg_chatui_activity_friend_chat_info);
    }

    @Override
    protected void initActionbarView() {
        super.initActionbarView();
        mActionbar.setTitle(LanguageManager.getLangKey("132511"));
    }

    @Override
    public void initData() {
        Log.d(TAG, "initData");
        // The query runs on the IO scheduler and results arrive on the main thread, because
        // updateFriend changes views.
        FriendManager.getInstance().querySingleFriend(mConversationId, mConversationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<IFriendView>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe");
                        // The subscription goes into the base class's mDisposable so it can be
                        // disposed together with the activity's other work.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(IFriendView view) {
                        updateFriend(view);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh start reads the launch extras, with the type defaulting to 0. A recreation reads
        // the values that onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            mConversationId = getIntent().getStringExtra(ID);
            mConversationType = getIntent().getIntExtra(TYPE, 0);
        } else {
            mConversationId = savedInstanceState.getString(ID);
            mConversationType = savedInstanceState.getInt(TYPE);
        }
        // With no conversation id nothing can be queried, so the activity closes itself.
        if (TextUtils.isEmpty(mConversationId)) {
            finish();
        }
    }

    @Override
    protected void initView() {
        initMemberRecyclerView();
        initSettingRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to the member chooser is handled, and the chosen ids are read from the
        // "extra_result" string list.
        if (requestCode == REQUEST_CODE_CHOICE_MEMBER && resultCode == RESULT_OK) {
            onMemberChoiceResult(data.getStringArrayListExtra("extra_result"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the id and type lets initData(Bundle) restore the same conversation after the
        // activity is recreated.
        outState.putString(ID, mConversationId);
        outState.putInt(TYPE, mConversationType);
    }
}
