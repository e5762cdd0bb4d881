/*
 * Shows the members of one conversation's group in a four-column grid, with the member count in
 * the title. The conversation id and type arrive as Intent extras through showActivity. On
 * recreation they are restored from saved state, and onSaveInstanceState writes them back under
 * the same keys. initData passes them to GroupManager.querySingleGroup off the main thread, and
 * updateGroup then fills the adapter and title on the main thread.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.ecg.chatui.adapter.GroupMemberAdapter;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.GroupManager;
import com.dalrolio.ecg.chatui.viewmodel.IGroupView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import skin.support.annotation.Skinable;

@Skinable
public class GroupMemberActivity extends BaseActivity {

    private final static String TAG = "GroupMemberActivity";

    /**
     * These keys serve both the launch Intent extras and the saved-instance Bundle, so both
     * restore paths read the same names.
     */
    private static final String ID = "conversation_id";
    private static final String TYPE = "conversation_type";

    private String mConversationId;
    private int mConversationType;
    private RecyclerView mMemberView;
    private GridLayoutManager mMemberManager;
    private GroupMemberAdapter mMemberAdapter;

    private void initMemberRecyclerView() {
        mMemberView = findViewById(R.id.ecg_chatui_group_members_list);
        // Span count 4: members are laid out four per row.
        mMemberManager = new GridLayoutManager(this, 4);
        mMemberView.setLayoutManager(mMemberManager);
        mMemberAdapter = new GroupMemberAdapter();
        mMemberView.setAdapter(mMemberAdapter);
        mMemberView.setItemAnimator(new DefaultItemAnimator());
        // Taps only log the position; no navigation happens from a member cell.
        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick position:" + position);
            }
        });

    }

    public static void showActivity(Activity activity, String conversationId, int type) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(activity, GroupMemberActivity.class);
            intent.putExtra(ID, conversationId);
            intent.putExtra(TYPE, type);
            activity.startActivity(intent);
            activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right,
                    com.dalrolio.chatservice.R.anim.out_to_left);
        } catch (Exception e) {
            // Any launch failure is logged and swallowed, so callers get no error back.
            Log.e(TAG, "showActivity", e);
        }
    }

    private void updateGroup(IGroupView iGroupView) {
        // Requires both the view and its group to be present, although only the member list is
        // read afterward; otherwise the title and grid stay as they were.
        if (iGroupView != null && iGroupView.getGroup() != null) {
            updateMemberView(iGroupView);
        }
    }

    private void updateMemberView(IGroupView iGroupView) {
        List<?> members = iGroupView.getMembers();
        String memberString = LanguageManager.getLangKey("115672");
        String title;
        // Worked example: three members give the localized label followed by "(3)"; a null or
        // empty list gives the bare label.
        if (members == null || members.isEmpty()) {
            title = memberString;
        } else {
            title = memberString + "(" + members.size() + ")";
        }
        mActionbar.setTitle(title);
        // The same list, possibly null, goes to the adapter unchanged.
        mMemberAdapter.setNewData(iGroupView.getMembers());
    }

    @Override
    protected void createView() {
        setContentView(R.layout.ecg_chatui_activity_group_members);
    }

    @Override
    protected void initActionbarView() {
        super.initActionbarView();
        mActionbar.setTitle(LanguageManager.getLangKey("132515"));
    }

    @Override
    protected void initData() {
        // Queries by the id and type read in initData(Bundle); the lookup runs on Schedulers.io
        // and the result is delivered on the main thread.
        GroupManager.getInstance().querySingleGroup(mConversationId, mConversationType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<IGroupView>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe");
                        // Added to the inherited composite so the query can be cancelled along
                        // with the activity's other subscriptions.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(IGroupView groups) {
                        updateGroup(groups);
                    }

                    // A failed query leaves the grid empty and the title at the value set in
                    // initActionbarView.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mConversationId = getIntent().getStringExtra(ID);
            // A missing type extra defaults to 0.
            mConversationType = getIntent().getIntExtra(TYPE, 0);
        } else {
            mConversationId = savedInstanceState.getString(ID);
            mConversationType = savedInstanceState.getInt(TYPE);
        }

        // Without an id there is nothing to query, so the activity closes itself.
        if (TextUtils.isEmpty(mConversationId)) {
            finish();
        }
    }


    @Override
    protected void initView() {
        initMemberRecyclerView();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so initData(Bundle) can restore the same conversation after recreation.
        outState.putString(ID, mConversationId);
        outState.putInt(TYPE, mConversationType);
    }

}
