/*
 * setAvatar hands the row its avatar widget; showPlayer is the row's action for that avatar.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import com.dalrolio.ecg.chatui.widget.AvatarView;

/**
 * A row with an avatar that can show the player behind it.
 */
public interface IAvatarView {
    void setAvatar(AvatarView avatarView);

    void showPlayer();
}
