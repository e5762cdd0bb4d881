/*
 * Passes message events to registered MessageListener objects for the chat UI. The static notify
 * methods are the gated entry points: they act only while ChatUIManager.enableChatUI() is true and
 * forward to the singleton's instance methods. Each instance method logs, then calls each non-null
 * listener while holding the instance lock, which also guards registration and removal.
 */
package com.dalrolio.chatservice.chatui.listener;

import com.dalrolio.chatservice.chatui.ChatUIManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageWrapper {

    private static final String TAG = "MessageWrapper";
    private static class Instance{
        public static final MessageWrapper instance = new MessageWrapper();
    }

    public static MessageWrapper getInstance() {
        return Instance.instance;
    }

    /**
     * Guarded by this instance's lock; the same listener can be present more than once.
     */
    private final List<MessageListener> mListeners = new ArrayList<>();

    private MessageWrapper() {
    }

    /**
     * Listeners are called in registration order, and the channel is passed on unchecked, even
     * when null.
     */
    public void onLoadMore(ChatChannel channel) {
        SDKLog.d(TAG, "onLoadMore");
        synchronized (this) {
            for (MessageListener listener : mListeners) {
                if (listener != null) {
                    listener.onLoadMore(channel);
                }
            }
        }
    }

    /**
     * Does not check ChatUIManager.enableChatUI() itself, unlike the static notify methods, so
     * callers decide whether listeners hear of the deletion.
     */
    public void onMessageDelete(String channelId, int channelType) {
        SDKLog.d(TAG, "onMessageDelete channelId:"+channelId+", channelType:"+channelType);
        synchronized (this) {
            for (MessageListener listener : mListeners) {
                if (listener != null) {
                    listener.onMessageDelete(channelId, channelType);

                }
            }
        }
    }

    public void onMessageSend(ChatChannel channel, MsgItem item) {
        SDKLog.d(TAG, "onMessageSend");
        synchronized (this) {
            for (MessageListener listener : mListeners) {
                if (listener != null) {
                    listener.onMessageSend(channel, item);

                }
            }
        }
    }

    /**
     * Also ungated, so listeners are notified whenever this is called.
     */
    public void onReceive(ChatChannel channel) {
        SDKLog.d(TAG, "onReceive");
        synchronized (this) {
            for (MessageListener listener : mListeners) {
                if (listener != null) {
                    listener.onReceive(channel);

                }
            }
        }
    }

    public void onScrollText(MsgItem item) {
        SDKLog.d(TAG, "onScrollText");
        synchronized (this) {
            for (MessageListener listener : mListeners) {
                if (listener != null) {
                    listener.onScrollText(item);

                }
            }
        }
    }

    public void registerMessageListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            mListeners.add(listener);
        }
    }

    /**
     * Removes every entry equal to the listener by reference.
     */
    public void removeMessageListener(MessageListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            Iterator<MessageListener> iter = mListeners.iterator();
            while (iter.hasNext()) {
                MessageListener l = iter.next();
                if (l == listener) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Only whether each count is above zero matters. For example, newPrivate 2, newCountry 0 and
     * newAlliance 1 give two onLoadMore rounds: first for channel, then for the alliance system
     * channel from ChannelManager.
     */
    public static void notifyLoadMore(ChatChannel channel, int newPrivate, int newCountry, int newAlliance) {
                if (ChatUIManager.enableChatUI()) {
                    if (newPrivate > 0) {
                        MessageWrapper.getInstance().onLoadMore(channel);
                    }
                    if (newCountry > 0) {
                        MessageWrapper.getInstance().onLoadMore(ChannelManager.getInstance().getCountrySysChannel());
                    }
                    if (newAlliance > 0) {
                        MessageWrapper.getInstance().onLoadMore(ChannelManager.getInstance().getAllianceSysChannel());
                    }
                }
    }

    /**
     * Gated forward: nothing happens while the chat UI is disabled.
     */
    public static void notifyMessageSend(ChatChannel channel, MsgItem item) {
        if (ChatUIManager.enableChatUI()) {
            MessageWrapper.getInstance().onMessageSend(channel, item);
        }
    }
    /**
     * Same gate as notifyMessageSend.
     */
    public static void notifyScrollText(MsgItem item) {
        if (ChatUIManager.enableChatUI()) {
            MessageWrapper.getInstance().onScrollText(item);
        }
    }

}
