/*
 * A group whose type is always BaseGroup.TYPE_GROUP_CHAT; everything else is inherited from
 * BaseGroup.
 */
package com.dalrolio.ecg.chatui.data.model.impl.group;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 群聊
 */
public class Group extends BaseGroup {

    public Group(ChatChannel channel) {
        super(channel);
    }

    @Override
    public int getType() {
        return BaseGroup.TYPE_GROUP_CHAT;
    }
}
