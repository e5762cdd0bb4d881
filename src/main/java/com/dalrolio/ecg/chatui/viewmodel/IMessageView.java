/*
 * Row contract for one chat message: it wraps an IMessage of MsgItem and exposes the styled texts,
 * icons and flags a row shows. getItemType is the value the row classes derive from isLeft and the
 * message kind, and setShowTimeTip is the only setter, read back by showTimeTip.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import android.graphics.drawable.Drawable;
import android.text.Spannable;

import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.ecg.chatui.data.model.IMessage;

/**
 * One message row of a chat list.
 */
public interface IMessageView extends IAvatarView {
    IMessage<MsgItem> getMessage();

    Spannable getErrorTip();

    int getItemType();

    Drawable getKnightIcon();

    Spannable getName();

    Drawable getNationalFlag();

    int getState();

    CharSequence getTimeTip();

    Spannable getVip();

    boolean isLeft();

    boolean isNpc();

    boolean isReceive();

    boolean isRtl();

    boolean isSVip();

    void prepare();

    void setShowTimeTip(boolean showTimeTip);

    boolean showTimeTip();
}
