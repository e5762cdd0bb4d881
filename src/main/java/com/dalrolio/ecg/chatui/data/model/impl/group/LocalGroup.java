/*
 * Fixed local chat entry with no channel: a constant id, no members, and a name resolved through
 * the chat-service LanguageManager rather than the UI one used by GlobalGroup.
 */
package com.dalrolio.ecg.chatui.data.model.impl.group;

import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.ConfigManager;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.ecg.chatui.data.model.IFriend;

import java.util.List;

public class LocalGroup extends BaseGroup {

    public LocalGroup() {
        this(null);
    }

    public LocalGroup(ChatChannel channel) {
        super(channel);
    }

    @Override
    public int getType() {
        return BaseGroup.TYPE_LOCAL_CHAT;
    }

    @Override
    public String getGroupId() {
        return "local_conversation_id";
    }

    @Override
    public String getName() {
        // The second argument to getLangByKey comes from getOriginalLangByKey applied to the
        // configured gameLang.
        return LanguageManager.getLangByKey("132280", LanguageManager.getOriginalLangByKey(ConfigManager.getInstance().gameLang));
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
