/*
 * Posts the config parameters to the private-grant URL through sendEncPost. This runs on the SDK
 * thread pool, so the caller returns at once, and the reply is only logged.
 */
package com.peldadex.sdk.utils;

import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.PeldaDexUtils;
import com.peldadex.sdk.constants.PathConstants;

/**
 * 隐私授权同步：登录后把设备与配置信息加密提交到服务器
 */
public class PrivacyUtils {

    public static void privacyUpdate() {
        // Without acceptance the call is dropped, not queued; it has to be made again after the
        // policy is accepted.
        if (!PeldaDexSDK.getInstance().isCustomPrivacyPolicyAccepted()) {
            Log.d("PeldaDexSDK", "PrivacyUtils privacy not accepted, skip");
            return;
        }
        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                String result = PeldaDexHttpUtils.sendEncPost(PathConstants.getInstance().getPrivateGrantUrl(),
                        PeldaDexHttpUtils.getconfigParams());
                Log.d("PeldaDexSDK", "PrivacyUtils privacyUpdate result:" + result);
            }
        });
    }
}
