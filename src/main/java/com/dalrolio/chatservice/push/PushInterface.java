/*
 * Sends push registration details as a JSON POST. Factory.create returns a PushV1Impl bound to one
 * address. Each of its four upload methods builds a body from shared fields (app id, the current
 * user's server id and uid, the alliance push setting) plus platform fields, stores the same
 * values in PushInfoCache, and enqueues the request on the shared OkHttp client. Outcomes are only
 * logged.
 */
package com.dalrolio.chatservice.push;

import android.util.Log;

import com.dalrolio.chatservice.chatui.http.HttpManager;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.net.WebSocketManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public interface PushInterface {

    void uploadAmazonPush(String token, String reason);

    void uploadGoogleGcmPush(String token, String reason);

    void uploadGoogleFcmPush(String token, String reason);

    void uploadBaiduPush(String baiduUserId, String baiduChannelId, String reason);

    class Factory {

        /**
         * A new instance is made on every call, holding only the address passed in.
         */
        public static PushInterface create(String url) {
            return new PushV1Impl(url);
        }
    }

    class PushV1Impl implements PushInterface {

        private static final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");

        private String url;

        private static final String TAG = "PushV1Impl";

        PushV1Impl(String url) {
            this.url = url;
        }

        @Override
        public void uploadAmazonPush(String token, String reason) {
            upload(getPushInfo(token, PushInfoManager.PLATFORM_AMAZON, reason));
        }

        @Override
        public void uploadGoogleGcmPush(String token, String reason) {
            upload(getPushInfo(token, PushInfoManager.PLATFORM_GOOGLE_GCM, reason));
        }

        @Override
        public void uploadGoogleFcmPush(String token, String reason) {
            upload(getPushInfo(token, PushInfoManager.PLATFORM_GOOGLE_FCM, reason));
        }

        @Override
        public void uploadBaiduPush(String baiduUserId, String baiduChannelId, String reason) {
            // The Baidu variant sends the user and channel ids in place of a token.
            upload(getBaiduPushInfo(baiduUserId, baiduChannelId, reason));
        }

        private void upload(JSONObject params) {
            // The shown builders always return an object, so this guard only matters for other
            // callers.
            if (params == null) {
                return;
            }
            try {
                Log.d(TAG, "params:" + params);
                // The JSON media type carries a UTF-8 charset, so OkHttp encodes the body text as
                // UTF-8.
                RequestBody body = RequestBody.create(JSON, params.toString());
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                // enqueue returns at once; the callbacks run later on an OkHttp worker thread.
                HttpManager.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "PushInterface#upload:onFailure", e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.d(TAG, "PushInterface#upload:onResponse" + response.code());
                        // Closing the response releases its connection back to the client's pool,
                        // since the body is never read.
                        response.close();
                    }
                });
            } catch (Exception e) {
                // This catch covers failures while building the request, such as Request.Builder
                // rejecting an address it cannot parse.
                Log.e(TAG, "upload push info error:", e);
            }
        }

        private JSONObject getPushInfo(String token, String platform, String reason) {
            JSONObject pushInfo = getPushInfo();
            try {
                // If a put throws, the empty catch below still returns the object with the fields
                // set so far, and it is sent anyway.
                pushInfo.put("platForm", platform);
                pushInfo.put("token", token);
                pushInfo.put("reason", reason);
                // Every send also refreshes the cache and sets its flag, so a later
                // PushInfoManager.upload resends these same values.
                PushInfoCache.getInstance().cache(platform, token, reason);
            } catch (Exception e) {

            }
            return pushInfo;
        }

        private JSONObject getBaiduPushInfo(String baiduUserId, String baiduChannelId, String reason) {
            JSONObject pushInfo = getPushInfo();
            try {
                pushInfo.put("platForm", PushInfoManager.PLATFORM_BAIDU);
                pushInfo.put("baiduUserId", baiduUserId);
                pushInfo.put("baiduChannelId", baiduChannelId);
                pushInfo.put("reason", reason);
                PushInfoCache.getInstance().cache(PushInfoManager.PLATFORM_BAIDU, baiduUserId, baiduChannelId, reason);
            } catch (Exception e) {

            }
            return pushInfo;
        }

        private JSONObject getPushInfo() {
            JSONObject pushInfo = new JSONObject();
            try {
                // Any exception here skips the remaining fields, but the partly filled object is
                // still returned and used.
                pushInfo.put("appId", WebSocketManager.getAppId());
                UserInfo userInfo = UserManager.getInstance().getCurrentUser();
                // With no current user, serverId and userId are left out of the body.
                if (userInfo != null) {
                    pushInfo.put("serverId", userInfo.serverId);
                    pushInfo.put("userId", userInfo.uid);
                }
                pushInfo.put("isAlliancePush", ConfigManager.getInstance().getUserSetting().isAlliancePush());
            } catch (Exception e) {

            }
            return pushInfo;
        }
    }

}
