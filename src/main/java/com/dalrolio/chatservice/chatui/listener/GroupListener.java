/*
 * Callbacks for chat-room changes: create, invite, kick, quit and rename, each keyed by channel
 * id; members arrive as one string.
 */
package com.dalrolio.chatservice.chatui.listener;

/**
 * Told of group (chat room) events through GroupWrapper.
 */
public interface GroupListener {
    void onGroupCreate(String channelId, int channelType, String creator);

    void onGroupInvite(String channelId, String members);

    void onGroupKick(String channelId, String members);

    void onGroupQuit(String channelId);

    void onGroupRename(String channelId, String name);
}
