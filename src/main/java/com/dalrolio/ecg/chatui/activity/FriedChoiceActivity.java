/*
 * Shows the user's friends so the user can pick some, and returns the chosen ids to the calling
 * activity as a result. A caller opens it through showActivityForResult, and a non-empty id list
 * there selects the member-choice mode and is kept in mIds, which is read back from the intent or
 * from saved state. initData loads the friend list on an IO thread and passes it to
 * updateRecyclerView on the main thread, which puts the passed-in ids first and leaves out
 * destroyed accounts. Typing in the search view filters the adapter, and the confirm button sends
 * the adapter's choice list back under EXTRA_RESULT and closes the screen.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.ecg.chatui.adapter.FriendAdapter;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.impl.friend.BaseFriend;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.FriendManager;
import com.dalrolio.ecg.chatui.viewmodel.IFriendListView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.FriendItem;
import com.dalrolio.ecg.chatui.widget.CustomDividerItemDecoration;
import com.dalrolio.ecg.chatui.widget.SearchView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import skin.support.annotation.Skinable;

/**
 * The screen is skinnable, and the same layout serves both modes, with only the action bar title
 * depending on mType.
 */
@Skinable
public class FriedChoiceActivity extends BaseActivity {
    private static final String TAG = "FriedChoiceActivity";

    private static final int TYPE_CHOICE_MEMBER = 0;//选择成员
    private static final int TYPE_CREATE_GROUP = 1;//创建群组
    private static final String EXTRA_TYPE = "extra_type";//类型
    /**
     * This key is used both for the launch intent extra and for the saved-state bundle.
     */
    private static final String EXTRA_IDS = "extra_ids";//需要过滤的Id
    public static final String EXTRA_RESULT = "extra_result";//选择结果

    private FriendAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SearchView mSearchView;
    private TextView mEmptyView;
    private TextView mChoiceButton;

    private int mType; //类型
    /**
     * Stays null when the activity was opened without ids, which is how the create-group case is
     * recognised later.
     */
    private ArrayList<String> mIds; //ids记录

    @Override
    protected void createView() {
        setContentView(R.layout.ecg_chatui_activity_friend_choice);
    }

    @Override
    protected void initActionbarView() {
        super.initActionbarView();
        // The title depends on mType, so the intent or saved state must have been read before this
        // runs.
        if (mType == TYPE_CHOICE_MEMBER) {
            setActionbar(LanguageManager.getLangKey("132509"));
        } else {
            setActionbar(LanguageManager.getLangKey("132510"));
        }
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initData");
        // 查询好友列表
        FriendManager.getInstance().querySingleChoiceFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SingleObserver<IFriendListView>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in mDisposable so it can be disposed along with
                        // the activity's other work.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(IFriendListView friendView) {
                        updateRecyclerView(friendView);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    @Override
    protected void initData(Bundle bundle) {
        // A null bundle means a fresh launch, so values come from the intent; otherwise they come
        // from what onSaveInstanceState wrote, with member choice as the default type.
        if (bundle == null) {
            Intent intent = getIntent();
            mType = intent.getIntExtra(EXTRA_TYPE, TYPE_CHOICE_MEMBER);
            mIds = intent.getStringArrayListExtra(EXTRA_IDS);
        } else {
            mType = bundle.getInt(EXTRA_TYPE, TYPE_CHOICE_MEMBER);
            mIds = bundle.getStringArrayList(EXTRA_IDS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in initData(Bundle), or a recreated activity
        // would lose its mode and ids.
        outState.putInt(EXTRA_TYPE, mType);
        outState.putStringArrayList(EXTRA_IDS, mIds);
    }

    @Override
    protected void initView() {
        initSearchView();
        initRecyclerView();
        initButtonView();
    }

    /**
     * Builds a map whose keys and values are the same non-empty ids, so duplicates collapse; for
     * example ["a", "", "a", "b"] gives {a=a, b=b}. The map is handed to the adapter's
     * constructor.
     */
    private Map<String, String> getIdsMap() {
        Map<String, String> ids = new HashMap<>();
        if (mIds != null && !mIds.isEmpty()) {
            for (String id : mIds) {
                if (!TextUtils.isEmpty(id)) {
                    ids.put(id, id);
                }
            }
        }
        return ids;
    }

    private void initButtonView() {
        mChoiceButton = findViewById(R.id.ecg_chatuichat_friend_choice_button);
        mChoiceButton.setText(LanguageManager.getLangKey("confirm"));
        mChoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoiceResult();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.ecg_chatui_friend_choice_list);
        mEmptyView = findViewById(R.id.ecg_chatuichat_friend_choice_empty);
        mEmptyView.setText(LanguageManager.getLangKey("670596"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FriendAdapter(getIdsMap());
        mRecyclerView.setAdapter(mAdapter);
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "onItemClick");
                // Clicks only toggle an item's selection while the adapter is in choice mode;
                // otherwise they are ignored.
                if (mAdapter.isChoiceMode()) {
                    mAdapter.choiceItem(position);
                }
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new CustomDividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
    }

    private void onChoiceResult() {
        // Whatever the adapter has selected is returned with RESULT_OK; the caller reads it under
        // EXTRA_RESULT.
        ArrayList<String> result = mAdapter.getChoiceList();
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initSearchView() {
        mSearchView = (SearchView) findViewById(R.id.ecg_chatui_friend_choice_search);
        mSearchView.setQueryHint(LanguageManager.getLangKey("140247"));
        mSearchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false leaves the close handling to the search view's default
                // behaviour.
                return false;
            }
        });
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(TAG, "onQueryTextSubmit query:" + query);
                // Submitting does nothing extra, because filtering already follows each text
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d(TAG, "onQueryTextChange newText:" + newText);

                if (mAdapter instanceof Filterable) {
                    Filter filter = mAdapter.getFilter();
                    // Empty text is passed to the filter as null, so clearing the search box goes
                    // through the same call as any other query.
                    if (TextUtils.isEmpty(newText)) {
                        filter.filter(null);
                    } else {
                        filter.filter(newText);
                    }
                }

                return true;
            }
        });
    }

    private void setNewData(List<IFriendView> data) {
        // The empty-state text is shown for a null or empty list, and a null list is swapped for
        // an empty one so the adapter is never given null.
        if (data == null || data.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mAdapter.setNewData(data != null ? data : new ArrayList<>());
    }

    /**
     * With no ids, the launcher below opens the screen in create-group mode.
     */
    public static void showActivityForResult(Activity activity, int requestCode) {
        showActivityForResult(activity, requestCode, null);
    }

    public static void showActivityForResult(Activity activity, int requestCode, ArrayList<String> ids) {
        try {
            // Nothing is launched for a null or finishing activity, and any exception during
            // launch is logged rather than thrown to the caller.
            if (activity != null && !activity.isFinishing()) {
                Intent intent = new Intent(activity, FriedChoiceActivity.class);
                //如果有需要过滤的人， 就是选择成员
                if (ids != null && !ids.isEmpty()) {
                    intent.putStringArrayListExtra(EXTRA_IDS, ids);
                    // For example, passing ["u1"] opens member choice with u1 stored in the
                    // extras, while passing null or an empty list opens create-group.
                    intent.putExtra(EXTRA_TYPE, TYPE_CHOICE_MEMBER);
                } else {
                    intent.putExtra(EXTRA_TYPE, TYPE_CREATE_GROUP);
                }
                activity.startActivityForResult(intent, requestCode);
                // Slides the new screen in from the right while the caller slides out to the left.
                activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right, com.dalrolio.chatservice.R.anim.out_to_left);
            }
        } catch (Exception e) {
            Log.e(TAG, "showActivityForResult", e);
        }
    }

    private void updateRecyclerView(IFriendListView friendViews) {
        // A null result leaves whatever the list already shows.
        if (friendViews == null) return;
        //如果当前要创建讨论组，而不是邀请新成员， 直接显示列表
        if (mIds == null || mIds.isEmpty()) {
            setNewData(friendViews.getFriendList());
            return;
        }
        //需要排除Ids的集合
        Set<String> ids = new HashSet<>(mIds.size());
        for (String id : mIds) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        List<IFriendView> result = new ArrayList<>();//排序后的结果
        //其余成员列表
        List<IFriendView> filterList = new ArrayList<>();

        List<IFriendView> allList = friendViews.getFriendList();
        if (allList != null && !allList.isEmpty()) {
            for (IFriendView friendView : allList) {
                // Null entries and friends without an id are skipped and appear in neither list.
                if (friendView == null) continue;

                IFriend friend = friendView.getFriend();

                if (friend != null && !TextUtils.isEmpty(friend.getFriendId())) {
                    UserInfo userInfo = UserManager.getInstance().getUser(friend.getFriendId());
                    //注销的用户不能选中
                    if (userInfo != null && userInfo.isAccountDestroy()) continue;
                    //如果是需要排除的人， 放到结果前面，其余的暂时放到filterList
                    if (ids.remove(friend.getFriendId())) {
                        result.add(friendView);
                    } else {
                        filterList.add(friendView);
                    }
                }
            }
        }
        //剩下的ids就是那些需要过滤但是好友列表没有的
        for (String id : ids) {
            // Each id still in the set was not in the friend list, so an item is built for it from
            // the FriendManager record and added after the matched friends. Continuing the
            // example, c is added here and the final order becomes [b, a, c, x].
            IFriend friend = FriendManager.getInstance().getFriend(id);
            IFriendView friendView = new FriendItem(BaseFriend.wrap((UserInfo) friend.getFriend(), true));
            result.add(friendView);
        }

        //最后把filterlist追加到 结果后面
        result.addAll(filterList);

        setNewData(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, the query is cleared without submitting, focus is
        // dropped, and the search view is collapsed.
        mSearchView.setQuery("", false);
        mSearchView.clearFocus();
        mSearchView.onActionViewCollapsed();
    }
}
