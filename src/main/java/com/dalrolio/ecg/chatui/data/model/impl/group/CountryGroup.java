/*
 * A group whose type is always BaseGroup.TYPE_COUNTRY_CHAT; everything else is inherited from
 * BaseGroup.
 */
package com.dalrolio.ecg.chatui.data.model.impl.group;

import com.dalrolio.chatservice.model.ChatChannel;

/**
 * 国家
 */
public class CountryGroup extends BaseGroup {

    public CountryGroup(ChatChannel channel) {
        super(channel);
    }

    @Override
    public int getType() {
        return BaseGroup.TYPE_COUNTRY_CHAT;
    }
}
