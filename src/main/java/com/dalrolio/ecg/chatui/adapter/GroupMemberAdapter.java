package com.dalrolio.ecg.chatui.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.widget.AvatarView;

public class GroupMemberAdapter extends BaseQuickAdapter<IFriendView, BaseViewHolder> {

    private static final String TAG = "GroupMemberAdapter";

    public interface OnKickClickListener{
        void onKickClick(String uid);
    }

    private OnKickClickListener onKickClickListener;

    public GroupMemberAdapter() {
        super(R.layout.ecg_chatui_group_member_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IFriendView item) {
        Log.d(TAG, "convert");
        if (item == null){
            return;
        }
        helper.setText(R.id.ecg_chatui_chat_group_member_name, item.getTitle());
        AvatarView avatarView = helper.getView(R.id.ecg_chatui_avater_container);
        // The listener is handed to each avatar when its row is bound, so setting it later reaches
        // only rows bound afterwards. A null listener is passed on as is.
        avatarView.setOnKickClickListener(onKickClickListener);
        item.setAvatar(avatarView);
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    public void setOnKickClickListener(OnKickClickListener onKickClickListener) {
        this.onKickClickListener = onKickClickListener;
    }
}
