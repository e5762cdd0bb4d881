/*
 * Tab with both pages as ChatFragment instances created with argument 1002; switching is a no-op,
 * isSecondEnter is always false, and updateTabView does nothing.
 */
package com.dalrolio.ecg.chatui.fragment;

import androidx.fragment.app.Fragment;

import com.dalrolio.ecg.chatui.activity.ChatMainActivity;

public class ChatBattleChatFragment extends ChatTabFragment {
    private static final String TAG="ChatBattleChatFragment";
    @Override
    public Fragment newFirstInstance() {
        return ChatFragment.newInstance(1002);
    }

    @Override
    public Fragment newSecondInstance() {
        return ChatFragment.newInstance(1002);
    }

    @Override
    public void switchActivity() {}

    @Override
    public boolean isSecondEnter() {
        return false;
    }

    @Override
    public void updateTabView() {}

    @Override
    public void setTabTip(ChatFragment fragment, int count) {
        // Passes every count to the activity under 1002 when checkActivity accepts it.
        if (ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity)getActivity()).setTabTip(1002,count);
        }
    }
}
