/*
 * Fallback user plugin. Only login is overridden, and it shows a short toast when the SDK holds a
 * context. isSupportMethod returns false for every name, so callers that check it skip every
 * method.
 */
package com.peldadex.sdk.plugin;

import android.widget.Toast;

import com.peldadex.sdk.PeldaDexSDK;

/**
 * 没有配置用户插件时使用：不支持任何方法，登录只提示
 */
public class SimpleDefaultUser extends PeldaDexUserAdapter {

    @Override
    public void login() {
        if (PeldaDexSDK.getInstance().getContext() != null) {
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), "没有配置用户插件，无法登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }
}
