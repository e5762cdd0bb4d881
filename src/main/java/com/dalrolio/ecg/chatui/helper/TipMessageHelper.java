/*
 * Fills a tip row's TextView from its MsgItem and then requests a translation, and decides whether
 * a time separator shows between two messages. setTip catches and logs any exception, so it never
 * throws to its caller.
 */
package com.dalrolio.ecg.chatui.helper;

import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.TranslateManager;
import com.dalrolio.chatservice.translate.TranslateHelper;
import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.viewmodel.impl.message.TipMessageItem;

public class TipMessageHelper {
    private static final String TAG = "TipMessageHelper";

    public static void setTip(TextView tip, TipMessageItem messageItem) {
        try {
            if (!check(tip, messageItem)) {
                // The throw lands in the catch below, so bad arguments only produce a log entry; a
                // payload that is not a MsgItem makes the next cast throw and ends the same way.
                throw new IllegalArgumentException("Tip arg err!");
            }
            MsgItem msgItem = (MsgItem) messageItem.getMessage().getMessage();
            if(msgItem.isNeedParseDialog()) {
                String parseMsg = msgItem.parseExtraDialogMsg();
                // An empty parse result leaves whatever text the view already had.
                if(!TextUtils.isEmpty(parseMsg)) {
                    tip.setText(parseMsg);
                }
            } else {
                if (msgItem.canShowTranslateMsg()) {
                    tip.setText(msgItem.translateMsg);
                } else {
                    tip.setText(msgItem.msg);
                }
                // Translation is requested after the current text is set, through one of two paths
                // chosen by the switch.
                if(SwitchManager.isEnable("ecg_chat_translate_url_update_android")) {
                    TranslateHelper.translate(msgItem, null);
                } else {
                    TranslateManager.getInstance().enterTranlateQueue(msgItem);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setTip", e);
        }
    }


    private static boolean check(TextView tip, TipMessageItem messageItem) {
        if (tip == null || messageItem == null) {
            return false;
        }
        if (!ChatArgHelper.checkMessage(messageItem.getMessage())) {
            return false;
        }
        return true;
    }

    public static boolean isShowTimeTip(IMessage message, IMessage lastMessage) {
        // A missing message on either side always shows the time tip.
        if (message == null || lastMessage == null) {
            return true;
        }
        // Only a gap strictly over 300 getTime units counts: times 1000 and 700 give 300 and no
        // tip, 1001 and 700 give 301 and a tip, and a message older than lastMessage gives a
        // negative gap and no tip.
        return message.getTime() - lastMessage.getTime() > 300L;
    }
}
