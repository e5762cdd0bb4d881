/*
 * Builds ad event records as JSON objects and hands their text to the native side through
 * JniController's postEventlog method under a fixed tag. Each public method first checks the
 * ecg_admob_post_event switch and returns without sending when it is disabled. A JSONException
 * while building is logged and that event is dropped. Request events share one googleAdsTag and
 * play events another, and the requestResult or playResult code tells the start and result events
 * apart.
 */
package com.dalrolio.chatservice.admob;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.gswitch.SwitchManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobDot {
    private static final String DOT_TAG = "ECGGoogleAds";
    private static String TAG = "AdMobDot";

    /**
     * costTime is sent as passed, so its unit is whatever the caller measured in.
     */
    public static void adMobIniResult(String unitId, boolean success, long costTime, int errorCode) {
        try {
            if (SwitchManager.isDisable("ecg_admob_post_event")) {
                return;
            }

            // 广告请求结果
            {
                JSONObject params = new JSONObject();
                params.put("googleAdsTag", "GoogleAdsRequestCostTime");
                params.put("unitId", unitId); // 广告位
                params.put("costTime", costTime); // 请求耗时
                // requestResult 0 marks a request start (see adMobInit); 1 is success and 2 is
                // failure, with the error code sent beside it.
                params.put("requestResult", success ? 1 : 2);
                params.put("errorCode", errorCode);
                adMobDot(params);
            }
        } catch (JSONException e) {
            SDKLog.e(TAG, "adMobIniResult err:", e);
        }
    }

    public static void adMobInit(String unitId) {
        try {
            if (SwitchManager.isDisable("ecg_admob_post_event")) {
                return;
            }

            //广告请求
            {
                JSONObject params = new JSONObject();
                params.put("googleAdsTag", "GoogleAdsRequestCostTime"); //  广告请求
                params.put("unitId", unitId); // 广告位
                params.put("requestResult", 0);
                adMobDot(params);
            }
        } catch (JSONException e) {
            SDKLog.e(TAG, "adMobInit err:", e);
        }
    }

    public static void adMobPlay(String unitId) {
        try {
            if (SwitchManager.isDisable("ecg_admob_post_event")) {
                return;
            }
            //APP广告开始
            {
                JSONObject params = new JSONObject();
                params.put("googleAdsTag", "GoogleAdsPlay"); //  广告播放
                params.put("unitId", unitId); // 广告位
                params.put("playResult", 0);
                adMobDot(params);
            }
        } catch (JSONException e) {
            SDKLog.e(TAG, "adMobPlay err:", e);
        }
    }

    public static void adMobPlayResult(String unitId, boolean success, int errorCode) {
        try {
            if (SwitchManager.isDisable("ecg_admob_post_event")) {
                return;
            }

            //APP广告播放结果
            {
                JSONObject params = new JSONObject();
                params.put("googleAdsTag", "GoogleAdsPlay"); //  广告播放
                params.put("unitId", unitId); // 广告位
                // Example: success false with errorCode 5 gives playResult 3 and error "5";
                // playResult 0 is left for the start event sent by adMobPlay.
                params.put("playResult", success ? 1 : errorCode == -1 ? 2 : 3); // 1成功  2错误码为-1  3其他失败
                params.put("error", errorCode + ""); //返回码
                adMobDot(params);
            }
        } catch (JSONException e) {
            SDKLog.e(TAG, "adMobPlayResult err:", e);
        }
    }

    /**
     * Logs the serialized record at debug level before the native call, so every sent event also
     * appears in the log.
     */
    private static void adMobDot(JSONObject params) {
        String result = params.toString();
        SDKLog.d(TAG, "adMob dot result:" + result);
        JniController.getInstance().excuteJNIVoidMethod("postEventlog", new Object[]{DOT_TAG, result});
    }
}
