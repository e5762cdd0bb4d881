/*
 * Fetches the global chat configuration over HTTP and applies it across the chat SDK. queryConfig
 * builds a signed GET URL for the current user and runs it synchronously on the shared OkHttp
 * client. parseResult unwraps the "data" object when the reply's code field is 1, and for every
 * other outcome records an errCode and diagnostic fields in uploadParams. parseConfig is static
 * and separate: it pushes each known section of a config object into its manager. httpUrl, errCode
 * and uploadParams are instance state rewritten by every query, so overlapping queries on one
 * instance overwrite each other's values.
 */
package com.dalrolio.chatservice.config.impl;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.debug.ChatDebugManager;
import com.dalrolio.chatservice.chatui.helper.MessageLimitHelper;
import com.dalrolio.chatservice.chatui.http.HttpManager;
import com.dalrolio.chatservice.chatui.log.DotLog;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.RedPackageManager;
import com.dalrolio.chatservice.chatui.mamager.model.AllianceConfig;
import com.dalrolio.chatservice.chatui.video.VideoManager;
import com.dalrolio.chatservice.config.AutoTranslateConfig;
import com.dalrolio.chatservice.config.ChatSetting;
import com.dalrolio.chatservice.config.ConfigManager;
import com.dalrolio.chatservice.config.CustomItemManager;
import com.dalrolio.chatservice.config.PresetStatementManager;
import com.dalrolio.chatservice.emoj.EmojiManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.maskword.MaskWordManager;
import com.dalrolio.chatservice.model.EmojSubscribeManager;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.net.WebSocketManager;
import com.dalrolio.chatservice.net.WebSocketUrlManager;
import com.dalrolio.chatservice.translate.TranslateHelper;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class BaseConfigImpl implements ConfigInterface {
    private static final String TAG = "BaseConfigImpl";
    private static final String DATA = "data";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final int RESULT_OK = 1;
    protected HttpUrl httpUrl;
    protected String url;
    /**
     * Holds the HTTP status on success, -2 for no response, 408 or -1 for exceptions, the status
     * of a non-2xx reply, and RESULT_OK for an empty body or a code other than 1.
     */
    protected int errCode;
    /**
     * Recreated at the start of each queryConfig; parseResult writes into it, so it must exist
     * before parseResult runs.
     */
    protected JSONObject uploadParams;

    /**
     * The concatenation order is fixed as appId, time, userId; key "a", userId "u1" and timestamp
     * "100" hash the string "appIdatime100userIdu1".
     */
    private String getSign(String key, String userId, String timestamp) {
        StringBuffer signStr = new StringBuffer("appId");
        signStr.append(key);
        signStr.append("time").append(timestamp);
        signStr.append("userId").append(userId);
        return TranslateHelper.MD5.getMD5Str(signStr.toString());
    }

    BaseConfigImpl(String url) {
        this.url = url;
    }

    /**
     * Each section is applied only if its key is present. Returns true only when every present
     * section was applied. A throw in any section, such as getJSONObject or getInt on a missing or
     * mistyped value, skips all later sections and returns false, while sections already applied
     * stay in effect.
     */
    public static boolean parseConfig(JSONObject json) {
        try {
            if (json == null) {
                throw new NullPointerException("Json is null!!!");
            }

            // WebSocket URLs are taken from the config before any settings are applied.
            WebSocketUrlManager.parse(json);

            // chat setting
            ChatSetting chatSetting = ChatSetting.parse(json);
            // ChatSetting.parse builds a fresh object whose values are copied into the long-lived
            // instance that ConfigManager hands out.
            ConfigManager.getInstance().setChatSetting(chatSetting);

            // autoTranslate
            AutoTranslateConfig autoTranslateConfig = AutoTranslateConfig.parse(json);
            ConfigManager.getInstance().setAutoTranslateConfig(autoTranslateConfig);

            PresetStatementManager.setPresetStatement(json);

            // 联盟推送开关的init在解析config之后
            if (json.has("userSetting")) {
                // getBoolean throws when isAlliancePush is absent, which ends the parse;
                // setAlliancePush also triggers a push info upload.
                boolean isPush = json.getJSONObject("userSetting").getBoolean("isAlliancePush");
                ConfigManager.getInstance().getUserSetting().setAlliancePush(isPush);
            }

            //privateKeyMap
            if (json.has("languageFilter")) {
                JSONObject languageFilter = json.getJSONObject("languageFilter");
                // Both maps use each value as its own key, so they act as sets of whitelist keys
                // and channel types and duplicates collapse.
                Map<String, String> privateKeyMap = new HashMap<>();
                if (languageFilter.has("whiteList")) {
                    JSONArray whiteList = languageFilter.getJSONArray("whiteList");
                    if (whiteList != null) {
                        for (int i = 0; i < whiteList.length(); i++) {
                            String key = whiteList.getString(i);
                            privateKeyMap.put(key, key);
                        }
                    }
                }

                Map<Integer, Integer> channelTypeMap = new HashMap<>();
                if (languageFilter.has("channelType")) {
                    JSONArray channelType = languageFilter.getJSONArray("channelType");
                    if (channelType != null) {
                        for (int i = 0; i < channelType.length(); i++) {
                            int type = channelType.getInt(i);
                            channelTypeMap.put(type, type);
                        }
                    }
                }

                // 初始化关键词过滤管理类
                MaskWordManager.initMaskWord(privateKeyMap,
                        channelTypeMap);
            }

            if (json.has("showOrder")) {
                JSONObject jsonObject = json.getJSONObject("showOrder");
                if (jsonObject.has("chatMoreCell")) {
                    JSONArray itemSortArray = jsonObject.optJSONArray("chatMoreCell");
                    // Each inner array becomes one group in order, so [["a","b"],["c"]] gives
                    // groups [a,b] and [c]. A chatMoreCell that isn't an array yields an empty
                    // order, and CustomItemManager then falls back to its defaults.
                    List<List<String>> sort = new ArrayList<>();
                    if (itemSortArray != null) {
                        for (int i = 0; i < itemSortArray.length(); i++) {
                            JSONArray items = itemSortArray.getJSONArray(i);
                            List<String> groupList = new ArrayList<>();
                            if (items != null) {
                                for (int index = 0; index < items.length(); index++) {
                                    groupList.add(items.getString(index));
                                }
                            }
                            sort.add(groupList);
                        }
                    }
                    CustomItemManager.getInstance().setCustomSort(sort);
                }
            }

            if (json.has("purification")) {
                JSONObject purification = json.optJSONObject("purification");
                if (purification != null) {
                    // A missing tip is passed as an empty string and a missing frequency as -1.
                    MaskWordManager.setDialogConfig(purification.optString("enterChatViewTip"),
                            purification.optInt("frequency", -1));
                }
            }

            if (json.has("launchVideo")) {
                JSONObject video = json.optJSONObject("launchVideo");
                if (video != null) {
                    String url = video.optString("url");
                    String md5 = video.optString("md5");
                    // A missing url, md5 or skip icon is passed on as an empty string, and the
                    // interval type and value default to 0.
                    VideoManager.getInstance().getSplashManager().downloadSplashVideo(url, md5);
                    String skipIconUrl = video.optString("skipIconUrl");
                    VideoManager.getInstance().getSplashManager().setSplashSkipUrl(skipIconUrl);
                    int intervalType = video.optInt("intervalType");
                    int intervalValue = video.optInt("intervalValue");
                    VideoManager.getInstance().getSplashManager().setStrategy(intervalType, intervalValue);
                }
            }

            if (json.has("log")) {
                JSONObject logJson = json.optJSONObject("log");
                // Within a present log section, missing fields default both levels to 7 and the
                // debug DB version to 0.
                int consoleLog = logJson.optInt("androidLogLevel", 7);
                SDKLog.d(TAG, "androidLogLevel:" + consoleLog);
                SDKLog.setLevel(consoleLog);
                int fbLog = logJson.optInt("androidDotLevel", 7);
                DotLog.getInstance().setLevel(fbLog);
                DotLog.getInstance().setTag(logJson.optJSONArray("androidDotTagArray"));
                ChatDebugManager.setDBUploadVersion(logJson.optInt("androidDebugDBVersion", 0));
            } else {
                // Without a log section the console level is still reset rather than left at its
                // previous value.
                SDKLog.setLevel(7);
            }

            if (json.has("emoji")) {
                JSONObject emoji = json.optJSONObject("emoji");
                int version = emoji.optInt("version");
                int redPointShowTimes = emoji.optInt("redPointShowTimes");
                // Subscription data is derived from the raw emoji JSON only under this switch;
                // reinstall runs before the new version and red-point count are set.
                if (SwitchManager.isEnable("ecg_chat_emoji_subscibe_opt")) {
                    String emoConf = emoji.toString();
                    EmojSubscribeManager.getInstance().getEmojSubDataByConfig(emoConf);
                }
                EmojiManager.getInstance().reinstall();
                EmojiManager.getInstance().setConfig(version, redPointShowTimes);
            }
            if (json.has("redEnvelope")) {
                JSONObject redEnvelope = json.optJSONObject("redEnvelope");
                // Missing fields fall back to 10, 50 and 24, and to null for the gift packet id.
                int minCount = redEnvelope.optInt("minCount", 10);
                int maxCount = redEnvelope.optInt("maxCount", 50);
                int expireTimeInterval = redEnvelope.optInt("expireTimeInterval", 24);
                String defaultShowGiftPacketId = redEnvelope.optString("defaultShowGiftPacketId", null);

                RedPackageManager.getInstance().setRedPackage(minCount, maxCount, expireTimeInterval, defaultShowGiftPacketId);

                Set<String> allianceIdSet = new HashSet<>();
                // -1 is passed for each requirement field that is missing; missing or null
                // alliance ids are skipped, and duplicates collapse in the set.
                int requireAllianceMemberCount = redEnvelope.optInt("requireAllianceMemberCount", -1);
                int requirePlayerAllianceRank = redEnvelope.optInt("requirePlayerAllianceRank", -1);
                double requireAllianceCreateTime = redEnvelope.optDouble("requireAllianceCreateTime", -1);
                double requirePlayerJoinAllianceTime = redEnvelope.optDouble("requirePlayerJoinAllianceTime", -1);
                JSONArray allianceIdArr = redEnvelope.optJSONArray("requireAllianceIdInArray");
                if (allianceIdArr != null && allianceIdArr.length() > 0) {
                    for (int i = 0; i < allianceIdArr.length(); i++) {
                        String allianceId = allianceIdArr.optString(i, null);
                        if (allianceId != null) {
                            allianceIdSet.add(allianceId);
                        }
                    }
                }
                AllianceConfig allianceConfig = new AllianceConfig(allianceIdSet, requireAllianceMemberCount, requirePlayerAllianceRank,
                        requireAllianceCreateTime, requirePlayerJoinAllianceTime);
                RedPackageManager.getInstance().setAllianceConfig(allianceConfig);

            }

            if (json.has("sendMessageLimit")) {
                JSONObject sendMessageLimit = json.optJSONObject("sendMessageLimit");
                // A missing characterCount is passed as -1.
                MessageLimitHelper.setLimit(sendMessageLimit.optInt("characterCount", -1));
            }

            if (json.has("messageMaxLength")) {
                JSONObject messageMaxLength = json.getJSONObject("messageMaxLength");
                // Every key/value pair is forwarded, so {"text": 200} calls setLimitMap("text",
                // 200); a non-int value makes getInt throw.
                Iterator<String> keys = messageMaxLength.keys();
                while (keys.hasNext()) {
                    String key = String.valueOf(keys.next());
                    int value = messageMaxLength.getInt(key);
                    MessageLimitHelper.setLimitMap(key, value);
                }
            }

            if (json.has("check_send_message_timeinterval")) {
                JSONObject limit_time_interval = json.getJSONObject("check_send_message_timeinterval");
                // Same per-key forwarding as messageMaxLength, into the send time-interval limits.
                Iterator<String> keys = limit_time_interval.keys();
                while (keys.hasNext()) {
                    String key = String.valueOf(keys.next());
                    int value = limit_time_interval.getInt(key);
                    MessageLimitHelper.setSendTimeIntervalLimit(key, value);
                }
            }
            return true;
        } catch (Exception e) {
            SDKLog.e(TAG, "parse error", e);
        }
        return false;
    }

    /**
     * Returns the data object only when the call succeeded, the body is non-empty and its code
     * equals RESULT_OK; errCode then holds the HTTP status, such as 200. An empty body or another
     * code sets errCode to RESULT_OK and marks dataIsNull. A non-2xx reply records its status and
     * message, and a null response gives -2. Malformed JSON or a missing code or data field throws
     * to the caller.
     */
    private JSONObject parseResult(Response response) throws Exception {

        if (response == null) {
            errCode = -2;
            uploadParams.put("errorCode", -2);
        } else {
            if (response.isSuccessful()) {
                if (response.body() == null) {
                    errCode = RESULT_OK;
                    uploadParams.put("dataIsNull", RESULT_OK);
                } else {
                    // string() consumes the body, so it is read once and kept in result.
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        errCode = RESULT_OK;
                        uploadParams.put("dataIsNull", RESULT_OK);
                    } else {
                        SDKLog.d(TAG, "result:" + result);
                        JSONObject json = new JSONObject(result);
                        int code = json.getInt(CODE);
                        if (code == RESULT_OK) {
                            errCode = response.code();
                            return json.getJSONObject(DATA);
                        } else {
                            errCode = RESULT_OK;
                            uploadParams.put("dataIsNull", RESULT_OK);
                        }
                    }
                }
            } else {
                errCode = response.code();
                uploadParams.put("httpStatusCode", response.code());
                uploadParams.put("message", response.message());
            }
        }
        return null;
    }

    protected HttpUrl getQueryUrl() {
        // HttpUrl.parse returns null for an unparsable url, so newBuilder throws and queryConfig's
        // catch records the error.
        HttpUrl oldHtttpUrl = HttpUrl.parse(url);
        HttpUrl.Builder builder = oldHtttpUrl.newBuilder();
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // With no current user the request goes out without appId, userId, sign or time.
        if (userInfo != null) {
            builder.addQueryParameter("appId", WebSocketManager.getAppId());
            builder.addQueryParameter("userId", userInfo.uid);
            // One timestamp feeds both the signature and the time parameter, so the two always
            // match.
            String now = String.valueOf(System.currentTimeMillis());
            builder.addQueryParameter("sign", getSign(WebSocketManager.getAppId(),
                    userInfo.uid, now));
            builder.addQueryParameter("time", now);
        }

        return builder.build();
    }

    protected String getUrl() {
        return url;
    }

    @Override
    public void initConfig() {
        queryConfig();
    }

    protected JSONObject queryConfig() {
        SDKLog.d(TAG, "queryConfig start.");

        JSONObject jsonObject = null;
        // A fresh object per call, because parseResult and the catch below write into it.
        uploadParams = new JSONObject();
        try {
            httpUrl = getQueryUrl();
            uploadParams.put("url", httpUrl.toString());
            Request request = new Request.Builder().url(httpUrl).get().build();
            // execute is synchronous and blocks the calling thread until the reply arrives or
            // fails.
            jsonObject = parseResult(HttpManager.getInstance().getHttpClient().newCall(request).execute());
        } catch (Exception e) {
            SDKLog.e(TAG, "queryConfig error:", e);

            try {
                // errCode separates timeouts (408) from other failures (-1), while uploadParams
                // records -1 for both along with the exception message.
                if (e instanceof SocketTimeoutException) {
                    errCode = 408;
                } else {
                    errCode = -1;
                }
                uploadParams.put("errorCode", -1);
                uploadParams.put("message", e.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        // Null on every failure path; errCode and uploadParams say why.
        return jsonObject;
    }


    protected void setUrl(String url) {
        if (SwitchManager.isEnable("chat_google_to_ali")) {
            // With the switch on, "x" becomes "x/api/v1global_config", while an empty url or one
            // already ending in that path is stored unchanged; with the switch off the url is
            // always stored as given.
            if (!TextUtils.isEmpty(url) && !url.endsWith("/api/v1global_config")) {
                this.url = url + "/api/v1global_config";
            } else {
                this.url = url;
            }
        } else {
            this.url = url;
        }
    }
}
