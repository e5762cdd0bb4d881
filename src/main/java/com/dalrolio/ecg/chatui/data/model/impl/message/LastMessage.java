/*
 * Gives the summary text shown for a conversation's last message. Only getContent is overridden,
 * and every other member behaves as in Message.
 */
package com.dalrolio.ecg.chatui.data.model.impl.message;

import com.dalrolio.chatservice.chatui.helper.CommonMessageHelper;
import com.dalrolio.chatservice.chatui.helper.LordShowdownHelper;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.util.CrossServiceChatHelper;

/**
 * 列表中的最后一个消息
 */
public class LastMessage extends Message {

    public LastMessage(MsgItem message) {
        super(message);
    }

    /**
     * The checks run in order and the first matching kind wins. Audio or voice items show the
     * localized key "132156" in square brackets. Unmatched items use BaseMessage.getContent.
     */
    @Override
    public String getContent() {
        if (message == null){
            return "";
        } else if (message.isAudioMessage() || message.isVoiceMessage()){
            return "["+LanguageManager.getLangByKey("132156")+"]";
        } else if (message.isNewEmojMsg()){
            return message.parseNewEmojName();
        } else if (message.isMemberAttributeMsg()) {
            return CrossServiceChatHelper.getMemberAttribute(message).toString();
        } else if (CommonMessageHelper.isCommonMessage(message) || CommonMessageHelper.isGameShare(message)){
            return CommonMessageHelper.getMessageContent(message);
        } else if (message.isLordShowdownMessage()){
            return LordShowdownHelper.getContent(message);
        }
        return super.getContent();
    }

}
