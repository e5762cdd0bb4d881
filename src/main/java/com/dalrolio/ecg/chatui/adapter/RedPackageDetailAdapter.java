/*
 * Binds red-package receiver rows through BaseQuickAdapter. Each item supplies its title, content,
 * receive count and icon. Rows alternate light and dark backgrounds by adapter position, and each
 * item is handed the row's AvatarView to fill in itself.
 */
package com.dalrolio.ecg.chatui.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IRedPackageFriendView;
import com.dalrolio.ecg.chatui.widget.AvatarView;

public class RedPackageDetailAdapter extends BaseQuickAdapter<IRedPackageFriendView, BaseViewHolder> {

    private static final String TAG = "RedPackageDetailAdapter";
    public RedPackageDetailAdapter() {
        super(R.layout.ecg_chatui_red_package_detail_item);
    }

    /**
     * Even positions get the light color and odd positions get the dark one, so position 0 is
     * light, 1 is dark and 2 is light. getAdapterPosition gives the holder's current position.
     */
    private int getBackgroundResId(BaseViewHolder helper) {
        int position = helper.getAdapterPosition();
        int resid = 0;
        if(position % 2 == 0) {
            resid = com.dalrolio.ecg.chatui.skin.R.color.ecg_chatui_red_package_detail_item_light_background_color;
        } else {
            resid = com.dalrolio.ecg.chatui.skin.R.color.ecg_chatui_red_package_detail_item_dark_background_color;
        }
        return resid;
    }
    @Override
    protected void convert(BaseViewHolder helper, IRedPackageFriendView item) {
        Log.d(TAG, "convert");
        // A null item leaves the recycled row exactly as it was.
        if(item == null) {
            return;
        }
        helper.setText(R.id.ecg_chatui_red_package_item_title, item.getTitle());
        helper.setText(R.id.ecg_chatui_red_package_item_content, item.getContent());
        helper.setText(R.id.ecg_chatui_red_package_item_count, item.getReceiveCount());
        helper.setImageDrawable(R.id.ecg_chatui_red_package_item_icon, item.getIconDrawable());
        helper.setBackgroundRes(R.id.ecg_chatui_red_package_item_container, getBackgroundResId(helper));
        // The item is given the view rather than the adapter setting it, so the
        // IRedPackageFriendView implementation decides how the avatar is shown.
        item.setAvatar((AvatarView) helper.getView(R.id.ecg_chatui_avater_container));
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows.
        return mData == null ? 0 : mData.size();
    }
}
