/*
 * A group whose type is always BaseGroup.TYPE_CROSS_CHAT; everything else is inherited from
 * BaseGroup.
 */
package com.dalrolio.ecg.chatui.data.model.impl.group;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 跨服
 */
public class CrossGroup extends BaseGroup {

    public CrossGroup(ChatChannel channel) {
        super(channel);
    }

    @Override
    public int getType() {
        return BaseGroup.TYPE_CROSS_CHAT;
    }
}
