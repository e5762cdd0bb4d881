package cn.mibetia.supersdk.openapi;

/**
 * 渠道SDK初始化完成后所需的数据实体对象
 */
public class InitData {
    /**
     * 应用ID
     */
    private String appId = "";

    /**
     * 区域ID
     */
    private String areaId = "";

    /**
     * 渠道ID
     */
    private String channelId = "";

    /**
     * 渠道侧服务地址
     */
    private String gameUrl = "";

    /**
     * 审核类型
     */
    private int auditType;

    /**
     * 用户IP对应的地区
     */
    private int userIPArea;

    /**
     * 隐私政策地址
     */
    private String privacyUrl = "";

    /**
     * 用户协议地址
     */
    private String userAgreementUrl = "";

    /**
     * 获取应用ID
     *
     * @return 应用ID
     */
    public String getAppId() {
        // Never null. Every string field starts as the empty string, and every string setter maps
        // null to the empty string, so callers should test for emptiness, not null.
        return appId;
    }

    /**
     * 设置应用ID
     *
     * @param appId
     *            应用ID
     *
     * @return InitData
     */
    public InitData setAppId(String appId) {
        // The null-to-empty mapping keeps the invariant above. A setter that skipped it would let
        // getters return null.
        this.appId = appId == null ? "" : appId;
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
     * @return InitData
     */
    public InitData setAreaId(String areaId) {
        this.areaId = areaId == null ? "" : areaId;
        return this;
    }

    /**
     * 获取渠道ID
     *
     * @return 渠道ID
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 设置渠道ID
     *
     * @param channelId
     *            渠道ID
     * @return InitData
     */
    public InitData setChannelId(String channelId) {
        this.channelId = channelId == null ? "" : channelId;
        return this;
    }

    /**
     * 获取渠道侧服务地址
     *
     * @return 渠道侧服务地址
     */
    public String getGameUrl() {
        return gameUrl;
    }

    /**
     * 设置渠道侧服务地址
     *
     * @param gameUrl
     *            渠道侧服务地址
     * @return InitData
     */
    public InitData setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl == null ? "" : gameUrl;
        return this;
    }

    /**
     * 获取审核类型
     *
     * @return int型审核类型
     */
    public int getAuditType() {
        return auditType;
    }

    /**
     * 设置审核类型
     *
     * @param auditType
     *            审核类型
     * @return InitData
     */
    public InitData setAuditType(int auditType) {
        // Any int is accepted without a range check. If the setter is never called the value is 0,
        // and 0 has no meaning defined in this class.
        this.auditType = auditType;
        return this;
    }

    /**
     * 获取用户IP对应的地区
     *
     * @return int值
     */
    public int getUserIPArea() {
        return userIPArea;
    }

    /**
     * 设置用户IP对应的地区
     *
     * @param userIPArea
     *            用户IP对应的地区
     * @return 实例本身对象
     */
    public InitData setUserIPArea(int userIPArea) {
        // Same rules as auditType: the default is 0 and no value is rejected.
        this.userIPArea = userIPArea;
        return this;
    }

	/**
	 * 获取用户隐私政策地址
	 *
	 * @return 用户隐私政策地址
	 */
	public String getPrivacyUrl() {
		return privacyUrl;
	}

	/**
	 * 设置用户隐私政策地址
	 *
	 * @param privacyUrl
	 * @return 实例本身对象
	 */
	public InitData setPrivacyUrl(String privacyUrl) {
		// A null or missing URL is stored as the empty string, so an empty result means no address
		// was supplied.
		this.privacyUrl = privacyUrl == null ? "" : privacyUrl;
		return this;
	}

	/**
	 * 获取用户协议地址
	 *
	 * @return 用户协议地址
	 */
	public String getUserAgreementUrl() {
		return userAgreementUrl;
	}

	/**
	 * 设置用户协议地址
	 *
	 * @param userAgreementUrl
	 * @return 实例本身对象
	 */
	public InitData setUserAgreementUrl(String userAgreementUrl) {
		this.userAgreementUrl = userAgreementUrl == null ? "" : userAgreementUrl;
		return this;
	}

    @Override
    public String toString() {
        // Unlike InitConfig, this uses the plain Name{...} style, and string fields are quoted
        // with single quotes.
        return "InitData{" +
                "appId='" + appId + '\'' +
                ", areaId='" + areaId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", auditType=" + auditType +
                ", userIPArea=" + userIPArea +
                ", privacyUrl='" + privacyUrl + '\'' +
                ", userAgreementUrl='" + userAgreementUrl + '\'' +
                '}';
    }
}
