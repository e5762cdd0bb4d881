/*
 * Carries the seven string values that ICpFunc's getDataInfo returns for data reporting. Each
 * field starts null. Because the fields have no access modifier, code in the same package can
 * change them directly as well as through the setters.
 */
package cn.mibetia.supersdk.openapi;

/**
 * 数据上报接口通用映射类
 */
public class DataInfo {

    /**
     * 游戏ID
     */
    String appId;

    /**
     * 渠道号
     */
    String channelId;

    /**
     * 签名串
     */
    String sc;

    /**
     * 额外参数
     */
    String extc;

    /**
     * 业务标签
     */
    String biz;

    /**
     * 设备id
     */
    String did;

    /**
     * ua平台类型
     */
    String uaPlatType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSc() {
        return sc;
    }

    /**
     * Stores the value as given, with no check. Every setter here does the same, unlike ErrorInfo,
     * which turns a null message into an empty string.
     */
    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getExtc() {
        return extc;
    }

    public void setExtc(String extc) {
        this.extc = extc;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUaPlatType() {
        return uaPlatType;
    }

    public void setUaPlatType(String uaPlatType) {
        this.uaPlatType = uaPlatType;
    }

    @Override
    public String toString() {
        // Wraps every field in single quotes, so a field that was never set prints as, for
        // example, appId='null'.
        return "DataInfo{" +
                "appId='" + appId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", sc='" + sc + '\'' +
                ", extc='" + extc + '\'' +
                ", biz='" + biz + '\'' +
                ", did='" + did + '\'' +
                ", uaPlatType='" + uaPlatType + '\'' +
                '}';
    }
}
