/*
 * Feeds the floating window's messages into one fixed row layout. Each row is bound by its
 * FloatMessageTextItemView root, which gets the adapter, holder and message.
 */
package com.dalrolio.ecg.chatui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.view.FloatMessageTextItemView;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;

/**
 * The message list of the small floating chat window: every message is one compact text row.
 */
public class ChatFloatAdapter extends BaseQuickAdapter<IMessageView, BaseViewHolder> {

    public ChatFloatAdapter(Context context) {
        super(R.layout.ecg_chatui_chat_float_message_text_item_layout);
        // The context is stored in the base class's mContext field.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IMessageView item) {
        // A row of any other class is left unbound.
        if (helper.itemView instanceof FloatMessageTextItemView) {
            ((FloatMessageTextItemView) helper.itemView).setMessage(this, helper, item);
        }
    }

    /**
     * Drops the rows when the window goes away.
     */
    public void onDestroy() {
        // setNewData(null) makes the adapter's data an empty list.
        setNewData(null);
    }
}
