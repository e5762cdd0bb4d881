package com.dralavex.sdk.entrance;

import java.util.Map;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: role data that the SDK hands to its channel.
 */
public class XCCollectInfo {
    private int eventType;
    private String serverId;
    private String roleName;
    private String serverName;
    private String roleId;
    private String level;
    private String extra;
    private Map<String, String> extraParams;

    public int getEventType() { return eventType; }
    public void setEventType(int eventType) { this.eventType = eventType; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public Map<String, String> getExtraParams() { return extraParams; }
    public void setExtraParams(Map<String, String> extraParams) { this.extraParams = extraParams; }
}
