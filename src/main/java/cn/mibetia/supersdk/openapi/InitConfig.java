package cn.mibetia.supersdk.openapi;

/**
 * 渠道SDK初始化所需的配置数据
 */
public class InitConfig {
    /**
     * 注册的应用ID
     */
    private String appId;

    /**
     * 注册的应用key
     */
    private String signKey;

    /**
     * 包Id
     */
    private String packetId;

    /**
     * 渠道Id
     */
    private String channelId;

    /**
     * 是否横屏
     */
    private boolean isLandscape;

    /**
     * 游戏版本号
     */
    private String gameVersion;

    /**
     * 游戏包名
     */
    private String packageName;

    /**
     * app密钥
     */
    private String appSecretKey;

    /**
     * 初始化配置参数构造方法
     */
    public InitConfig() {
    }

    /**
     * 创建初始化配置参数实例
     *
     * @param appId
     *          注册的应用ID
     * @param signKey
     *          注册的应用key
     * @param packetId
     *          包的ID
     */
    public InitConfig(String appId, String signKey, String packetId) {
        // The three-argument form leaves channelId, gameVersion, packageName and appSecretKey null
        // and isLandscape false. Set them through the setters when needed.
        this.appId = appId;
        this.signKey = signKey;
        this.packetId = packetId;
    }

    /**
     * The same as the three-argument form, plus appSecretKey. No argument is checked for null or
     * emptiness.
     */
    public InitConfig(String appId, String signKey, String packetId, String appSecretKey) {
        this.appId = appId;
        this.signKey = signKey;
        this.packetId = packetId;
        this.appSecretKey = appSecretKey;
    }

    /**
     * 获取注册的应用ID
     * @return 注册的应用ID
     */
    public String getAppId() {
        // Getters return exactly what was stored. No string field has an initializer, so an unset
        // field returns null.
        return appId;
    }

    /**
     * 设置注册的应用ID
     * @param appId
     *          注册的应用ID
     * @return 实例本身对象
     */
    public InitConfig setAppId(String appId) {
        // Setters return this so calls can be chained, for example new
        // InitConfig().setAppId(a).setChannelId(c). Null is stored unchanged, unlike in InitData.
        this.appId = appId;
        return this;
    }

    /**
     * 获取注册的应用key
     * @return 注册的应用key
     */
    public String getSignKey() {
        return signKey;
    }

    /**
     * 设置注册的应用key
     * @param signKey
     *          注册的应用key
     * @return 实例本身对象
     */
    public InitConfig setSignKey(String signKey) {
        this.signKey = signKey;
        return this;
    }

    /**
     * 获取包ID
     * @return 包ID
     */
    public String getPacketId() {
        return packetId;
    }

    /**
     * 设置包ID
     * @param packetId
     *          包ID
     * @return 实例本身对象
     */
    public InitConfig setPacketId(String packetId) {
        this.packetId = packetId;
        return this;
    }

    /**
     * 获取渠道ID
     * @return 渠道ID
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 设置渠道ID
     * @param channelId
     *          渠道ID
     * @return 实例本身对象
     */
    public InitConfig setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * 获取是否为横屏
     * @return true 横屏 false 竖屏
     */
    public boolean isLandscape() {
        return isLandscape;
    }

    /**
     * 设置是否横屏
     * @param isLandscape
     *          true 横屏 false 竖屏
     * @return 实例本身对象
     */
    public InitConfig setLandscape(boolean isLandscape) {
        // When this is never called, isLandscape stays false, which by the field comment means
        // portrait.
        this.isLandscape = isLandscape;
        return this;
    }

    /**
     * 获取游戏版本号
     * @return 游戏版本号
     */
    public String getGameVersion() {
        return gameVersion;
    }

    /**
     * 设置游戏版本号
     * @param gameVersion
     *          游戏版本号
     * @return 实例本身对象
     */
    public InitConfig setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public InitConfig setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }


    /**
     * 获取app密钥
     * @return app密钥
     */
    public String getAppSecretKey() {
        return appSecretKey;
    }

    /**
     * 设置app密钥
     * @param appSecretKey
     *          app密钥
     * @return 实例本身对象
     */
    public InitConfig setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
        return this;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so an unset field appears as the quoted text null
        // rather than a bare null. isLandscape is the only unquoted value.
        return "\"InitConfig\":{" + "\"appId\":\"" + this.appId + "\","
                + "\"signKey\":\"" + this.signKey + "\","
                + "\"packetId\":\"" + this.packetId + "\","
                + "\"channelId\":\"" + this.channelId + "\","
                + "\"isLandscape\":" + this.isLandscape + ","
                + "\"gameVersion\":\"" + this.gameVersion + "\","
                + "\"packageName\":\"" + this.packageName + "\","
                + "\"appSecretKey\":\"" + this.appSecretKey + "\"}";
    }
}
