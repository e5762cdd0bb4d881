/*
 * A process-wide singleton that picks the base address for chat HTTP calls. When the
 * "chat_google_to_ali" switch is on, getURLS fills the address list once from the comma-separated
 * string given by the native adapter, and getFuncURL builds a request address from the entry at
 * the current index plus a path; otherwise the caller's raw address comes back unchanged. Only
 * getURLS loads the list, so getFuncURL falls back to DEFAULT_URL until getURLS has run.
 */
package com.dalrolio.chatservice.net;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;

public class URLManager {

    public static final String CLIENT_LOG_URL_PATH = "/public/client_log";

    public static final String CONFIG_URL_PATH = "/api/v1global_config";

    public static final String SERVER_LINKS_URL_PATH = "/server/links";

    public static final String SERVER_ALL_URL_PATH = "/server/all";

    public static final String EMOJ_SUB_URL_PATH = "/player/expressionlist";
    public static final String SKIN_URL_PATH = "/api/v1ui";
    public static final String SWITCH_URL_PATH = "/api/v1";
    public static final String MULTI_TRANSLATE_URL_PATH = "/translate/google_cok";
    public static final String NATIVE_TRANSLATE_URL_PATH = "/api/v2";
    public static final String PUSH_TOKEN_URL_PATH = "/mobilePush/bindToken";

    public static final String DESTROYED_LIST_URL_PATH = "/player/destroyed_list";

    public static final String ASSETS_UPLOAD_URL_PATH = "/assets/upload";

    /**
     * 默认的URL
     */
    private static final String DEFAULT_URL = "https://gateway.example";


    private static final String TAG = "URLManager";

    /**
     * 域名列表
     */
    private String[] URLS;
    /**
     * 当前URL索引
     */
    private volatile int currentUrlIndex = 0;


    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * loading makes that creation thread-safe.
     */
    private static final class URLManagerHolder {
        static final URLManager instance = new URLManager();
    }

    public static URLManager getInstance() {
        return URLManagerHolder.instance;
    }



    /**
     * 获取URL
     *
     * @param urlPath 子URL
     */
    public String getFuncURL(String urlPath, String rawUrl) {
        // With the switch off, rawUrl is returned exactly as passed in, even if it is null.
        if (SwitchManager.isEnable("chat_google_to_ali")) {
            rawUrl = getCurrentUrl();
            if (!TextUtils.isEmpty(rawUrl)) {
                if (!rawUrl.endsWith(urlPath)) {
                    rawUrl = rawUrl + urlPath;
                }
            }
        }
        return rawUrl;
    }


    /**
     * 获取当前URL
     */
    private String getCurrentUrl() {
        // A list that was never loaded or came back empty falls back to the default address.
        if (URLS == null || URLS.length == 0) {
            return DEFAULT_URL;

        }
        return URLS[currentUrlIndex];
    }


    /**
     * 获取当前URL索引
     */
    public int getCurrentUrlIndex() {
        return currentUrlIndex;
    }


    /**
     * 获取URLS
     */
    public String[] getURLS() {
        if (SwitchManager.isEnable("chat_google_to_ali")) {
            if (URLS == null || URLS.length == 0) {
                String configURL = ECGNativeJniAdapter.getChatConfigUrls();

                if (!TextUtils.isEmpty(configURL)) {
                    try {
                        // Entries are not trimmed, so "a, b" yields "a" and " b"; String.split
                        // drops trailing empty pieces but keeps an empty piece between two commas.
                        URLS = configURL.split(",");
                    } catch (Exception e) {
                        SDKLog.e(TAG, "配置初始化：迁移到阿里云发生错误，格式错误:" + e.getMessage());
                    }
                }
            }
        }
        // The fallback array is not stored in URLS, so a later call with the switch on tries the
        // native config again.
        if (URLS == null || URLS.length == 0) {
            return new String[]{DEFAULT_URL};
        }
        return URLS;
    }


    /**
     * 设置当前URL索引
     */
    public void setCurrentUrlIndex(int currentUrlIndex) {
        this.currentUrlIndex = currentUrlIndex;
    }



}
