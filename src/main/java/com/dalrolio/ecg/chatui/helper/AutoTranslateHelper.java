/*
 * Collects the chat messages on screen that still need automatic translation and passes them to
 * TranslateHelper.autoTranslate together with the channel type and id. translate maps the
 * conversation type to a channel type, checks TranslateHelper.isSupportAutoTranslate, and only
 * then builds the list, so unsupported channels skip the RecyclerView scan. Both entry points log
 * and swallow exceptions instead of throwing.
 */
package com.dalrolio.ecg.chatui.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.translate.TranslateHelper;
import com.dalrolio.ecg.chatui.adapter.ChatAdapter;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;

import java.util.ArrayList;
import java.util.List;

public class AutoTranslateHelper {
    private static final String TAG = "AutoTranslateHelper";

    /**
     * Walks the adapter from the first visible position to the end and keeps messages that have
     * auto-translate enabled and no translation yet. If the layout manager is not a
     * LinearLayoutManager, or an exception occurs, the list holds whatever was collected so far,
     * possibly nothing.
     */
    private static List<MsgItem> getAutoTranslateList(RecyclerView recyclerView, ChatAdapter adapter) {
        int maxNum = TranslateHelper.getMaxChatTranslateCount();
        List<MsgItem> items = new ArrayList<>(maxNum);
        try {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // 当前layout中显示的第一条记录在数据中的index
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                final int count = adapter.getItemCount();
                int currentCount = 0;
                // Items below the visible window are scanned too, so messages just under the
                // screen can be queued along with the visible ones.
                for (int i = firstVisible; i < count; i++) {
                    IMessageView messageView = adapter.getItem(i);
                    // Null rows and rows whose message is not an IMessage are skipped and do not
                    // count toward the limit.
                    if (messageView != null && messageView.getMessage() instanceof IMessage) {
                        IMessage message = messageView.getMessage();
                        if (message.isAutoTranslateEnable() && !message.hasTranslated()) {
                            items.add((MsgItem) message.getMessage());
                            if (currentCount > maxNum) {
                                break;
                            }
                            currentCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "getAutoTranslateList err:", e);
        }
        return items;
    }

    /**
     * Returns "" when the view, its conversation, or the wrapped object is missing, or when the
     * wrapped object is not a ChatChannel; otherwise the channel's channelID.
     */
    private static String getChannelId(IConversationView conversationView) {
        String channelId = "";
        if (conversationView != null && conversationView.getConversation() != null) {
            IConversation conversation = conversationView.getConversation();
            if (!(conversation.getConversation() instanceof ChatChannel)) {
                return "";
            }
            ChatChannel channel = (ChatChannel) conversation.getConversation();
            if (channel != null) {
                channelId = channel.channelID;
            }
        }
        return channelId;
    }

    public static void translate(int conversationType, IConversationView conversationView,
                                 RecyclerView recyclerView, ChatAdapter adapter) {
        try {
            int channelType = ConversationType.toChannelType(conversationType);
            // The channel id is worked out before the support check, but it is only used when auto
            // translate is supported for this channel type.
            String channelId = getChannelId(conversationView);
            if (TranslateHelper.isSupportAutoTranslate(channelType)) {
                TranslateHelper.autoTranslate(channelType, channelId, getAutoTranslateList(recyclerView, adapter));
            } else {
                SDKLog.d(TAG, "translate is not support multi");
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "translate err:", e);
        }
    }
}
