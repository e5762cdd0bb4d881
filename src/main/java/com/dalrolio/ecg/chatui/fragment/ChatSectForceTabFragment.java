/*
 * Tab container for channel type 1001 whose two tabs are both ChatFragment instances of that same
 * type; isSecondEnter always returns false so the first tab is shown, the switch and tab-view
 * hooks do nothing, and tab tips reach ChatMainActivity under 1001.
 */
package com.dalrolio.ecg.chatui.fragment;

import androidx.fragment.app.Fragment;

import com.dalrolio.ecg.chatui.activity.ChatMainActivity;

public class ChatSectForceTabFragment extends ChatTabFragment {
    private static final String TAG = "ChatSectForceTabFragment";

    public ChatSectForceTabFragment() {
        // Required empty public constructor
    }

    @Override
    public boolean isSecondEnter() {
        return false;
    }

    @Override
    public void switchActivity() {
    }

    @Override
    public void updateTabView() {
    }

    @Override
    public Fragment newFirstInstance() {
        return ChatFragment.newInstance(1001);
    }

    @Override
    public Fragment newSecondInstance() {
        return ChatFragment.newInstance(1001);
    }

    public void setTabTip(ChatFragment fragment, int visibility) {
        if(ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity) getActivity()).setTabTip(1001, visibility);
        }
    }

}
