package com.dalrolio.ecg.chatui.adapter;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.viewmodel.IChatSettingView;

/**
 * One switch row per setting; toggling the switch calls checkSetting on the bound item.
 */
public class ChatSettingAdapter extends BaseQuickAdapter<IChatSettingView, BaseViewHolder> {

    public ChatSettingAdapter() {
        super(R.layout.ecg_chatui_chat_setting_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IChatSettingView item) {
        if (item == null){
            return;
        }

        String content = item.getContent();
        helper.setText(R.id.ecg_chatui_chat_setting_title, item.getTitle());
        // setGone's flag means visible: the content line shows only when content is non-empty.
        helper.setGone(R.id.ecg_chatui_chat_setting_content, !TextUtils.isEmpty(content));
        helper.setText(R.id.ecg_chatui_chat_setting_content, content);

        // The state is applied before this item's listener is attached, so restoring it does not
        // call checkSetting on this item.
        helper.setChecked(R.id.ecg_chatui_chat_setting_choice, item.isCheck());
        helper.setOnCheckedChangeListener(R.id.ecg_chatui_chat_setting_choice, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.checkSetting(b);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }
}
