package com.dalrolio.ecg.chatui.adapter;

import android.text.Spannable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IGroupView;
import com.dalrolio.ecg.chatui.widget.AvatarView;

/**
 * One row per group, showing a styled title and an avatar that the item fills in itself.
 */
public class GroupListAdapter extends BaseQuickAdapter<IGroupView, BaseViewHolder> {

    public GroupListAdapter() {
        super(R.layout.ecg_chatui_group_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IGroupView item) {
        if (item == null){
            return;
        }

        Spannable spannable = item.getTitle();
        helper.setText(R.id.ecg_chatui_group_item_title, spannable);
        // setGone's flag means visible, so the divider shows when dividerEnable() is true.
        helper.setGone(R.id.ecg_chatui_group_item_divider, item.dividerEnable());
        AvatarView avatar = helper.getView(R.id.ecg_chatui_avater_container);
        item.setAvatar(avatar);
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }
}
