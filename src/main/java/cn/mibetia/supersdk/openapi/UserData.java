package cn.mibetia.supersdk.openapi;

/**
 * 用户中心数据模型
 */
public class UserData {

    /**
     * 用户编号
     */
    private String openId = "";

    /**
     * 登录令牌
     */
    private String token = "";

    /**
     * 令牌生效时间戳
     */
    private long timestamp;

    /**
     * 签名串
     */
    private String sign = "";

    /**
     * 区域ID
     */
    private String areaId = "";

    /**
     * 生日日期
     */
    private String birthday = "";

    /**
     * 是否获取实名/防沉迷信息
     */
    private boolean isAuth;

    /**
     * 用户账号
     */
    private String username = "";

    /**
     * 登录/登出数据
     */
    private String jsonExtra = "";

    /**
     * 用户开始游戏状态
     */
    private boolean start;

    /**
     * 游客模式登录标记
     */
    private boolean guest;

    /**
     * 性别
     */
    private int gender;

    /**
     * 用户信息
     */
    private UserInfo userInfo;

    /**
     * 获取用户编号
     *
     * @return 用户编号
     */
    public String getOpenId() {
        // openId starts as the empty string, but unlike the other string setters, setOpenId stores
        // null unchanged, so this getter can return null.
        return openId;
    }

    /**
     * 设置用户编号
     *
     * @param openId
     *            用户编号
     * @return 实例本身对象
     */
    public UserData setOpenId(String openId) {
        // Stored exactly as passed. Compare setToken and setSign below, which map null to the
        // empty string.
        this.openId = openId;
        return this;
    }

    public String getToken() {
        return token;
    }

    public UserData setToken(String token) {
        // Null becomes the empty string, so token stays non-null.
        this.token = token == null ? "" : token;
        return this;
    }

    /**
     * 获取登陆时间戳
     *
     * @return 登陆时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置登陆时间戳
     *
     * @param timestamp
     *            登陆时间戳
     * @return 实例本身对象
     */
    public UserData setTimestamp(long timestamp) {
        // Stored unconverted with no unit check. If never set, the value is 0.
        this.timestamp = timestamp;
        return this;
    }

    /**
     * 获取用户签名
     *
     * @return 用户签名
     */
    public String getSign() {
        return sign;
    }

    /**
     * 设置用户签名
     *
     * @param sign
     *            用户签名
     * @return 实例本身对象
     */
    public UserData setSign(String sign) {
        this.sign = sign == null ? "" : sign;
        return this;
    }

    /**
     * 获取区域ID
     *
     * @return 区域ID
     */
    public String getAreaId() {
        return areaId;
    }

    /**
     * 设置区域ID
     *
     * @param areaId
     *            区域ID
     * @return 实例本身对象
     */
    public UserData setAreaId(String areaId) {
        this.areaId = areaId == null ? "" : areaId;
        return this;
    }

    /**
     * 是否实名
     * @return 是否实名
     */
    public boolean isAuth() {
        return isAuth;
    }

    /**
     * 设置是否实名
     * @param auth  实名状态
     * @return 实例本身
     */
    public UserData setAuth(boolean auth) {
        // Writes isAuth directly. If never called, the value is false.
        isAuth = auth;
        return this;

    }

    /***
     * 获取生日
     *
     * @return 生日
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * 设置生日
     *
     * @param birthday
     *            生日
     * @return 实例本身对象
     */
    public UserData setBirthday(String birthday) {
        // birthday is free text. Its format is not checked, and null becomes the empty string.
        this.birthday = birthday == null ? "" : birthday;
        return this;
    }

    /**
     * 获取用户账号
     *
     * @return 用户账号
     */
    public String getUsername() {
        return username;
    }

    /**
     * 设置用户账号
     *
     * @param username
     *            用户账号
     * @return 实例本身对象
     */
    public UserData setUsername(String username) {
        this.username = username == null ? "" : username;
        return this;
    }

    /**
     * 用户是否开始游戏
     *
     * @return 判断用户是否开始游戏
     */
    public boolean isStart() {
        return start;
    }

    /**
     * 用户开始游戏
     *
     * @param start
     *            whether or not to start the game
     * @return 实例本身对象
     */
    public UserData setStart(boolean start) {
        // If this is never called, start stays false.
        this.start = start;
        return this;
    }

    /**
     * 获取额外的JSON数据
     *
     * @return 登录/登出数据
     */
    public String getJsonExtra() {
        return jsonExtra;
    }

    /**
     * 设置登录数据
     *
     * @param jsonExtra
     *            the jsonExtra value: JSON string
     * @return 实例本身对象
     */
    public UserData setJsonExtra(String jsonExtra) {
        // The text is kept as given. Nothing here parses or validates it as JSON, and null becomes
        // the empty string.
        this.jsonExtra = jsonExtra == null ? "" : jsonExtra;
        return this;
    }

    /**
     * 是否为游客登录
     *
     * @return whether it is Guest login or not
     */
    public boolean isGuest() {
        return guest;
    }

    /**
     * 设置是否为游客登录
     *
     * @param isGuest
     *            whether it is Guest login or not
     * @return 实例本身对象
     */
    public UserData setGuest(boolean isGuest) {
        // If this is never called, guest stays false.
        this.guest = isGuest;
        return this;
    }

    /**
     * 获取用户性别
     *
     * @return 用户性别
     */
    public int getGender() {
        return gender;
    }

    /**
     * 设置用户性别
     *
     * @param gender
     *            用户性别
     * @return 实例本身对象
     */
    public UserData setGender(int gender) {
        // Any int is kept without a range check. The default is 0, and no meaning for particular
        // values is defined in this class.
        this.gender = gender;
        return this;
    }

    /**
     * 获取用户信息
     * @return 用户信息
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 设置用户信息
     * @param userInfo 用户信息
     * @return 实例本身
     */
    public UserData setUserInfo(UserInfo userInfo) {
        // The reference is kept as passed and may be null. It starts null, because UserInfo is the
        // one object field without an initializer.
        this.userInfo = userInfo;
        return this;
    }

    @Override
    public String toString() {
        // userInfo is printed through its own toString, or as null when it was never set.
        return "UserData{" +
                "openId='" + openId + '\'' +
                ", token='" + token + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", areaId='" + areaId + '\'' +
                ", birthday='" + birthday + '\'' +
                ", isAuth=" + isAuth +
                ", username='" + username + '\'' +
                ", jsonExtra='" + jsonExtra + '\'' +
                ", start=" + start +
                ", guest=" + guest +
                ", gender=" + gender +
                ", userInfo=" + userInfo +
                '}';
    }
}
