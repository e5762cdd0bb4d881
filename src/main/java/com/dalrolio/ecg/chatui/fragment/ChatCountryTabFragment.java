/*
 * Chat tab with ChatFragment pages for arguments 1 and 8 and a sub-tab leading to the battle page
 * kept by ChatMainActivity. The sub-tab shows only while ConversationManager has a battle
 * conversation. Its title switches to language key 105300 once the battle page is entered;
 * otherwise BattleItem supplies it. Tab tips go to the activity under 1, but only from the current
 * page.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.manager.ConversationManager;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.BattleItem;

public class ChatCountryTabFragment extends ChatTabFragment{

    @Override
    public Fragment newFirstInstance() {
        return ChatFragment.newInstance(1);
    }

    @Override
    public Fragment newSecondInstance() {
        return ChatFragment.newInstance(8);
    }

    @Override
    public void switchActivity() {
        // Calls on the activity run only after ChatMainActivity.checkActivity passes, which guards
        // the cast.
        FragmentActivity activity = getActivity();
        if (ChatMainActivity.checkActivity(activity)) {
            ((ChatMainActivity)activity).enterBattle();
        }
    }

    @Override
    public boolean isSecondEnter() {
        FragmentActivity activity = getActivity();
        if (ChatMainActivity.checkActivity(activity)) {
            return ((ChatMainActivity)activity).isBattleEnter();
        }
        // Without a valid activity, the battle page counts as not entered.
        return false;
    }

    @Override
    public void updateTabView() {
        boolean hasConversation=ConversationManager.getInstance().hasBattleConversation();
        mTabSubView.setVisibility(hasConversation ? View.VISIBLE:View.GONE);
        if(!hasConversation){
            return;
        }

        String title="";
        if(isSecondEnter()){
            title= LanguageManager.getLangByKey("105300");
        }else{
            title = BattleItem.getBattleTitle();
        }
        mTabSubView.setTitle(title);
        mTabSubView.setOnClickListener(view -> enterSecond());
    }

    @Override
    public void setTabTip(ChatFragment fragment, int count) {
        if(!isCurrentFragment(fragment)){
            return;
        }
        if (ChatMainActivity.checkActivity(getActivity())) {
            ((ChatMainActivity)getActivity()).setTabTip(1,count);
        }
    }
}
