/*
 * Holds the client-side description of the app and device, with each field named for Gson by its
 * SerializedName key. OPTCLogInstance builds a JSON object with these same keys and parses it into
 * this class. It then nests the result in HistoryBaseInfo, which is saved per history file and
 * later sent as the info parameter of a batch upload.
 */
package com.dalrolio.optc.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseInfo implements Serializable {

    //日志sdk版本
    @SerializedName("logSdkVer")
    public String logSdkVer;
    //聊天sdk版本
    @SerializedName("chatSdkVer")
    public String chatSdkVer;
    //游戏App的应用ID
    @SerializedName("appBundleId")
    public String appBundleId;
    //游戏App的版本号
    @SerializedName("appVer")
    public String appVer;
    //游戏App构建版本
    @SerializedName("appBuildVer")
    public String appBuildVer;
    //手机操作系统类型
    @SerializedName("osType")
    public String osType;
    //手机操作系统版本
    @SerializedName("osVersion")
    public String osVersion;
    //手机上设置的系统语言，使用 ISO 639-1，
    @SerializedName("systemLang")
    public String systemLang;
    //手机上设置的区域信息，使用 ISO 3166-1
    @SerializedName("systemArea")
    public String systemArea;
    //当前使用的网络标识
    @SerializedName("net")
    public String net;
    //设备厂商，iPhone, HUAWEI ...
    @SerializedName("deviceType")
    public String deviceType;
    //设备名, 如：华为 p8
    @SerializedName("deviceName")
    public String deviceName;

    /**
     * Assigns each argument to the same-named field with no checks, so nulls pass through and Gson
     * leaves those keys out of its JSON output by default.
     */
    public BaseInfo(String logSdkVer, String chatSdkVer, String appBundleId, String appVer, String appBuildVer, String osType, String osVersion, String systemLang, String systemArea, String net, String deviceType, String deviceName) {
        this.logSdkVer = logSdkVer;
        this.chatSdkVer = chatSdkVer;
        this.appBundleId = appBundleId;
        this.appVer = appVer;
        this.appBuildVer = appBuildVer;
        this.osType = osType;
        this.osVersion = osVersion;
        this.systemLang = systemLang;
        this.systemArea = systemArea;
        this.net = net;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
    }

}
