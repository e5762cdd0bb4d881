/*
 * Contract for one person row on that screen: it extends the avatar contract and wraps an
 * IRedPackageFriend with its title, content, count and icon.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import android.graphics.drawable.Drawable;

import com.dalrolio.ecg.chatui.data.model.IRedPackageDetail;

/**
 * The sender or one receiver row of the red-package detail screen.
 */
public interface IRedPackageFriendView extends IAvatarView {
    String getContent();

    Drawable getIconDrawable();

    String getReceiveCount();

    IRedPackageDetail.IRedPackageFriend getRedPackageFriend();

    String getTitle();
}
