/*
 * Shows one member attribute as a title, a content text and a button that switches between
 * collapsed and expanded content. The expanded state is kept as a Boolean tag on the content view;
 * isAppend reads it and the two toggle methods write it, switching the button icon to match. The
 * views are looked up in onFinishInflate, so setMessage has to be called after inflation.
 */
package com.dalrolio.ecg.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.MemberAttributeItem;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * 用户属性的View
 */
public class MemberAttributeItemView extends SkinCompatLinearLayout {

    private TextView mTitleView;
    private TextView mContentView;
    private ImageView mImageView;

    public MemberAttributeItemView(Context context) {
        super(context);
    }

    public MemberAttributeItemView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public MemberAttributeItemView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    /**
     * Expands: sets the text from getAttributeContent(true), sets the tag to true, and shows the
     * collapse icon on the button.
     */
    private void appendMemberAttribute(MemberAttributeItem data) {
        mContentView.setText(data.getAttributeContent(true));
        mContentView.setTag(true);
        mImageView.setImageResource(R.drawable.chat_item_member_attribute_collapse);
    }

    private void collapseMemberAttribute(MemberAttributeItem data) {
        mContentView.setText(data.getAttributeContent(false));
        mContentView.setTag(false);
        mImageView.setImageResource(R.drawable.chat_item_member_attribute_append);
    }

    private void initItemView() {
        mTitleView=(TextView)findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_attribute_title);
        mContentView=(TextView)findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_attribute_text);
        mImageView=(ImageView)findViewById(com.dalrolio.ecg.chatui.lib.R.id.ecg_chatui_chat_message_attribute_button);
    }

    /**
     * Only a Boolean true tag counts as expanded; a missing or non-Boolean tag reads as collapsed.
     */
    private boolean isAppend() {
        Object obj=mContentView.getTag();
        if (obj!=null && obj instanceof Boolean) {
            obj=(Boolean)obj;
        } else {
            obj=false;
        }
        return (boolean)obj;
    }

    private void setMemberAttributeContent(final MemberAttributeItem message) {
        mTitleView.setText(message.getAttributeTitle());
        // Starts with the getAttributeContent(false) text. The click listener captures this item,
        // so each toggle reads its content again.
        mContentView.setText(message.getAttributeContent(false));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppend()) {
                    collapseMemberAttribute(message);
                } else {
                    appendMemberAttribute(message);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initItemView();
    }

    public <T extends IMessageView> void setMessage(final T t) {
        if (t==null) {
            return;
        }
        // Any item that isn't a MemberAttributeItem fails this cast with a ClassCastException.
        setMemberAttributeContent((MemberAttributeItem)t);
    }
}
