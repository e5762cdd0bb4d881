/*
 * Abstract host for a chat channel screen that keeps two child fragments in one container and
 * shows one of them at a time. Subclasses supply both children and decide through isSecondEnter
 * which is visible. onViewCreated creates or looks up the children, then switchFragment hides one,
 * shows the other and records its index in mCurrentTab. Calls such as recordState, onQueryData or
 * setUserVisibleHint are forwarded only to the visible child. Requests coming up from a child
 * reach ChatMainActivity only when that child is the visible one, and newInstance maps a channel
 * type to the matching subclass.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.widget.TabSubLayout;

import java.util.List;

public abstract class ChatTabFragment extends BaseFragment {
    private static final String TAG = "ChatTabFragment";
    /**
     * Bundle key under which onSaveInstanceState stores mCurrentTab and initFragment reads it
     * back.
     */
    private static final String CURRENT_TAB = "current_tab";
    /**
     * Tags for the two children; after recreation the child FragmentManager restores them and
     * initFragment finds them again by these tags instead of adding new copies.
     */
    private static final String FIRST = "tab_first";
    private static final String SECOND = "tab_second";
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = 1;

    protected TabSubLayout mTabSubView;
    /**
     * The two children in tab order, index 0 first and index 1 second; null until initFragment
     * runs from onViewCreated.
     */
    protected Fragment[] mFragments;
    /**
     * Index of the visible child in mFragments; switchFragment sets it to 0 or 1.
     */
    protected int mCurrentTab;

    public ChatTabFragment() {
        // Required empty public constructor
    }

    public abstract boolean isSecondEnter();

    public abstract void switchActivity();

    public abstract void updateTabView();

    public abstract Fragment newFirstInstance();

    public abstract Fragment newSecondInstance();

    private Fragment getCurrentFragment() {
        // Returns null before initFragment has filled mFragments, so the forwarding methods below
        // check for null and do nothing during that window.
        if(mFragments != null && mFragments.length > mCurrentTab) {
            return mFragments[mCurrentTab];
        }
        return null;
    }

    private void initFragment(Bundle savedInstanceState) {
        SDKLog.d(TAG, "initFragment");
        Fragment fragmentFirst;
        Fragment fragmentSecond;
        // No saved state: both children are created and added in one transaction. Its commit is
        // queued ahead of the hide/show transaction that switchFragment commits right after, so
        // both children exist by the time one is hidden.
        if(savedInstanceState == null) {
            fragmentFirst = newFirstInstance();
            fragmentSecond = newSecondInstance();

            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction()
                    .add(R.id.ecg_chatui_chat_tab_container, fragmentFirst, FIRST)
                    .add(R.id.ecg_chatui_chat_tab_container, fragmentSecond, SECOND)
                    .commit();
        } else {
            // Recreated: the children were restored by the child FragmentManager and are looked up
            // by tag. The restored index is then overwritten by switchFragment, which recomputes
            // it from isSecondEnter.
            mCurrentTab = savedInstanceState.getInt(CURRENT_TAB, 0);
            FragmentManager fm = getChildFragmentManager();
            fragmentFirst = fm.findFragmentByTag(FIRST);
            fragmentSecond = fm.findFragmentByTag(SECOND);
        }
        // Array order defines the indexes that mCurrentTab and switchFragment use.
        mFragments = new Fragment[] {fragmentFirst, fragmentSecond};
        switchFragment();
    }

    public static ChatTabFragment newInstance(int channelType) {
        return newInstance(null, channelType);
    }

    /**
     * Channel type 1 gives ChatCountryTabFragment, 2 ChatAllianceTabFragment, 1000
     * ChatSecretSeaAreaTabFragment, 1001 ChatSectForceTabFragment, 1002 ChatBattleChatFragment and
     * 1003 ChatBattleCampFragment; any other value returns null. The arguments are attached only
     * when a fragment was chosen, so newInstance(1001) gives a ChatSectForceTabFragment with a
     * null conversation_id and conversation_type 1001.
     */
    public static ChatTabFragment newInstance(String groupUid, int channelType) {
        ChatTabFragment fragment = null;
        if(1 == channelType) {
            fragment = new ChatCountryTabFragment();
        } else if (2 == channelType) {
            fragment = new ChatAllianceTabFragment();
        } else if (1000 == channelType) {
            fragment = new ChatSecretSeaAreaTabFragment();
        } else if (1001 == channelType) {
            fragment = new ChatSectForceTabFragment();
        } else if (1002 == channelType) {
            fragment = new ChatBattleChatFragment();
        } else if (1003 == channelType) {
            fragment = new ChatBattleCampFragment();
        }

        Bundle args = new Bundle();
        args.putString("conversation_id", groupUid);
        args.putInt("conversation_type", channelType);
        if(fragment != null) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    private void switchFragment() {
        SDKLog.d(TAG, "switchFragment");
        boolean isSecond = isSecondEnter();
        // Example: isSecondEnter false gives mCurrentTab 0, so mFragments[1] is hidden and
        // mFragments[0] shown. True gives 1, which hides index 0 and shows index 1.
        mCurrentTab = isSecond ? TAB_SECOND : TAB_FIRST;
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction()
                .hide(mFragments[!isSecond ? 1 : 0])
                .show(mFragments[mCurrentTab])
                .commit();
    }

    @Override
    public void clearState() {
        super.clearState();
        Fragment fragment = getCurrentFragment();
        if(fragment != null && (fragment instanceof BaseFragment)) {
            ((BaseFragment) fragment).clearState();
        }
    }

    /**
     * switchActivity runs first, so any state it changes is already seen when switchFragment reads
     * isSecondEnter. updateTabView runs after the child has been switched.
     */
    public void enterSecond() {
        switchActivity();
        switchFragment();
        updateTabView();
    }

    @Override
    public void hideExpandView() {
        super.hideExpandView();
        Fragment fragment = getCurrentFragment();
        if(fragment != null && (fragment instanceof BaseFragment)) {
            ((BaseFragment) fragment).hideExpandView();
        }
    }

    /**
     * True only for the child currently shown; a null argument gives false, even before the
     * children exist.
     */
    protected boolean isCurrentFragment(ChatFragment fragment) {
        return fragment != null && fragment == getCurrentFragment();
    }

    @Override
    public boolean isSoftKeyBoardShow() {
        // Reports the visible child's keyboard state; false when there is no child yet or it is
        // not a BaseFragment.
        Fragment fragment = getCurrentFragment();
        if(fragment != null && (fragment instanceof BaseFragment)) {
            return ((BaseFragment) fragment).isSoftKeyBoardShow();
        }
        return false;
    }

    @Override
    public void onChoice(boolean show) {
        Fragment fragment = getCurrentFragment();
        if(fragment != null && (fragment instanceof BaseFragment)) {
            ((BaseFragment) fragment).onChoice(show);
        }
    }

    @Override
    @Nullable
    @CallSuper
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout holds the container that the children are added to in onViewCreated;
        // the TabSubLayout is kept for subclasses.
        View view = inflater.inflate(R.layout.ecg_chatui_fragment_chat_tab, container, false);
        mTabSubView = (TabSubLayout)view.findViewById(R.id.ecg_chatui_tab_sub_layout);
        return view;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    /**
     * Forwards the choice to ChatMainActivity only when the calling child is the visible one and
     * checkActivity accepts the host, so calls from the hidden child are dropped. This indexes
     * mFragments directly, so it needs initFragment to have run.
     */
    public void onGroupMemberChoice(ChatFragment fragment, List<String> targetChoice) {
        SDKLog.d(TAG, "onGroupMemberChoice");
        if(fragment != null && fragment == mFragments[mCurrentTab] && ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity)getActivity()).onGroupMemberChoice(targetChoice);
        }
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onQueryData() {
        Fragment fragment = getCurrentFragment();
        if(fragment != null && (fragment instanceof BaseFragment)) {
            ((BaseFragment) fragment).onQueryData();
        }
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the visible index for initFragment to read on recreation.
        outState.putInt(CURRENT_TAB, mCurrentTab);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initFragment runs before updateTabView, so subclasses see mFragments and mCurrentTab
        // already set.
        initFragment(savedInstanceState);
        updateTabView();
    }

    @Override
    public void recordState() {
        super.recordState();
        Fragment fragment = getCurrentFragment();
        if(fragment != null && (fragment instanceof BaseFragment)) {
            ((BaseFragment) fragment).recordState();
        }
    }

    public void setAllianceNoticeEnable(ChatFragment fragment, boolean enable) {
        SDKLog.d(TAG, "setAllianceNoticeEnable enable:" + enable);
        // Same visible-child gate as onGroupMemberChoice; setCountryNoticeEnable,
        // setCreateGroupEnable and showUnhandledRedPackageTip below follow it too.
        if(fragment != null && fragment == mFragments[mCurrentTab]
                && ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity)getActivity()).setAllianceNoticeEnable(enable);
        }
    }

    public void setCountryNoticeEnable(ChatFragment fragment, boolean enable) {
        SDKLog.d(TAG, "setCountryNoticeEnable enable:" + enable);
        if(fragment != null && fragment == mFragments[mCurrentTab]
                && ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity)getActivity()).setCountryNoticeEnable(enable);
        }
    }

    public void setCreateGroupEnable(ChatFragment fragment, boolean enable) {
        SDKLog.d(TAG, "setCreateGroupEnable enable:" + enable);
        if(fragment != null && fragment == mFragments[mCurrentTab]
                && ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity)getActivity()).setCreateGroupEnable(enable);
        }
    }

    /**
     * Each subclass reports the tip under its own channel type; ChatSectForceTabFragment, for
     * example, uses 1001.
     */
    public abstract void setTabTip(ChatFragment fragment, int visibility);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is pushed to the visible child only; the hidden child is not told.
        Fragment fragment = getCurrentFragment();
        if(fragment != null) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public void showUnhandledRedPackageTip(ChatFragment fragment, boolean visibility, View.OnClickListener l) {
        SDKLog.d(TAG, "showUnhandledRedPackageTip visibility:" + visibility);
        if(fragment != null && fragment == mFragments[mCurrentTab]
                && ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity)getActivity()).showUnhandledRedPackageTip(visibility, l);
        }
    }

}
