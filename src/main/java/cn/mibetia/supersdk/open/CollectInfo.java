/*
 * Mutable bean that the game fills through setters and the channel side reads through getters.
 * Nothing validates the values. Unset strings and the map stay null, and the two int fields stay
 * 0, so a missing level reads as level 0.
 */
package cn.mibetia.supersdk.open;

import java.util.Map;

/**
 * Role data reported to the channel SDK. dataType is the event type (login, create, level up...).
 */
public class CollectInfo {
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * Free extra text, stored as given.
     */
    private String extend;
    /**
     * The setter stores the caller's map itself, not a copy, so later changes the caller makes to
     * that map show through getExtraParams.
     */
    private Map<String, String> extraParams;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
