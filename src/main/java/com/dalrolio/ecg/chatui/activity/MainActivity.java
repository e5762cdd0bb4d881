/*
 * Hosts the chat home screen: four tab fragments share one container, and only the one at
 * mCurrentTab is shown while the rest stay hidden. onCreate builds or recovers the fragments,
 * wires the action bar and bottom navigation, then shows the current tab, which is kept across
 * recreation under CURRENT_TAG. While the activity is resumed it listens to GroupManager's group
 * events, and a group_create event by the current creator opens that group's chat. The action
 * bar's add button starts a member picker, and onActivityResult turns the picked members into a
 * createGroup call.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.maskword.MaskWordManager;
import com.dalrolio.ecg.chatui.developer.DeveloperClick;
import com.dalrolio.ecg.chatui.fragment.ConversationFragment;
import com.dalrolio.ecg.chatui.fragment.FriendFragment;
import com.dalrolio.ecg.chatui.fragment.ProfileFragment;
import com.dalrolio.ecg.chatui.fragment.TimeLineFragment;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.GroupManager;
import com.dalrolio.ecg.chatui.widget.Actionbar;
import com.dalrolio.ecg.chatui.widget.BottomNavigation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.annotation.Skinable;

@Skinable
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final static String TAG = "MainActivity";
    private static final String CURRENT_TAG = "current_tab";
    /**
     * Request code that ties the member picker's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_CHOICE_MEMBER = 10000;

    /**
     * Tab constants double as indexes into mFragments, and onNavigationSelect treats the
     * navigation value it receives as the same index, so their order must match the array built in
     * initFragment.
     */
    private static final int TAB_CONVERSATION = 0;
    private static final int TAB_FRIEND = 1;
    private static final int TAB_TIMELINE = 2;
    private static final int TAB_PROFILE = 3;

    private Actionbar mActionbar;
    private BottomNavigation mNavigationView;
    private int mCurrentTab = TAB_CONVERSATION;
    /**
     * Live only between onResume and onPause, so group events arriving while the activity is
     * paused are not handled.
     */
    protected CompositeDisposable mDisposable;

    private Fragment[] mFragments;

    private void clearDisposable() {
        // A disposed CompositeDisposable cannot take new subscriptions, which is why
        // initDisposable builds a fresh one after clearing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void initDisposable() {
        clearDisposable();
        mDisposable = new CompositeDisposable();
        // Observed on the main thread because onHandleGroupAction may start an activity.
        Disposable groupDisposable = GroupManager.getInstance().getGroupSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> stringStringMap) throws Exception {
                        onHandleGroupAction(stringStringMap);
                    }
                });
        mDisposable.add(groupDisposable);
    }

    private void initFragment(Bundle savedInstanceState) {
        // Fresh start: all four fragments are added hidden and tagged with their class names;
        // onCreate then shows the current one through onNavigationSelect.
        if (savedInstanceState == null) {
            ConversationFragment conversationFragment = ConversationFragment.newInstance();
            FriendFragment friendFragment = FriendFragment.newInstance();
            TimeLineFragment timeLineFragment = TimeLineFragment.newInstance();
            ProfileFragment profileFragment = ProfileFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ecg_chatui_fragment_container, conversationFragment, ConversationFragment.class.getName())
                    .add(R.id.ecg_chatui_fragment_container, friendFragment, FriendFragment.class.getName())
                    .add(R.id.ecg_chatui_fragment_container, timeLineFragment, TimeLineFragment.class.getName())
                    .add(R.id.ecg_chatui_fragment_container, profileFragment, ProfileFragment.class.getName())
                    .hide(conversationFragment)
                    .hide(friendFragment)
                    .hide(timeLineFragment)
                    .hide(profileFragment)
                    .commit();
            mFragments = new Fragment[] { conversationFragment, friendFragment, timeLineFragment, profileFragment } ;
            mCurrentTab = TAB_CONVERSATION;
        } else {
            // After recreation the fragment manager has already restored the fragments, so they
            // are looked up by tag instead of being added again, which would duplicate them.
            mFragments = new Fragment[] {getSupportFragmentManager().findFragmentByTag(ConversationFragment.class.getName()),
                    getSupportFragmentManager().findFragmentByTag(FriendFragment.class.getName()),
                    getSupportFragmentManager().findFragmentByTag(TimeLineFragment.class.getName()),
                    getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName())};
            // Falls back to the conversation tab if no tab was saved.
            mCurrentTab = savedInstanceState.getInt(CURRENT_TAG, TAB_CONVERSATION);
        }
    }

    private void initView() {
        mActionbar = findViewById(R.id.ecg_chatui_actionbar);
        mActionbar.setOnClickListener(this);
        mNavigationView = findViewById(R.id.ecg_chatui_bottombar);
        // Each ChatUIManager flag decides whether the matching tab is enabled.
        mNavigationView.setEnable(ChatUIManager.isMessageEnable(), ChatUIManager.isFriendEnable(),
               ChatUIManager.isTimeLineEnable(), ChatUIManager.isProfileEnable());
        mNavigationView.setNavigationListener(new BottomNavigation.NavigationListener() {
            @Override
            public void onNavigationSelect(int navigation) {
                MainActivity.this.onNavigationSelect(navigation);
            }
        });
    }

    private void onAddClick() {
        // Add only acts while the conversation tab is selected.
        if (mCurrentTab == TAB_CONVERSATION) {
            startGroupMemberChoice();
        }
    }

    private void onHandleGroupAction(Map<String, String> groupInfo) {
        try {
            // Events are ignored unless the conversation tab is the current one.
            if (mCurrentTab != TAB_CONVERSATION) {
                return;
            }

            if (groupInfo == null || groupInfo.isEmpty()) {
                return;
            }
            String groupId = groupInfo.get("group_arg_id");
            String action = groupInfo.get("action_name");
            // Only group_create events with a non-empty id go on; every other action is dropped.
            if (!TextUtils.isEmpty(groupId) && "group_create".equals(action)) {
                // 只针对创建者开启 Activity
                String creator = groupInfo.get("group_arg_creator");
                if (!GroupManager.getInstance().isCurrentCreator(creator)) {
                    return;
                }
                Log.d(TAG, "onHandleGroupAction groupId:" + groupId + ", action:" + action);
                // A missing or non-numeric type makes parseInt throw; the catch below logs it and
                // no chat opens.
                int type = Integer.parseInt(groupInfo.get("group_arg_type"));
                ChatActivity.showActivity(this, groupId, type);
            }
        } catch (Exception e) {
            Log.e(TAG, "onHandleGroupAction", e);
        }
    }

    private void onMemberChoiceResult(List<String> members) {
        Log.d(TAG, "onMemberChoiceResult members:" + members.size());
        GroupManager.getInstance().createGroup(members, 1);
    }

    private void onNavigationSelect(int navigation) {
        Log.d(TAG, "onNavigationSelect navigation: " + navigation);
        mCurrentTab = navigation;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Example: navigation 2 shows mFragments[2] and hides indexes 0, 1 and 3 in one
        // transaction.
        for (int i = 0; i < mFragments.length; i++) {
            if (i == mCurrentTab) {
                transaction.show(mFragments[i]);
            } else  {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commit();
        // Refreshed after the switch so the title and add button match the new tab.
        setActionbar();
    }

    private void setActionbar() {
        if(mCurrentTab == TAB_CONVERSATION){
            // The conversation tab's title key depends on this ChatUIManager setting, and its add
            // button follows isGroupEnable.
            if(ChatUIManager.enableChatTitleDialog()){
                mActionbar.setTitle(LanguageManager.getLangKey("164322"));
            }else{
                mActionbar.setTitle(LanguageManager.getLangKey("115791"));
            }
            mActionbar.setAddEnable(ChatUIManager.isGroupEnable());
            // The developer click handler is attached only when the conversation tab is selected.
            mActionbar.setOnDeveloperClick(new DeveloperClick());
        }else if(mCurrentTab == TAB_FRIEND){
            mActionbar.setTitle(LanguageManager.getLangKey("132512"));
            mActionbar.setAddEnable(false);
        }else if(mCurrentTab == TAB_TIMELINE){
            mActionbar.setTitle(LanguageManager.getLangKey("132513"));
            mActionbar.setAddEnable(false);
        }else if(mCurrentTab == TAB_PROFILE){
            mActionbar.setTitle(LanguageManager.getLangKey("个人信息"));
            mActionbar.setAddEnable(false);
        }
    }

    public static void showActivity(Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing MainActivity and
            // delivers the intent to that instance instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right,
                    com.dalrolio.chatservice.R.anim.out_to_left);
        } catch (Exception e) {
            Log.e(TAG, "showActivity", e);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored; only a successful member pick reaches
        // onMemberChoiceResult.
        if (requestCode == REQUEST_CODE_CHOICE_MEMBER && resultCode == RESULT_OK) {
            ArrayList<String> members = data.getStringArrayListExtra("extra_result");
            onMemberChoiceResult(members);
        }
    }

    @Override
    public void onClick(View v) {
        // initView registered this as the action bar's click listener; clicks are routed by the id
        // of the clicked view.
        if (v.getId() == R.id.ecg_chatui_actionbar_add) {
            onAddClick();
        } else if (v.getId() == R.id.ecg_chatui_actionbar_back) {
            onBack();
        } else if (v.getId() == R.id.ecg_chatui_actionbar_close) {
            onClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_chatui_activity_main);
        // Order matters: mFragments must exist and initView must have found mActionbar before
        // onNavigationSelect shows a tab and sets the title.
        initFragment(savedInstanceState);
        initView();
        onNavigationSelect(mCurrentTab);
        MaskWordManager.showDialog(this);
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with initDisposable in onResume, so the group subscription lives only while the
        // activity is in the foreground.
        clearDisposable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDisposable();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initFragment on recreation.
        outState.putInt(CURRENT_TAG, mCurrentTab);
    }

    public void startGroupMemberChoice() {
        // The request code makes the picker's result come back to onActivityResult.
        FriedChoiceActivity.showActivityForResult(this, REQUEST_CODE_CHOICE_MEMBER);
    }

    public void updateUnreadCount(int unreadCount) {
        // Requires onCreate to have run, since initView is what sets mNavigationView.
        mNavigationView.setUnreadCount(unreadCount);
    }


}
