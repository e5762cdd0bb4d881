package cn.mibetia.supersdk.openapi;

/**
 * 游戏信息
 */
public class GameInfo {
    /**
     * 角色登录事件
     */
    public static final int EVENT_TYPE_ROLE_LOGIN  = 1;
    /**
     * 角色创建事件
     */
    public static final int EVENT_TYPE_ROLE_CREATE = 2;
    /**
     * 角色升级事件
     */
    public static final int EVENT_TYPE_ROLE_LEVEL_UP = 3;
    /**
     * 角色退出事件
     */
    public static final int EVENT_TYPE_ROLE_EXIT   = 4;
    /**
     * 实名认证/修改
     */
    public static final int EVENT_TYPE_ROLE_AUDIT = 99;
    /**
     * 新手引导结束上报
     */
    public static final int EVENT_TYPE_TUTORIAL_FINISHED = 101;

    /** 游戏信息事件类型 */
    private int eventType ;
    /** 附加信息 */
    private String extend = "";
    /** 角色信息 */
    private RoleInfo roleInfo;


    /**
     * 获取游戏信息事件类型
     *
     * @return 游戏信息事件类型
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * 设置游戏信息事件类型  用...1表示角色登录 ...2表示角色创建 ...3表示角色升级 ...4表示角色退出
     *
     * @param eventType
     *            游戏信息事件类型
     * @return GameInfo
     */
    public GameInfo setEventType(int eventType) {
        // No range check. Any int is kept, including values outside the EVENT_TYPE constants, and
        // the default 0 matches none of them.
        this.eventType = eventType;
        return this;
    }

    /**
     * 获取扩展字段
     *
     * @return 扩展字段
     */
    public String getExtend() {
        return extend;
    }

    /**
     * 设置扩展字段
     *
     * @param extend
     *            扩展字段
     * @return GameInfo
     */
    public GameInfo setExtend(String extend) {
        // Null becomes the empty string, so extend is never null. roleInfo has no such guard and
        // stays null until it is set.
        this.extend = extend == null ? "" : extend;
        return this;
    }

    /**
     * 获取角色信息
     *
     * @return 角色信息
     */
    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * 设置角色信息
     *
     * @param roleInfo
     *            角色信息
     * @return GameInfo
     */
    public GameInfo setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        return this;
    }

    @Override
    public String toString() {
        // This yields a keyed fragment, not a standalone object. roleInfo is inserted through its
        // own toString, or as null when unset.
        return "\"GameInfo\":{" + "\"eventType\":" + this.eventType + ","
                + "\"extend\":\"" + this.extend + "\","
                + "\"roleInfo\":" + this.roleInfo + "}";
    }
}
