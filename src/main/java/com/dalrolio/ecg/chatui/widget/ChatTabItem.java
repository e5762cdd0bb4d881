/*
 * Tab header with a title and two alternative unread markers: a text badge inside a frame and a
 * plain icon. The two setIndicate overloads keep the markers exclusive by hiding the other one.
 * setTitleSelected switches the title color between two skin colors.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.lib.R;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatRelativeLayout;

public class ChatTabItem extends SkinCompatRelativeLayout
{
    private TextView mTitleView;
    private FrameLayout mIndicateLayout;
    private TextView mIndicateText;
    private FrameLayout mIndicateIcon;



    public ChatTabItem(Context context)
    {
        super(context);
    }



    public ChatTabItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }



    public ChatTabItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    /**
     * Runs from onFinishInflate; every setter relies on these views existing.
     */
    private void initView() {
        mTitleView = (TextView) findViewById(R.id.ecg_chatui_chat_tab_item_title);
        mIndicateLayout = (FrameLayout) findViewById(R.id.ecg_chatui_chat_tab_item_indicate_text_layout);
        mIndicateText = (TextView) findViewById(R.id.ecg_chatui_chat_tab_item_indicate_text);
        mIndicateIcon = findViewById(R.id.ecg_chatui_chat_tab_item_indicate_icon);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initView();
    }


    /**
     * Text marker: the icon marker is hidden first, then the text badge is shown or hidden. The
     * text is set even when the badge is hidden.
     */
    public void setIndicate(CharSequence indicate, boolean isVisible) {
        mIndicateIcon.setVisibility(GONE);
        mIndicateLayout.setVisibility(isVisible ? VISIBLE : GONE);
        mIndicateText.setText(indicate);
    }


    /**
     * Icon marker: the text badge is hidden first, so calling this with false hides both markers.
     */
    public void setIndicate(boolean isVisible) {
        mIndicateLayout.setVisibility(GONE);
        mIndicateIcon.setVisibility(isVisible ? VISIBLE : GONE);
    }


    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * Colors are looked up through SkinCompatResources on each call, so they follow the skin
     * active at that moment.
     */
    public void setTitleSelected(boolean selected)
    {
        if (selected)
        {
            mTitleView.setTextColor(SkinCompatResources.getColor(getContext(), com.dalrolio.ecg.chatui.skin.R.color.ecgnc_text_tab_select_color));
        }
        else
        {
            mTitleView.setTextColor(SkinCompatResources.getColor(getContext(), com.dalrolio.ecg.chatui.skin.R.color.ecg_chatui_chat_fragment_tab_text_color_id));
        }
    }
}
