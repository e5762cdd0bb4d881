/*
 * Fixed global chat entry with no channel: a constant id, a name from the UI LanguageManager key
 * and no members. hasMember is therefore false, and BaseGroup's channel-based lookups are never
 * reached.
 */
package com.dalrolio.ecg.chatui.data.model.impl.group;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.language.LanguageManager;

import java.util.List;

public class GlobalGroup extends BaseGroup {

    public GlobalGroup() {
        this(null);
    }

    public GlobalGroup(ChatChannel channel) {
        super(channel);
    }

    @Override
    public int getType() {
        return BaseGroup.TYPE_GLOBAL_CHAT;
    }

    @Override
    public String getGroupId() {
        return "global_conversation_id";
    }

    @Override
    public String getName() {
        return LanguageManager.getLangKey("132281");
    }


    @Override
    public List<IFriend> getMembers() {
        return null;
    }

    @Override
    public boolean hasMember() {
        return false;
    }

}
