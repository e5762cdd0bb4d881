package cn.mibetia.supersdk.openapi;

import java.io.Serializable;

/**
 * 角色信息
 */
public class RoleInfo implements Serializable {
    /*
     * 序列化版本ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 角色ID
     */
    private String roleId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色所属服务器ID
     */
    private String serverId;

    /**
     * 角色所属服务器名称
     */
    private String serverName;

    /**
     * 角色等级
     */
    private String roleLevel;

    /**
     * 角色VIP等级
     */
    private String roleVipLevel;

    /**
     * 角色创建时间
     */
    private String roleCreateTime = "";

    /**
     * 角色属性
     */
    private String properties = "";

    /**
     * 战力值
     */
    private String combatValue = "";

    /**
     * 游戏资源版本
     */
    private String gameResVersion = "";

    /**
     * 游戏版本
     */
    @Deprecated
    private String gameVersion = "";

    /**
     * 获取角色ID
     *
     * @return 角色ID
     */
    public String getRoleId() {
        // roleId through roleVipLevel start null. The remaining string fields start as the empty
        // string. No setter maps null to empty, so passing null replaces the empty default with
        // null.
        return roleId;
    }

    /**
     * 设置角色ID
     *
     * @param roleId
     *            角色ID
     * @return RoleInfo
     */
    public RoleInfo setRoleId(String roleId) {
        // All setters return this for chaining and store their argument as given.
        this.roleId = roleId;
        return this;
    }

    /**
     * 获取角色名称
     *
     * @return 角色名称
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 设置角色名称
     *
     * @param roleName
     *            角色名称
     * @return RoleInfo
     */
    public RoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    /**
     * 获取角色所属服务器ID
     *
     * @return 角色所属服务器ID
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * 设置角色所属服务器ID
     *
     * @param serverId
     *            角色所属服务器ID
     * @return RoleInfo
     */
    public RoleInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    /**
     * 获取角色所属服务器名称
     *
     * @return 角色所属服务器名称
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 设置角色所属服务器名称
     *
     * @param serverName
     *            角色所属服务器名称
     * @return RoleInfo
     */
    public RoleInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    /**
     * 获取角色等级
     *
     * @return 角色等级
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * 设置角色等级
     *
     * @param roleLevel
     *            角色等级
     * @return RoleInfo
     */
    public RoleInfo setRoleLevel(String roleLevel) {
        // Levels are strings with no numeric check, so "10" and "010" are kept as different
        // values.
        this.roleLevel = roleLevel;
        return this;
    }

    /**
     * 获取角色VIP等级
     *
     * @return 角色VIP等级
     */
    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    /**
     * 设置角色VIP等级
     *
     * @param roleVipLevel
     *            角色VIP等级
     * @return RoleInfo
     */
    public RoleInfo setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
        return this;
    }

    /**
     * 角色创建时间
     *
     * @return String
     */
    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * 角色创建时间
     *
     * @param roleCreatetime
     *            角色创建时间
     * @return RoleInfo
     */
    public RoleInfo setRoleCreateTime(String roleCreatetime) {
        // The parameter is spelled roleCreatetime. Any text is accepted; no time format is
        // checked.
        this.roleCreateTime = roleCreatetime;
        return this;
    }

    /**
     * 角色属性
     *
     * @return String
     */
    public String getProperties() {
        return properties;
    }

    /**
     * 角色属性
     *
     * @param properties
     *            角色属性
     * @return RoleInfo
     */
    public RoleInfo setProperties(String properties) {
        this.properties = properties;
        return this;
    }

    /**
     * @return String 战力值
     */
    public String getCombatValue() {
        return combatValue;
    }

    /**
     * @param combatValue
     *            战力值
     * @return RoleInfo
     */
    public RoleInfo setCombatValue(String combatValue) {
        // Combat power is also kept as free text with no numeric validation.
        this.combatValue = combatValue;
        return this;
    }

    /**
     * 游戏资源版本
     *
     * @return String
     */
    public String getGameResVersion() {
        return gameResVersion;
    }

    /**
     * 游戏资源版本
     *
     * @param gameResVersion
     *            游戏资源版本
     * @return RoleInfo
     */
    public RoleInfo setGameResVersion(String gameResVersion) {
        // gameResVersion is separate from the deprecated gameVersion. Setting one never changes
        // the other.
        this.gameResVersion = gameResVersion;
        return this;
    }

    /**
     * 游戏版本
     *
     * @return String
     */
    @Deprecated
    public String getGameVersion() {
        // Although deprecated, gameVersion is still a serializable field and is still printed by
        // toString. Removing it changes what serialized RoleInfo data contains.
        return gameVersion;
    }

    /**
     * 游戏版本
     *
     * @param gameVersion
     *            游戏版本
     * @return RoleInfo
     */
    @Deprecated
    public RoleInfo setGameVersion(String gameVersion) {
        // serialVersionUID is fixed at 1L, so older data still deserializes after a field is added
        // or removed. A field missing from that data comes back as null, not "", because
        // deserialization does not run this class's field initializers.
        this.gameVersion = gameVersion;
        return this;
    }


    @Override
    public String toString() {
        // Every field is printed, null ones as the quoted text null.
        return "RoleInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", properties='" + properties + '\'' +
                ", combatValue='" + combatValue + '\'' +
                ", gameResVersion='" + gameResVersion + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                '}';
    }
}
