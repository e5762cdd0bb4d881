/*
 * Read-only contract for the red-package detail screen: it wraps an IRedPackageDetail and exposes
 * the sender and receivers as IRedPackageFriendView rows, plus ready-made strings for counts,
 * status and tips.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import android.graphics.drawable.Drawable;

import com.dalrolio.ecg.chatui.data.model.IRedPackageDetail;

import java.util.List;

/**
 * What the red-package detail screen shows.
 */
public interface IRedPackageDetailView {
    Drawable getIconDrawable();

    String getReceiveCount();

    String getReceiveStatus();

    String getReceiveTip();

    List<IRedPackageFriendView> getReceiverList();

    IRedPackageDetail getRedPackageDetail();

    IRedPackageFriendView getSender();

    String getStatusTip();

    boolean hasReceive();

    boolean isValid();
}
