package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: whether the game runs in a cloud and the cloud's data.
 */
public class XCCloudData {
    private XCCloudDeviceInfo cloudDeviceInfo;
    private String originalData;
    private String userPlatform;
    private Boolean runningCloud;

    public XCCloudDeviceInfo getCloudDeviceInfo() { return cloudDeviceInfo; }
    public void setCloudDeviceInfo(XCCloudDeviceInfo cloudDeviceInfo) { this.cloudDeviceInfo = cloudDeviceInfo; }
    public String getOriginalData() { return originalData; }
    public void setOriginalData(String originalData) { this.originalData = originalData; }
    public String getUserPlatform() { return userPlatform; }
    public void setUserPlatform(String userPlatform) { this.userPlatform = userPlatform; }
    public Boolean getRunningCloud() { return runningCloud; }
    public void setRunningCloud(Boolean runningCloud) { this.runningCloud = runningCloud; }
}
