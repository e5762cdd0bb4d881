/*
 * A message row whose title and content are both produced by MemberAttributeHelper from the
 * wrapped message. It reports MEMBER_ATTRIBUTE as its item type, so list code can tell it apart
 * from other message items.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.message;

import android.text.Spannable;

import com.dalrolio.ecg.chatui.data.model.IMessage;
import com.dalrolio.ecg.chatui.helper.MemberAttributeHelper;

public class MemberAttributeItem extends MessageItem {

    public MemberAttributeItem(IMessage message) {
        super(message);
    }

    /**
     * The right-to-left flag is forwarded unchanged to the helper.
     */
    public Spannable getAttributeContent(boolean isRtl){
        return MemberAttributeHelper.getAttributeContent(message, isRtl);
    }

    public Spannable getAttributeTitle(){
        return MemberAttributeHelper.getAttributeTitle(message);
    }

    @Override
    public int getItemType() {
        return MEMBER_ATTRIBUTE;
    }
}
