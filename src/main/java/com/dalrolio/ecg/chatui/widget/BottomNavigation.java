/*
 * Bottom tab bar with four entries (messages, friends, timeline, profile) and an unread badge on
 * the messages tab. A click marks the tapped view as selected among the direct children, then
 * reports the matching NAVIGATION_* constant to the NavigationListener. Tabs can be hidden one by
 * one, and the bar hides itself when fewer than two remain visible.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.lib.R;

import skin.support.widget.SkinCompatLinearLayout;

public class BottomNavigation extends SkinCompatLinearLayout implements View.OnClickListener
{
    /**
     * These values are passed to NavigationListener.onNavigationSelect.
     */
    public static final int NAVIGATION_MESSAGE = 0;
    public static final int NAVIGATION_FRIEND = 1;
    public static final int NAVIGATION_TIMELINE = 2;
    public static final int NAVIGATION_PROFILE = 3;


    private View mMessageView;
    private View mMessageUnreadLayout;
    private TextView mMessageUnreadView;
    private View mTimeLineView;
    private View mFriendView;
    private View mProfileView;

    private NavigationListener mListener;

    public BottomNavigation(Context context)
    {
        super(context);
    }



    public BottomNavigation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }



    public BottomNavigation(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }



    /**
     * Runs from onFinishInflate. The messages tab starts selected. The first onNavigation call
     * reaches a listener only if one is already set at this point.
     */
    private void initView() {
        mMessageView = findViewById(R.id.ecg_chatui_messages);
        mMessageUnreadLayout = findViewById(R.id.ecg_chatui_messages_unread_indicate_container);
        mMessageUnreadView = (TextView) findViewById(R.id.ecg_chatui_messages_unread_indicate_text);
        mFriendView = findViewById(R.id.ecg_chatui_friends);
        mTimeLineView = findViewById(R.id.ecg_chatui_timeline);
        mProfileView = findViewById(R.id.ecg_chatui_profile);

        mMessageView.setOnClickListener(this);
        mFriendView.setOnClickListener(this);
        mTimeLineView.setOnClickListener(this);
        mProfileView.setOnClickListener(this);

        mMessageView.setSelected(true);
        onNavigation(mMessageView);
    }


    /**
     * Without a listener, clicks still update the selection but report nothing.
     */
    private void onNavigation(View naviView) {
        if (mListener == null) return;

        int navigation = wrapNavigation(naviView.getId());
        mListener.onNavigationSelect(navigation);
    }



    /**
     * Walks every direct child, selecting the clicked one and deselecting the rest. A tab view
     * must be a direct child of this layout for its selected state to change.
     */
    private void onViewClick(View v) {
        View child = null;
        int count = getChildCount();
        for (int childIndex = 0; childIndex < count; childIndex ++) {
            child = getChildAt(childIndex);
            child.setSelected(child == v);
        }
    }



    /**
     * Any unknown id falls back to NAVIGATION_PROFILE, the same value as the profile tab.
     */
    private int wrapNavigation(int layoutId) {
        if (layoutId == R.id.ecg_chatui_messages) {
            return NAVIGATION_MESSAGE;
        } else if (layoutId == R.id.ecg_chatui_friends){
            return NAVIGATION_FRIEND;
        } else if (layoutId == R.id.ecg_chatui_timeline) {
            return NAVIGATION_TIMELINE;
        } else if (layoutId == R.id.ecg_chatui_profile) {
            return NAVIGATION_PROFILE;
        }
        return NAVIGATION_PROFILE;
    }


    /**
     * Selection is updated before the listener runs, so the listener already sees the new selected
     * state.
     */
    @Override
    public void onClick(View view)
    {
        onViewClick(view);
        onNavigation(view);
    }




    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initView();
    }




    /**
     * Counts the enabled tabs, and the whole bar is shown only for two or more. For example,
     * messages alone gives 1 and hides the bar, while messages plus friends gives 2 and shows it.
     * Hiding a tab does not move the selection.
     */
    public void setEnable(boolean message, boolean friend, boolean timeline, boolean profile) {
        mMessageView.setVisibility(message ? View.VISIBLE : View.GONE);
        mFriendView.setVisibility(friend ? View.VISIBLE : View.GONE);
        mTimeLineView.setVisibility(timeline ? View.VISIBLE : View.GONE);
        mProfileView.setVisibility(profile ? View.VISIBLE : View.GONE);
        setVisibility((message ? 1 : 0) + (friend ? 1 : 0) + (timeline ? 1 : 0) + (profile ? 1 : 0) > 1 ? VISIBLE : GONE);
    }




    public void setNavigationListener(NavigationListener listener) {
        mListener = listener;
    }



    /**
     * The badge shows only for counts above 0. The text is written even when hidden, so 0 hides
     * the badge but still sets its text to 0.
     */
    public void setUnreadCount(int unreadCount) {
        mMessageUnreadLayout.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        mMessageUnreadView.setText(String.valueOf(unreadCount));
    }

    public interface NavigationListener{
        void onNavigationSelect(int navigationId);
    }
}
