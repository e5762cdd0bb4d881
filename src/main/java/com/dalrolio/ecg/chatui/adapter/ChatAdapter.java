/*
 * Binds a conversation's messages to rows of a RecyclerView through BaseQuickAdapter. Each item's
 * type picks a layout, and the layout's root view class does the binding in convert. Choice mode
 * keeps a set of checked message ids. The static helpers let row views query and toggle that set
 * through their adapter and holder, and getCheckedSenders turns it into sender friend ids.
 */
package com.dalrolio.ecg.chatui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.view.MemberAttributeItemView;
import com.dalrolio.ecg.chatui.view.MessageItemView;
import com.dalrolio.ecg.chatui.view.MessageTipItemView;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.MessageItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The message list of a conversation page: one row layout per item type of MessageItem, and a
 * choice mode in which received rows can be checked (to make a group of their senders).
 */
public class ChatAdapter extends BaseQuickAdapter<IMessageView, BaseViewHolder> {

    /**
     * While false, isItemChecked always answers false and setItemChecked does nothing.
     */
    private boolean mChoiceMode;
    /** Checked rows, by message id. */
    private final Set<String> mChecked = new LinkedHashSet<>();

    public ChatAdapter() {
        // Layout id 0 because every view type picks its own layout in onCreateDefViewHolder.
        super(0);
    }

    @Override
    protected int getDefItemViewType(int position) {
        IMessageView item = getItem(position);
        // A null item is laid out as a received text row.
        return item == null ? MessageItem.TEXT_RECEIVE_TYPE : item.getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    /**
     * Any type not listed, including TEXT_RECEIVE_TYPE, falls to the received text layout.
     */
    static int getLayoutId(int viewType) {
        switch (viewType) {
            case MessageItem.TEXT_SEND_TYPE:
                return R.layout.ecg_chatui_chat_message_text_send_item_layout;
            case MessageItem.IMAGE_RECEIVE_TYPE:
                return R.layout.ecg_chatui_chat_message_image_receive_item_layout;
            case MessageItem.IMAGE_SEND_TYPE:
                return R.layout.ecg_chatui_chat_message_image_send_item_layout;
            case MessageItem.RED_PACKAGE_RECEIVE_TYPE:
                return R.layout.ecg_chatui_chat_message_red_package_receive_item_layout;
            case MessageItem.RED_PACKAGE_SEND_TYPE:
                return R.layout.ecg_chatui_chat_message_red_package_send_item_layout;
            case MessageItem.TIP_TYPE:
                return R.layout.ecg_chatui_chat_message_tip_item_layout;
            case MessageItem.MEMBER_ATTRIBUTE:
                return R.layout.ecg_chatui_chat_message_member_attribute_item_layout;
            case MessageItem.VOICE_RECEIVE_TYPE:
                return R.layout.ecg_chatui_chat_message_voice_receive_item_layout;
            case MessageItem.VOICE_SEND_TYPE:
                return R.layout.ecg_chatui_chat_message_voice_send_item_layout;
            case MessageItem.BUILD_UP_RECEIVE_TYPE:
                return R.layout.ecg_chatui_chat_message_build_up_receive_item_layout;
            case MessageItem.BUILD_UP_SEND_TYPE:
                return R.layout.ecg_chatui_chat_message_build_up_send_item_layout;
            case MessageItem.LORD_SHOWDOWN_TYPE:
                return R.layout.ecg_chatui_chat_message_lord_showdown_item_layout;
            case MessageItem.TEXT_RECEIVE_TYPE:
            default:
                return R.layout.ecg_chatui_chat_message_text_receive_item_layout;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, IMessageView item) {
        // A null item leaves the row as it was recycled.
        if (item == null) {
            return;
        }
        View row = helper.itemView;
        // Which branch runs depends on the root class of the layout inflated for the type. A root
        // of any other class is not bound.
        if (row instanceof MessageItemView) {
            ((MessageItemView) row).setMessage(this, helper, item);
        } else if (row instanceof MemberAttributeItemView) {
            ((MemberAttributeItemView) row).setMessage(item);
        } else if (row instanceof MessageTipItemView) {
            ((MessageTipItemView) row).setMessage(item);
        }
    }

    public boolean isChoiceMode() {
        return mChoiceMode;
    }

    /**
     * Turning choice mode on or off clears the checked rows.
     */
    public void setChoiceMode(boolean choiceMode) {
        mChoiceMode = choiceMode;
        // Clearing on both switches means checks never carry into a new choice session.
        mChecked.clear();
        notifyDataSetChanged();
    }

    /**
     * The senders of the checked rows, each once, in the order they were checked.
     */
    public List<String> getCheckedSenders() {
        // Walks the rows in list order. Rows with no message, sender or friend id are skipped, and
        // the LinkedHashSet keeps each sender once at the first checked row. Example: two checked
        // rows from one friend give one id.
        Set<String> senders = new LinkedHashSet<>();
        for (IMessageView view : getData()) {
            IMessage message = view == null ? null : view.getMessage();
            if (message != null && mChecked.contains(message.getMessageId())
                    && message.getSender() != null && message.getSender().getFriendId() != null) {
                senders.add(message.getSender().getFriendId());
            }
        }
        return new ArrayList<>(senders);
    }

    /**
     * getAdapterPosition() is negative while the holder is not laid out, and out of range after a
     * removal; both give null.
     */
    private static String getMessageId(BaseQuickAdapter adapter, BaseViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= adapter.getData().size()) {
            return null;
        }
        Object item = adapter.getItem(position);
        if (!(item instanceof IMessageView) || ((IMessageView) item).getMessage() == null) {
            return null;
        }
        return ((IMessageView) item).getMessage().getMessageId();
    }

    public static boolean isChoiceMode(BaseQuickAdapter adapter) {
        // Any adapter that is not a ChatAdapter counts as not in choice mode.
        return adapter instanceof ChatAdapter && ((ChatAdapter) adapter).mChoiceMode;
    }

    public static boolean isItemChecked(BaseQuickAdapter adapter, BaseViewHolder holder) {
        if (!isChoiceMode(adapter)) {
            return false;
        }
        String id = getMessageId(adapter, holder);
        return id != null && ((ChatAdapter) adapter).mChecked.contains(id);
    }

    /**
     * Flips the checked state of the holder's row.
     */
    public static void setItemChecked(BaseQuickAdapter adapter, BaseViewHolder holder) {
        if (!isChoiceMode(adapter)) {
            return;
        }
        String id = getMessageId(adapter, holder);
        if (id == null) {
            return;
        }
        Set<String> checked = ((ChatAdapter) adapter).mChecked;
        // remove returns false when the id was absent, so the id is then added. Example: a first
        // tap checks a row and a second tap unchecks it.
        if (!checked.remove(id)) {
            checked.add(id);
        }
        // Only that row is redrawn, not the whole list.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
