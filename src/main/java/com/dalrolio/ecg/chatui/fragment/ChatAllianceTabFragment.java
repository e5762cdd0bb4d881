/*
 * Chat tab that pairs two ChatFragment pages, created with arguments 2 and 10, and offers a
 * sub-tab for entering the world chp team page held by ChatMainActivity. The sub-tab is visible
 * only while ConversationManager reports a world chp team conversation, and its title depends on
 * whether that second page has been entered. Activity calls go through
 * ChatMainActivity.checkActivity first and are skipped when that check fails.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.manager.ConversationManager;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.WorldChpTeamItem;

public class ChatAllianceTabFragment extends ChatTabFragment {

    @Override
    public Fragment newFirstInstance() {
        return ChatFragment.newInstance(2);
    }

    @Override
    public Fragment newSecondInstance() {
        return ChatFragment.newInstance(10);
    }

    @Override
    public void switchActivity() {
        FragmentActivity activity = getActivity();
        if (ChatMainActivity.checkActivity(activity)) {
            ((ChatMainActivity)activity).enterWorldChpTeam();
        }
    }

    @Override
    public boolean isSecondEnter() {
        FragmentActivity activity = getActivity();
        if (ChatMainActivity.checkActivity(activity)) {
            return ((ChatMainActivity)activity).isWorldChpTeamEnter();
        }
        return false;
    }

    @Override
    public void updateTabView() {
        boolean hasConversation=ConversationManager.getInstance().hasWorldChpTeamConversation();
        // When there is no world chp team conversation, the sub-tab is hidden and nothing else is
        // set.
        mTabSubView.setVisibility(hasConversation ? View.VISIBLE:View.GONE);
        if(!hasConversation){
            return;
        }
        String title="";
        // Once the second page is entered, the title comes from language key 115000; otherwise it
        // comes from WorldChpTeamItem.
        if(isSecondEnter()){
            title= LanguageManager.getLangByKey("115000");
        }else{
            title=WorldChpTeamItem.getWorldChpTeamTitle();
        }
        mTabSubView.setTitle(title);
        mTabSubView.setOnClickListener(view -> enterSecond());
    }

    @Override
    public void setTabTip(ChatFragment fragment, int count) {
        // Counts from a page that is not the current one are dropped.
        if(!isCurrentFragment(fragment)){
            return;
        }
        if (ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity)getActivity()).setTabTip(2,count);
        }
    }
}
