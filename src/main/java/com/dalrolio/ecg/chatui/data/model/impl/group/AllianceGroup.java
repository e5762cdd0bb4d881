/*
 * A group whose type is always BaseGroup.TYPE_ALLIANCE_CHAT; everything else is inherited from
 * BaseGroup.
 */
package com.dalrolio.ecg.chatui.data.model.impl.group;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 联盟
 */
public class AllianceGroup extends BaseGroup {

    public AllianceGroup(ChatChannel channel) {
        super(channel);
    }

    @Override
    public int getType() {
        return BaseGroup.TYPE_ALLIANCE_CHAT;
    }
}
