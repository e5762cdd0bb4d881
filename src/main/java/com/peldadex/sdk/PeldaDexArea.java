/*
 * Two release areas; PeldaDexSDK.isCN also treats a missing config as CN.
 */
package com.peldadex.sdk;

/**
 * 游戏发行区域
 */
public enum PeldaDexArea {
    CN,
    GLOBAL
}
