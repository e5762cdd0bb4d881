/*
 * Holds the main screen's channel pages in three parallel lists (fragment, conversation type,
 * title) indexed by page position. Positions are mapped to types and back for the tab strip and
 * the unread marks. Selection, keyboard and choice calls are forwarded to the BaseFragment page at
 * a position.
 */
package com.dalrolio.ecg.chatui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalrolio.ecg.chatui.activity.ChatMainActivity;
import com.dalrolio.ecg.chatui.fragment.BaseFragment;
import com.dalrolio.ecg.chatui.view.custom.CustomViewPager;
import com.dalrolio.ecg.chatui.widget.ChatTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the main chat screen, one per channel tab, each kept with its conversation type
 * and its title. Titles go to the tab strip as "type__title".
 */
public class ChatMainStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The three lists must stay the same length; only addFrag appends, and it appends to all three
     * together.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<Integer> mTypes = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final ChatMainActivity mActivity;
    private final CustomViewPager mViewPager;
    private final ChatTabLayout mTabLayout;

    public ChatMainStatePagerAdapter(FragmentManager fm, ChatMainActivity activity, CustomViewPager viewPager, ChatTabLayout tabLayout) {
        // With this behavior the pager reports page visibility through setUserVisibleHint.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mActivity = activity;
        mViewPager = viewPager;
        mTabLayout = tabLayout;
    }

    /**
     * A null fragment is dropped before anything is added, which keeps the lists aligned. A null
     * title is stored as "".
     */
    public void addFrag(Fragment fragment, int conversationType, String title) {
        if (fragment == null) {
            return;
        }
        mFragments.add(fragment);
        mTypes.add(conversationType);
        mTitles.add(title == null ? "" : title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * The page of a conversation type, or -1 when no tab has it.
     */
    public int getPositionByConversationType(int conversationType) {
        // If two pages share a type, the first one is found.
        return mTypes.indexOf(conversationType);
    }

    /**
     * The conversation type of a page, or -1 outside the pages.
     */
    public int getConversationTypeByPosition(int position) {
        if (position < 0 || position >= mTypes.size()) {
            return -1;
        }
        return mTypes.get(position);
    }

    public String[] getTitles() {
        String[] titles = new String[mTitles.size()];
        for (int i = 0; i < titles.length; i++) {
            // Example: type 2 with title "Alliance" gives "2__Alliance".
            titles[i] = mTypes.get(i) + "__" + mTitles.get(i);
        }
        return titles;
    }

    public void updateTitle(int conversationType, String title) {
        int position = getPositionByConversationType(conversationType);
        if (position >= 0) {
            // Only the stored title changes; the tab strip sees it the next time it reads
            // getTitles or getPageTitle.
            mTitles.set(position, title == null ? "" : title);
        }
    }

    /**
     * Marks the tab of the selected page and closes the keyboard and panels of the others.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (mTabLayout != null) {
                // Without a tab layout, no tab is marked, but the other pages still close their
                // panels.
                mTabLayout.setTabSelect(mTabLayout.getTabAt(i), i == position);
            }
            Fragment fragment = mFragments.get(i);
            // The isAdded check skips pages that are not attached, such as pages the pager has not
            // created yet.
            if (i != position && fragment instanceof BaseFragment && fragment.isAdded()) {
                ((BaseFragment) fragment).hideExpandView();
            }
        }
    }

    public boolean isSoftKeyBoardShow(int position) {
        if (position < 0 || position >= mFragments.size()) {
            return false;
        }
        Fragment fragment = mFragments.get(position);
        // A position outside the pages, or a page that is not a BaseFragment, reports false.
        return fragment instanceof BaseFragment && ((BaseFragment) fragment).isSoftKeyBoardShow();
    }

    public void onChoice(int position, boolean isOpen) {
        if (position < 0 || position >= mFragments.size()) {
            return;
        }
        Fragment fragment = mFragments.get(position);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onChoice(isOpen);
        }
    }

    /**
     * Shows the unread count on the tab of a type: hidden at 0, capped as "max+" when a maximum is
     * set (maxTip > 0), a plain dot when the type has no count (maxTip < 0).
     */
    public void updateTabLayout(int conversationType, int maxTip, int tip) {
        int position = getPositionByConversationType(conversationType);
        if (position < 0 || mTabLayout == null) {
            return;
        }
        // Examples: tip 0 hides the mark. maxTip -1 with tip 5 shows a dot. maxTip 99 with tip 120
        // shows "99+". maxTip 0 with tip 120 shows "120", because 0 sets no cap.
        if (tip <= 0) {
            mTabLayout.setIndicate(position, false);
        } else if (maxTip < 0) {
            mTabLayout.setIndicate(position, true);
        } else {
            String text = maxTip > 0 && tip > maxTip ? maxTip + "+" : String.valueOf(tip);
            mTabLayout.setIndicate(position, text, true);
        }
    }
}
