package com.peldadex.sdk.utils;

/**
 * 时长统计类型
 */
public class DurationType {
    /** 登录页面停留 */
    public static final int D_LOGIN_PAGE = 1;
}
