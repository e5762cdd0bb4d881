/*
 * Chat tab whose first and second fragments are both ChatFragment.newInstance(1000), with no
 * second entry. Tab tips go to the hosting ChatMainActivity under 1000 when checkActivity accepts
 * it, and switchActivity and updateTabView do nothing.
 */
package com.dalrolio.ecg.chatui.fragment;

import androidx.fragment.app.Fragment;

import com.dalrolio.ecg.chatui.activity.ChatMainActivity;

public class ChatSecretSeaAreaTabFragment extends ChatTabFragment {
    private static final String TAG = "ChatSecretSeaAreaTabFragment";

    @Override
    public boolean isSecondEnter() {
        return false;
    }

    @Override
    public Fragment newFirstInstance() {
        return ChatFragment.newInstance(1000);
    }

    @Override
    public Fragment newSecondInstance() {
        return ChatFragment.newInstance(1000);
    }

    @Override
    public void setTabTip(ChatFragment fragment, int tip) {
        if (ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity) getActivity()).setTabTip(1000, tip);
        }
    }

    @Override
    public void switchActivity() {
    }

    @Override
    public void updateTabView() {
    }
}
