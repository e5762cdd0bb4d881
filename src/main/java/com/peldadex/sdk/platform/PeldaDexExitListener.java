/*
 * A single no-argument callback that gets nothing back from the SDK.
 */
package com.peldadex.sdk.platform;

/**
 * 渠道没有退出界面时，由游戏自己处理退出
 */
public interface PeldaDexExitListener {
    void onGameExit();
}
