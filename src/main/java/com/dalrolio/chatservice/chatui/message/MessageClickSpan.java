/*
 * Makes a stretch of message text clickable and routes each tap by jump type. One path goes to
 * MessageExtra.gotoGame, which applies the message's click rules; the other opens the ClickInfo's
 * web view.
 */
package com.dalrolio.chatservice.chatui.message;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.MsgItem;

public class MessageClickSpan extends ClickableSpan {
    private static final String TAG = "MessageClickSpan";

    private static final int JUMP_GAME = 1;
    private static final int JUMP_WEB_VIEW = 2;

    private MsgItem message;
    private ClickInfo clickInfo;

    public MessageClickSpan(MsgItem message, ClickInfo clickInfo) {
        this.message = message;
        this.clickInfo = clickInfo;
    }

    @Override
    public void onClick(View widget) {
        // Spans without click info do nothing, and jump types other than these two are ignored.
        if (clickInfo == null) return;
        SDKLog.d(TAG, "onClick info:" + clickInfo);
        if (clickInfo.jumpType == JUMP_GAME) {
            MessageExtra.gotoGame(widget.getContext(), message);
        } else if (clickInfo.jumpType == JUMP_WEB_VIEW) {
            clickInfo.gotoWebView(widget.getContext());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default drawing, so the link gets neither an underline nor the
        // link color; any underline comes from a separate UnderlineColorText span.
        ds.setUnderlineText(false);
    }
}
