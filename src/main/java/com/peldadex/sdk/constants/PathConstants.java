/*
 * Builds the full request URLs for the SDK's server calls by joining one shared base URL with the
 * path constants in EnvConstants. The single instance must have init() called before any
 * base-relative getter is used. init() takes the base from SDKParams, lets the debug file's target
 * replace it when EnvConstants.IS_DEBUG is true, rejects an empty result and strips trailing
 * slashes. The page, global-config and privacy-submit getters do not depend on the base and work
 * before init().
 */
package com.peldadex.sdk.constants;

import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.SDKParams;
import com.peldadex.sdk.PeldaDexSDK;

import java.util.ArrayList;
import java.util.List;

public class PathConstants {

    private static PathConstants mInstance;
    private String baseUrl;
    /**
     * Paths that callers test for through isV3NoDataUrl(); filled once when the class loads.
     */
    public static List<String> mV3NoDataUrlMap;

    static{
        mV3NoDataUrlMap = new ArrayList<>();
        mV3NoDataUrlMap.add(EnvConstants.URL_PATH_STOREGAMEARCHIVE_V3);
        mV3NoDataUrlMap.add(EnvConstants.URL_PATH_NEW_HAD_STOREGAMEARCHIVE_V3);
    }

    /**
     * Creates the instance on first call while holding the class lock, so concurrent first calls
     * still share one object.
     */
    public static PathConstants getInstance() {
        synchronized (PathConstants.class) {
            if (mInstance == null) {
                synchronized (PathConstants.class) {
                    mInstance = new PathConstants();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null until init() runs; the getters below that concatenate it would then build URLs starting
     * with the text "null".
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getReporterConfigsUrl() {
        return baseUrl + EnvConstants.URL_PATH_OPEN_V2;
    }

    public String getAuthUrl() {
        return baseUrl + EnvConstants.URL_PATH_GET_TOKEN_V3;
    }

    public String getPrivateGrantUrl() {
        return baseUrl + EnvConstants.URL_PATH_PRIVATE_GRANT;
    }

    public String getTouristLoginUrl() {
        return baseUrl + EnvConstants.URL_PATH_TOURIST_LOGIN_V3;
    }

    public String getTouristBindUrl() {
        return baseUrl + EnvConstants.URL_PATH_TOURIST_BIND_V3;
    }

    public String getCanTouristLoginUrl() {
        return baseUrl + EnvConstants.URL_PATH_CAN_TOURIST_LOGIN;
    }

    public String getAddGameRoleInfoUrl() {
        return baseUrl + EnvConstants.URL_PATH_ADD_GAME_ROLE_INFO;
    }

    public String getOrderCreatedUrl() {
        return baseUrl + EnvConstants.URL_PATH_PAY_GET_ORDERID_V3;
    }

    public String getOrderCompletedUrl() {
        return baseUrl + EnvConstants.URL_PATH_PAY_COMPLETE;
    }

    public String getUserDetailsUrl() {
        return baseUrl + EnvConstants.URL_PATH_QUERY_USER_DETAILS;
    }

    /**
     * Uses the PeldaDex_PRIVACY_SUBMIT_URL entry from SDKParams when it is set and non-empty,
     * otherwise the fixed URL in EnvConstants; the base URL plays no part.
     */
    public String getSubmitPrivacyUrl() {
        SDKParams sdkParams = PeldaDexSDK.getInstance().getSDKParams();
        String url = sdkParams == null ? null : sdkParams.getString("PeldaDex_PRIVACY_SUBMIT_URL");
        return TextUtils.isEmpty(url) ? EnvConstants.URL_SUBMIT_PRIVACY : url;
    }

    public String getKrvConfigUrl() {
        return baseUrl + EnvConstants.URL_PATH_KRV_CONFIG_V3;
    }

    /**
     * Skips the checks and slash trimming done in init(), so a value set here is used exactly as
     * given.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Matches by substring, so a full URL such as base + "/user/storeGameArchive_v3" returns true;
     * a null or empty url returns false.
     */
    public static boolean isV3NoDataUrl(String url){
        for (String v3NoDataUrl : mV3NoDataUrlMap) {
            if(!TextUtils.isEmpty(url) && url.contains(v3NoDataUrl)){
                return true;
            }
        }
        return false;
    }

    public String getLoadLatestGameArchiveUrl() {
        return baseUrl + EnvConstants.URL_PATH_LOADLATESTGAMEARCHIVE_V3;
    }

    public String getStoreGameArchiveUrl() {
        return baseUrl + EnvConstants.URL_PATH_STOREGAMEARCHIVE_V3;
    }

    public String getProductList() {
        return baseUrl + EnvConstants.URL_GAME_PRODUCTLIST;
    }

    public String getNewLoadLatestGameArchiveUrlV3() {
        return baseUrl + EnvConstants.URL_PATH_NEW_LOAD_STOREGAMEARCHIVE_V3;
    }

    public String getNewhadStoreGameArchiveV3() {
        return baseUrl + EnvConstants.URL_PATH_NEW_HAD_STOREGAMEARCHIVE_V3;
    }

    public String getNewGetStoreGameArchiveUrlV3() {
        return baseUrl + EnvConstants.URL_PATH_NEW_GET_STOREGAMEARCHIVE_V3;
    }

    public String getGiftCodeUrl() {
        return baseUrl + EnvConstants.URL_PATH_EXCHANGEGIFTCODE_V3;
    }

    /**
     * Uses the fixed global base instead of baseUrl, so it can be called before init().
     */
    public String getGlobalConfigsUrl() {
        return EnvConstants.PeldaDex_GLOBAL_BASE + EnvConstants.URL_PATH_OPEN_V2;
    }

    /**
     * Page addresses come from EnvConstants and may be debug-file values, which are null when the
     * file lacks the key.
     */
    public String openPageContactUs() {
        return EnvConstants.PAGE_SDK_CONTACT_US;
    }

    public String openPagePrivacy() {
        return EnvConstants.PAGE_SDK_PRIVACY;
    }

    public String openPageFAQ() {
        return EnvConstants.PAGE_SDK_FAQ;
    }
    public String openPageFeedback() {
        return EnvConstants.PAGE_SDK_FEEDBACK;
    }
    public String openPageIMService() {
        return EnvConstants.PAGE_SDK_IM_SERVICE;
    }

    /**
     * Must run before the base-relative getters; calling it again re-reads the configuration and
     * replaces the base.
     */
    public void init() {
        SDKParams sdkParams = PeldaDexSDK.getInstance().getSDKParams();
        if (sdkParams != null) {
            baseUrl = sdkParams.getString("PeldaDexSERVER_URL");
        }
        Log.e("PeldaDexSDK", "PRE SERVER FROM CONFIG: "+ baseUrl);

        // In debug mode the file's target wins even when it is null, and a null target then fails
        // the emptiness check below.
        if (EnvConstants.IS_DEBUG) {
            baseUrl = EnvConstants.PeldaDex_HOST_BASE;
            Log.e("PeldaDexSDK", "DEBUG SERVER TAKE EFFECT: "+ baseUrl);
        }
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("SERVER ERROR FOR baseUrl is null !!!");
        }
        // Removes every trailing slash so that joining a path that starts with "/" gives exactly
        // one slash; e.g. "host/api//" becomes "host/api", and getAuthUrl() then returns
        // "host/api/user/getToken_v3".
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
    }

}
