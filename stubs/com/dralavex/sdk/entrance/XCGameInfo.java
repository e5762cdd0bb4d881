package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: a game event (login, create, level up, exit...) with its role.
 */
public class XCGameInfo {
    private int eventType;
    private String extend;
    private XCRoleInfo roleInfo;

    public int getEventType() { return eventType; }
    public void setEventType(int eventType) { this.eventType = eventType; }
    public String getExtend() { return extend; }
    public void setExtend(String extend) { this.extend = extend; }
    public XCRoleInfo getRoleInfo() { return roleInfo; }
    public void setRoleInfo(XCRoleInfo roleInfo) { this.roleInfo = roleInfo; }
}
