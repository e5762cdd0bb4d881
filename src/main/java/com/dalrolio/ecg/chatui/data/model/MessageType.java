/*
 * Maps a MsgItem to the row type codes listed below by testing the item's kinds in a fixed order.
 */
package com.dalrolio.ecg.chatui.data.model;

import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.helper.RallyMessageHelper;
import com.dalrolio.chatservice.model.MsgItem;

/**
 * Message types, each with its own row: 0 text, 1 image (emoji), 2 tip, 3 red package, 4 member
 * attribute, 5 voice, 6 build-up (rally or game share), 7 lord showdown.
 */
public class MessageType {

    /**
     * Checks run in order and the first match wins, so an item that is both an emoji and a tip
     * gets 1; a null item and anything unmatched get 0, the text row.
     */
    public static int wrapMessageType(MsgItem item) {
        if (item == null) {
            return 0;
        } else if (item.isNewEmojMsg()) {
            return 1;
        } else if (item.isTipMsg()) {
            return 2;
        } else if (item.isRedPackageMessage()) {
            return 3;
        } else if (item.isMemberAttributeMsg()) {
            return 4;
        } else if (item.isVoiceMessage()) {
            return 5;
        } else if (RallyMessageHelper.isSupportOp(item)
                || (CommonMessageHelper.isGameShare(item) && MsgItem.isSupportGameShare())) {
            // Rally and game-share items share code 6. A game share counts only while
            // MsgItem.isSupportGameShare is on; otherwise it falls through to the lord showdown
            // check and then to 0.
            return 6;
        } else if (item.isLordShowdownMessage() && MsgItem.isSupportLordShowndown()) {
            return 7;
        }
        return 0;
    }
}
