/*
 * Builds a row of skinned material tabs, each with an inflated ChatTabItem as its custom view, and
 * keeps those items in a list whose indexes match tab positions. setTitle drives the layout: it
 * rebuilds the tabs only when the title count changes, then strips an optional numeric type prefix
 * from each title. A selection listener added after inflation swaps the tab background and the
 * title highlight, unless PVE mode is on. In PVE mode, tabs whose prefix is not 1 also get a click
 * listener that shows a notice dialog. setIndicate forwards badge updates by index.
 */
package com.dalrolio.ecg.chatui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.MessageManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;
import skin.support.design.widget.SkinMaterialTabLayout;

public class ChatTabLayout extends SkinMaterialTabLayout {
    private static final String TAG = "ChatTabLayout";

    /**
     * Holds one item per tab, in tab order, so index i is the custom view of tab position i;
     * setTabSelect and setIndicate rely on that match.
     */
    private final ArrayList<ChatTabItem> mItemList = new ArrayList<>();
    /**
     * When true, selection no longer recolors tabs and setTitle attaches the notice click
     * listener. The flag is read when setTitle runs, so setPVE must be called first for those
     * listeners to appear.
     */
    private boolean isPve = false;

    public ChatTabLayout(Context context) {
        super(context);
    }

    public ChatTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears the item list and creates count fresh tabs. Callers remove the old tabs first, so the
     * list and the tabs stay the same length.
     */
    private void addTabs(int count) {
        mItemList.clear();
        for (int i = 0; i < count; i++) {
            mItemList.add(createChatTabItem());
        }
    }

    private ChatTabItem createChatTabItem() {
        // Inflated with no parent, so the layout params set below are the only ones it gets.
        ChatTabItem tabItem = (ChatTabItem) LayoutInflater
                .from(getContext())
                .inflate(R.layout.ecg_chatui_fragment_chat_tab_item, null);
        tabItem.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.MATCH_PARENT));
        tabItem.setBackgroundColor(SkinCompatResources.getColor(
                getContext(),
                com.dalrolio.ecg.chatui.skin.R.color.ecgnc_bg_tab_color));
        // Adding the tab in the same call that returns the item keeps the tab's position equal to
        // the item's index in mItemList.
        addTab(newTab().setCustomView(tabItem));
        return tabItem;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registered in onFinishInflate, so only a layout built from XML gets the highlight
        // listener; reselecting a tab changes nothing.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (!isPve)
                    setTabSelect(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (!isPve)
                    setTabSelect(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * Out-of-range indexes are ignored, including any call made before setTitle has built tabs.
     */
    public void setIndicate(int index, CharSequence txt, boolean show) {
        if (index < 0 || index >= mItemList.size())
            return;
        mItemList.get(index).setIndicate(txt, show);
    }

    public void setIndicate(int index, boolean show) {
        if (index < 0 || index >= mItemList.size())
            return;
        mItemList.get(index).setIndicate(show);
    }

    public void setPVE(boolean state) {
        this.isPve = state;
    }

    /**
     * Null tabs are ignored. The background is set on any custom view, but the title highlight
     * needs a position inside mItemList; a detached tab reports position -1 and stops there.
     */
    public void setTabSelect(Tab tab, boolean selected) {
        if (tab == null)
            return;

        if (tab.getCustomView() != null) {
            int backgroundColor = SkinCompatResources.getColor(
                    getContext(),
                    com.dalrolio.ecg.chatui.skin.R.color.ecgnc_bg_tab_color);
            if (selected) {
                backgroundColor = SkinCompatResources.getColor(
                        getContext(),
                        com.dalrolio.ecg.chatui.skin.R.color.ecgnc_bg_tab_select_color);
            }
            tab.getCustomView().setBackgroundColor(backgroundColor);
        }

        int position = tab.getPosition();
        if (position < 0 || position >= mItemList.size())
            return;
        mItemList.get(position).setTitleSelected(selected);
    }

    /**
     * A null or empty array removes every tab. Otherwise tabs are rebuilt only when the count
     * differs, so refreshing titles for the same number of tabs keeps the current tabs and their
     * selection.
     */
    public void setTitle(String[] titles) {
        if (titles == null || titles.length == 0) {
            if (mItemList.size() != 0) {
                removeAllTabs();
                mItemList.clear();
            }
            return;
        }

        if (mItemList.size() != titles.length) {
            removeAllTabs();
            addTabs(titles.length);
        }

        for (int index = 0; index < titles.length; index++) {
            String token = titles[index];
            // Titles may carry a type prefix in the form "<type>__<title>"
            String[] split = token.split("__");
            // Only an exact two-part split counts as prefixed: "2__Team" gives type 2 and title
            // "Team", while "Chat" or "a__b__c" is shown whole. A non-numeric prefix makes
            // parseInt throw NumberFormatException.
            if (split.length == 2) {
                int i = Integer.parseInt(split[0]);
                // In PVE mode, any type other than 1 gets a click listener on the tab view. The
                // listener posts a notice dialog onto the view's message queue, and OK only
                // cancels that dialog.
                if (isPve && i != 1) {
                    Tab tab = getTabAt(index);
                    if (tab != null) {
                        tab.view.setOnClickListener((View v) -> {
                            v.post(() -> {
                                MessageManager.showChatNotice((Activity) getContext(), LanguageManager.getLangByKey("52630435"),
                                        new MessageManager.OnMessageDialogClickListener() {
                                            @Override
                                            public void onDialogDismiss(DialogInterface dialog) {

                                            }

                                            @Override
                                            public void onCancelClick(Dialog dialog) {
                                            }

                                            @Override
                                            public void onOkClick(Dialog dialog) {
                                                dialog.cancel();
                                            }

                                            @Override
                                            public void onDialogShowed(DialogInterface dialog) {

                                            }
                                        });
                            });
                        });
                    }
                }
                CharSequence title = split[1];
                mItemList.get(index).setTitle(title);
            } else {
                mItemList.get(index).setTitle(titles[index]);
            }
        }
    }
}
