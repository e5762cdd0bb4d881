/*
 * Relays red-package info, status updates and detail requests to registered RedPackageListener
 * objects. Each dispatch method calls each non-null listener in registration order while holding
 * the instance lock, which also guards registerListener and removeListener. None of these methods
 * checks whether the chat UI is enabled.
 */
package com.dalrolio.chatservice.chatui.listener;

import android.app.Activity;

import com.dalrolio.chatservice.model.MsgItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RedPackageWrapper {
    private static class Instance{
        public static final RedPackageWrapper instance = new RedPackageWrapper();
    }

    public static RedPackageWrapper getInstance() {
        return Instance.instance;
    }

    /**
     * Guarded by this instance's lock; duplicate registrations are kept.
     */
    private final List<RedPackageListener> mListeners =  new ArrayList<>();

    private RedPackageWrapper() {
    }

    public void onReceiveRedPackageInfo(int redPackageType, String redPackageStatus) {
        synchronized (this) {
            for (RedPackageListener listener : mListeners) {
                if (listener != null) {
                    listener.onReceiveRedPackageInfo(redPackageType, redPackageStatus);
                }
            }
        }
    }

    /**
     * Listeners receive the item ID and status unchanged; nothing here checks either value.
     */
    public void onReceiveRedPackageStatus(String itemId, int status) {
        synchronized (this) {
            for (RedPackageListener listener : mListeners) {
                if (listener != null) {
                    listener.onReceiveRedPackageStatus(itemId, status);
                }
            }
        }
    }

    public void registerListener(RedPackageListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            mListeners.add(listener);
        }
    }

    /**
     * Removes every entry equal to the listener by reference, so one call undoes repeated
     * registration.
     */
    public void removeListener(RedPackageListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            Iterator<RedPackageListener> iter = mListeners.iterator();
            while (iter.hasNext()) {
                RedPackageListener l = iter.next();
                if (l == listener) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Every registered listener receives the same activity, item and error message; no single
     * listener is chosen to show the detail.
     */
    public void showRedPackageDetail(Activity activity, MsgItem item, String errMsg) {
        synchronized (this) {
            for (RedPackageListener listener : mListeners) {
                if (listener != null) {
                    listener.showRedPackageDetail(activity, item,errMsg);
                }
            }
        }
    }
}
