/*
 * Top bar of the chat UI, built on a skinnable layout whose back, close, title, add, detail,
 * choice and two notice icons are looked up by id once inflation finishes. The setters only change
 * the visibility or text of those children. setOnClickListener fans one listener out to the icons,
 * leaving the title to the developer click handler.
 */
package com.dalrolio.ecg.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolio.ecg.chatui.developer.DeveloperClick;
import com.dalrolio.ecg.chatui.lib.R;

import skin.support.widget.SkinCompatLinearLayout;

public class Actionbar extends SkinCompatLinearLayout{
    private ImageView mCloseView;
    private ImageView mBackView;
    private TextView mTitleView;
    private ImageView mAddView;
    private ImageView mDetailView;
    private CheckBoxImageView mChoiceView;
    private ImageView mCountryNoticeView;
    private ImageView mAllianceNoticeView;



    public Actionbar(Context context)
    {
        super(context);
    }



    public Actionbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }



    public Actionbar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private void init() {
    }


    /**
     * Runs from onFinishInflate. Every setter except setOnDeveloperClick uses these fields without
     * a null check, so none may be called before inflation finishes or on a layout lacking any of
     * these ids.
     */
    private void initView() {
        mBackView = (ImageView)findViewById(R.id.ecg_chatui_actionbar_back);
        mTitleView = (TextView)findViewById(R.id.ecg_chatui_actionbar_title);
        mChoiceView = (CheckBoxImageView)findViewById(R.id.ecg_chatui_actionbar_choice);
        mAddView = (ImageView)findViewById(R.id.ecg_chatui_actionbar_add);
        mDetailView = (ImageView)findViewById(R.id.ecg_chatui_actionbar_detail);
        mCloseView = (ImageView)findViewById(R.id.ecg_chatui_actionbar_close);
        mCountryNoticeView = (ImageView)findViewById(R.id.ecg_chatui_actionbar_country_notice);
        mAllianceNoticeView = (ImageView)findViewById(R.id.ecg_chatui_actionbar_alliance_notice);
    }


    public boolean isChoiceChecked() {
        return mChoiceView.isChecked();
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initView();
        init();
    }


    public void setAddEnable(boolean enable) {
        mAddView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Any view animation on the icon is cancelled whether it is being shown or hidden. Starting an
     * animation again is left to the caller.
     */
    public void setAllianceNoticeEnable(boolean enable) {
        mAllianceNoticeView.clearAnimation();
        mAllianceNoticeView.setVisibility(enable ? VISIBLE : GONE);
    }


    /**
     * Every call, showing or hiding, also unchecks the box, so isChoiceChecked reads false
     * afterwards until it is checked again.
     */
    public void setChoiceEnable(boolean enable) {
        mChoiceView.setVisibility(enable ? View.VISIBLE : View.GONE);
        mChoiceView.setChecked(false);
    }


    public void setCountryNoticeEnable(boolean enable) {
        mCountryNoticeView.clearAnimation();
        mCountryNoticeView.setVisibility(enable ? VISIBLE : GONE);
    }


    public void setDetailEnable(boolean enable) {
        mDetailView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }


    /**
     * Does not call super, so the bar itself gets no listener. The one listener goes to seven icon
     * views; the title is not among them.
     */
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        mChoiceView.setOnClickListener(listener);
        mAddView.setOnClickListener(listener);
        mDetailView.setOnClickListener(listener);
        mBackView.setOnClickListener(listener);
        mCloseView.setOnClickListener(listener);
        mCountryNoticeView.setOnClickListener(listener);
        mAllianceNoticeView.setOnClickListener(listener);
    }

    /**
     * Gives the title its own DeveloperClick handler. Unlike the other setters it checks for null,
     * so it does nothing before inflation.
     */
    public void setOnDeveloperClick(DeveloperClick listener) {
        if (mTitleView != null) {
            mTitleView.setOnClickListener(listener);
        }
    }

    /**
     * Takes a string resource id, while the CharSequence overload sets literal text.
     */
    public void setTitle(int titleId) {
        mTitleView.setText(titleId);
    }


    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }
}
