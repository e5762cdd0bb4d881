package com.peldadex.sdk;

/**
 * SDK 运行时开关，由 PeldaDexSDK.init 从开发者配置读取
 */
public class SDKSettings {
    /** 渠道是否静默执行游客登录 */
    public boolean needTouristLoginQuietly = false;
}
