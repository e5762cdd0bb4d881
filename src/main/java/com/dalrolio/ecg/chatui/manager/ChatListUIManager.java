/*
 * Process-wide singleton that remembers the conversation the user last opened and one scroll
 * anchor per conversation type for the message list. saveChatPosition records the first visible
 * message's id and its pixel offset. restoreChatPosition searches the current message list for
 * that id and scrolls back to it, falling back to the bottom. Anchors are keyed by type only, so
 * two conversations of the same type share one slot. clear, clearAll and scrollToBottom drop
 * anchors, and ChatUIImpl reads mCurrent to decide where to navigate.
 */
package com.dalrolio.ecg.chatui.manager;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.ecg.chatui.adapter.ChatAdapter;
import com.dalrolio.ecg.chatui.data.model.ConversationType;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.IMessageView;

import java.util.List;

public class ChatListUIManager {

    private static final String TAG = "ChatListUIManager";

    /**
     * Private so that the Instance holder is the only creator.
     */
    private ChatListUIManager() {
        mChatPositionMap = new SparseArray<>();
    }

    /**
     * Null until setCurrentConversation runs, and reset to null by clear and clearAll. The getters
     * below return fixed defaults while it is null.
     */
    private ConversationEntry mCurrent; //current click conversation
    /**
     * Keyed by conversation type. A stored value may be null when saving found no anchor, and
     * restore treats that the same as a missing entry.
     */
    private SparseArray<ChatPosition> mChatPositionMap;

    /**
     * Rejects a missing view, recycler or conversation, so the public save and restore calls
     * become no-ops instead of throwing.
     */
    private boolean check(IConversationView conversationView, RecyclerView recyclerView) {
        if (recyclerView == null || conversationView == null || conversationView.getConversation() == null) {
            return false;
        }
        return true;
    }

    /**
     * 获取当前滚动的位置
     * @param recyclerView
     * @return
     */
    private ChatPosition getCurrentChatPosition(RecyclerView recyclerView) {
        // Returns null when the list cannot scroll further down (already at the bottom, or content
        // fits), so a later restore lands at the bottom. Otherwise the anchor is the first visible
        // item's message id plus that item's top. For example, item 12 with top -40 px gives
        // ChatPosition(id, -40). The casts require a LinearLayoutManager and a ChatAdapter.
        ChatPosition position = null;
        boolean canScrollVertically = recyclerView.canScrollVertically(1);
        if (canScrollVertically == false) {
            SDKLog.d(TAG, "canScrollVertically false");
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            ChatAdapter adapter = (ChatAdapter) recyclerView.getAdapter();
            IMessageView messageView = adapter.getItem(firstVisibleItemPosition);
            if (messageView != null && messageView.getMessage() != null) {
                String messageUUID = messageView.getMessage().getMessageId();
                // A message without an id cannot be found again, so no anchor is kept.
                if (TextUtils.isEmpty(messageUUID)) {
                    position = null;
                } else {
                    View itemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    // An item that is not laid out yet counts as offset 0.
                    int offset = itemView == null ? 0 : itemView.getTop();
                    position = new ChatPosition(messageUUID, offset);
                }
            }
        }
        return position;
    }

    /**
     * The holder class is loaded on the first call, and JVM class initialization guarantees
     * exactly one instance.
     */
    public static ChatListUIManager getInstance() {
        return Instance.instance;
    }

    /**
     * Only type 4 can qualify. The type is converted to a channel type for the ChannelManager
     * lookup, and the result is true only when that channel exists with createScenes equal to 3.
     */
    public static boolean isCreateSenesGroup(int conversationType, String conversationId) {
        if (conversationType == 4) {
            ChatChannel channel = ChannelManager.getInstance().getChannel(ConversationType.toChannelType(conversationType), conversationId);
            return channel != null && channel.createScenes == 3;
        }
        return false;
    }

    /**
     * 恢复点击时候的位置，根据messageId来查找到相关位置
     *
     * @param recyclerView
     */
    private void restoreRecyclerViewPosition(RecyclerView recyclerView, IConversation conversation, List<IMessageView> messages) {
        // A null or empty message list leaves the scroll position untouched.
        if (messages!=null && !messages.isEmpty()) {
            ChatPosition chatPosition = mChatPositionMap.get(conversation.getType());
            SDKLog.d(TAG, "restoreRecyclerViewPosition chatPosition: " + (chatPosition == null ? "null" : chatPosition.toString()));
            if (chatPosition != null) {
                // The saved id is resolved to an index in the list as it is now, so the anchor
                // survives messages added before it. In both fallbacks, 20 messages scroll to
                // index 19 with offset 0.
                Position position = chatPosition.getPosition(messages);
                if (position != null) {
                    SDKLog.d(TAG, "restoreRecyclerViewPosition position:" + (position == null ? "null" : position.toString()));
                    scrollToPosition(recyclerView, position);
                } else {
                    // 有缓存但找不到对应消息，异常情况，显示最底端
                    scrollToPosition(recyclerView, messages.size() - 1, 0);
                }
            } else {
                // 如果没有缓存，默认显示最后一个，即最底端
                scrollToPosition(recyclerView, messages.size() - 1, 0);
            }
        }
    }

    /**
     * Scrolls only while the list is idle. A request made during a drag or fling is dropped, not
     * queued. Layout managers other than LinearLayoutManager are ignored.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position, int offset) {
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) { // 静止才能滚动
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
            }
        }
    }

    private void scrollToPosition(RecyclerView recyclerView, Position position) {
        scrollToPosition(recyclerView, position.position, position.offset);
    }

    /**
     * 清除之前点击的状态
     * @param conversationType
     * @param conversationId
     */
    public void clear(int conversationType, String conversationId) {
        SDKLog.d(TAG, "clear conversationType:" + conversationType + ", conversationId:" + conversationId);
        // conversationId is only logged. The whole type's anchor is removed and the current
        // conversation is forgotten, whichever one it was.
        mChatPositionMap.remove(conversationType);
        mCurrent = null;
    }

    public void clearAll() {
        SDKLog.d(TAG, "clearAll");
        mChatPositionMap.clear();
        mCurrent = null;
    }

    public String getCurrentConversationId() {
        return mCurrent == null ? null : mCurrent.conversationId;
    }

    public int getCurrentConversationType() {
        // With nothing current, the type defaults to 1. ChatUIImpl relies on this when it replaces
        // channel type -1.
        return mCurrent == null ? 1 : mCurrent.conversationType;
    }

    public int getFlagFrom() {
        // -1 means no origin is recorded.
        return mCurrent == null ? -1 : mCurrent.flagFrom;
    }

    public boolean hasCurrentConversationType() {
        // Requires a positive type, so an entry with type 0 or below counts as absent.
        return mCurrent != null && mCurrent.conversationType > 0;
    }

    /**
     * 场景中心 群组
     * @return
     */
    public boolean isCreateSenesGroup() {
        // Applies the static check to the remembered conversation. With nothing remembered, the
        // result is false.
        if (mCurrent != null) {
            return isCreateSenesGroup(mCurrent.conversationType, mCurrent.conversationId);
        } else {
            return  false;
        }
    }

    public boolean isCurrentConversation(int conversationType) {
        return mCurrent != null && mCurrent.conversationType == conversationType;
    }

    /**
     * 恢复保存的滚动位置
     * @param conversationView
     * @param recyclerView
     */
    public void restoreChatPosition(IConversationView conversationView, RecyclerView recyclerView) {
        SDKLog.d(TAG, "restoreChatPosition");
        if (!check(conversationView, recyclerView)) {
            return;
        }
        restoreRecyclerViewPosition(recyclerView, conversationView.getConversation(), conversationView.getMessages());
    }

    /**
     * 保存当前的滚动位置
     * @param conversationView
     * @param recyclerView
     */
    public void saveChatPosition(IConversationView conversationView, RecyclerView recyclerView) {
        SDKLog.d(TAG, "saveChatPosition");
        if (!check(conversationView, recyclerView)) {
            return;
        }
        int conversationType = conversationView.getConversation().getType();
        ChatPosition chatPosition = getCurrentChatPosition(recyclerView);
        // Stores even a null anchor, which overwrites an older one, so the next restore goes to
        // the bottom.
        mChatPositionMap.put(conversationType, chatPosition);
        SDKLog.d(TAG, "saveChatPosition chatPosition: " + (chatPosition == null ? "null" : chatPosition.toString()));
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom(final int conversationType, final RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Deferred via post so the scroll runs after pending layout, when the adapter count is
            // current. The anchor for the type is removed inside the Runnable, which also wipes
            // any anchor saved between the post and the run.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null && adapter.getItemCount() > 0) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    // 清除之前的位置
                    mChatPositionMap.remove(conversationType);
                }
            });
        }
    }

    /**
     * 设置当前点击的conversation
     * @param conversationType
     * @param conversationId
     * @param flagFrom
     */
    public void setCurrentConversation(int conversationType, String conversationId, int flagFrom) {
        // Replaces the remembered conversation without touching saved anchors.
        mCurrent = new ConversationEntry(conversationType, conversationId, flagFrom);
        SDKLog.d(TAG, "setCurrentConversation " + mCurrent);
    }


    /**
     * Lazy-initialization holder for the singleton.
     */
    private static class Instance {
        public static ChatListUIManager instance = new ChatListUIManager();
    }

    /**
     * A resolved list index plus a pixel offset, passed on to scrollToPositionWithOffset. The
     * one-argument constructor uses offset 0.
     */
    static class Position {
        final int position;
        final int offset;

        public Position(int position) {
            this.position = position;
            this.offset = 0;
        }

        public Position(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        @Override
        public String toString() {
            return "Position{" +
                    "position=" + position +
                    ", offset=" + offset +
                    '}';
        }
    }

    /**
     * An anchor kept by message id rather than index. For example, an anchor at index 5 that gets
     * 3 older messages inserted before it is later found at index 8.
     */
    static class ChatPosition {
        final String messageId;
        final int offset;

        public ChatPosition(String messageId, int offset) {
            this.messageId = messageId;
            this.offset = offset;
        }

        /**
         * Returns null for an empty id or when no message matches. Otherwise it returns the first
         * matching index with the saved offset.
         */
        public Position getPosition(List<IMessageView> messages) {
            if (isValid() == false) {
                return null;
            }
            for (int i = 0; i < messages.size(); i++) {
                IMessageView messageView = messages.get(i);
                if (messageView != null && isEquals(messageView.getMessage())) {
                    return new Position(i, offset);
                }
            }
            return null;
        }

        /**
         * Two empty ids count as equal. getPosition never reaches that branch, because isValid has
         * already rejected an empty id.
         */
        protected boolean isEquals(IMessage message) {
            if (message != null) {
                if (TextUtils.isEmpty(messageId)) {
                    return TextUtils.isEmpty(message.getMessageId());
                } else {
                    return messageId.equals(message.getMessageId());
                }
            }
            return false;
        }

        protected boolean isValid() {
            return !TextUtils.isEmpty(messageId);
        }

        @Override
        public String toString() {
            return "ChatPosition{" +
                    "messageId='" + messageId + '\'' +
                    ", offset=" + offset +
                    '}';
        }
    }

    /**
     * An immutable snapshot of the opened conversation: its type, its id and the origin flag it
     * was opened with.
     */
    static class ConversationEntry {
        final int conversationType;
        final String conversationId;
        final int flagFrom;

        ConversationEntry(int conversationType, String conversationId, int flagFrom) {
            this.conversationType = conversationType;
            this.conversationId = conversationId;
            this.flagFrom = flagFrom;
        }

        @Override
        public String toString() {
            return "ConversationEntry{" +
                    "conversationType=" + conversationType +
                    ", conversationId='" + conversationId + '\'' +
                    ", flagFrom='" + flagFrom + '\'' +
                    '}';
        }
    }
}
