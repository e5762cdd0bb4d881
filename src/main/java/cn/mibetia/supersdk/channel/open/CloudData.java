/*
 * Plain holder for cloud-phone data: a parsed CloudDeviceInfo, the original data string, the
 * user's login platform and whether the app runs in the cloud. It has no logic of its own;
 * SDKCompatAdapter copies each field into the channel-side XCCloudData.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * 云手机相关信息
 */
public class CloudData {
    /**
     * 云端设备信息
     */
    private CloudDeviceInfo cloudDeviceInfo;

    /**
     * 原始数据
     */
    private String originalData;

    /**
     * 用户登陆平台
     */
    private String userPlatform;

    /**
     * 是否运行在云端
     */
    private Boolean runningCloud;

    public CloudDeviceInfo getCloudDeviceInfo() {
        return cloudDeviceInfo;
    }

    public void setCloudDeviceInfo(CloudDeviceInfo cloudDeviceInfo) {
        this.cloudDeviceInfo = cloudDeviceInfo;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public String getUserPlatform() {
        return userPlatform;
    }

    public void setUserPlatform(String userPlatform) {
        this.userPlatform = userPlatform;
    }

    /**
     * Returns the boxed Boolean as stored, so it is null until setRunningCloud is called, and
     * unboxing it then would throw.
     */
    public Boolean isRunningCloud() {
        return runningCloud;
    }

    public void setRunningCloud(Boolean runningCloud) {
        this.runningCloud = runningCloud;
    }
}
