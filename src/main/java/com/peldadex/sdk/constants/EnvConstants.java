/*
 * Holds the endpoint paths and web page addresses the SDK calls, and lets a properties file in the
 * app's external files directory replace the server base and page addresses. Reading any
 * EnvConstants field loads the nested EnvHelper, whose static fields run in textual order: the
 * defaults are set, debugEnable() then tries the file and overwrites them, and the static block
 * logs the results. Because that load calls PeldaDexSDK.getInstance().getApplication(), the SDK
 * must already hold its Application when this class is first touched. The values are copied once
 * into the public constants and do not change afterwards.
 */
package com.peldadex.sdk.constants;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class EnvConstants {
    /**
     * True only when the debug file existed and loaded without error; PathConstants.init() uses it
     * to decide whether PeldaDex_HOST_BASE replaces the server URL from SDKParams.
     */
    public final static boolean IS_DEBUG = EnvHelper.DEBUG_ENABLE;
    /**
     * Fixed base used for the global config request, whatever the configured or debug server is.
     */
    public final static String PeldaDex_GLOBAL_BASE = "https://api.gameservice.example/u8server";
    /**
     * Null unless the debug file was loaded; then it is whatever the file gives for
     * PeldaDexSERVER_URL, which is null if that key is absent.
     */
    public final static String PeldaDex_HOST_BASE = EnvHelper.sTarget;
    public static final String PAGE_SDK_CONTACT_US = EnvHelper.sContactUs;
    public static final String PAGE_SDK_PRIVACY = EnvHelper.sPrivacy;
    public static final String PAGE_SDK_FAQ = EnvHelper.sFAQ;
    public static final String PAGE_SDK_FEEDBACK = EnvHelper.sFeedback;
    public static final String PAGE_SDK_IM_SERVICE = EnvHelper.sIMService;

    /**
     * Relative paths that each start with a slash, so PathConstants can append them to a base URL
     * whose trailing slashes were removed.
     */
    public static final String URL_PATH_OPEN_V2 = "/sdk/open_v2";
    public static final String URL_PATH_GET_TOKEN = "/user/getToken";
    public static final String URL_PATH_GET_TOKEN_V3 = "/user/getToken_v3";
    public static final String URL_PATH_PRIVATE_GRANT = "/user/privateGrant_v2";
    public static final String URL_PATH_ADD_GAME_ROLE_INFO = "/user/addServerDistrictRole";
    public static final String URL_PATH_CAN_TOURIST_LOGIN = "/user/canTouristLogin_v2";
    public static final String URL_PATH_TOURIST_LOGIN = "/user/touristLogin";
    public static final String URL_PATH_TOURIST_LOGIN_V3 = "/user/touristLogin_v3";
    public static final String URL_PATH_TOURIST_BIND = "/user/touristBind";
    public static final String URL_PATH_TOURIST_BIND_V3 = "/user/touristBind_v3";
    public static final String URL_PATH_PAY_GET_ORDERID = "/pay/getOrderID";
    public static final String URL_PATH_PAY_GET_ORDERID_V3 = "/pay/getOrderID_v3";
    public static final String URL_PATH_PAY_COMPLETE = "/pay/complete";
    public static final String URL_PATH_QUERY_USER_DETAILS = "/user/queryUserDetailMsg";
    /**
     * A complete URL ending in a signature query key, so the caller appends the signature value;
     * it is never joined to the base URL.
     */
    public static final String URL_SUBMIT_PRIVACY = "https://community.gameservice.example/scorpio-msg/api/msg/privacy/v1/user?signature=";
    public static final String URL_PATH_KRV_CONFIG_V3 = "/game/promoProductList";
    public static final String URL_PATH_LOADLATESTGAMEARCHIVE_V3 = "/user/loadLatestGameArchive_v3";
    public static final String URL_PATH_STOREGAMEARCHIVE_V3 = "/user/storeGameArchive_v3";
    public static final String URL_GAME_PRODUCTLIST = "/game/productList_v1";
    public static final String URL_PATH_NEW_GET_STOREGAMEARCHIVE_V3 = "/user/getStoreGameArchiveUrl_v3";
    public static final String URL_PATH_NEW_LOAD_STOREGAMEARCHIVE_V3 = "/user/getLoadLatestGameArchiveUrl_v3";
    public static final String URL_PATH_NEW_HAD_STOREGAMEARCHIVE_V3 = "/user/hadStoreGameArchive_v3";
    public static final String URL_PATH_EXCHANGEGIFTCODE_V3 = "/user/exchangeGiftCode_v3";

    private static class EnvHelper {

        /**
         * Keys read from the debug file; DEBUG_PARAM_T has the same text as the SDKParams key that
         * PathConstants.init() reads.
         */
        private static final String DEBUG_PARAM_T = "PeldaDexSERVER_URL";
        private static final String DEBUG_PARAM_CU = "PeldaDex_PAGE_CONTACT_US";
        private static final String DEBUG_PARAM_PR = "PeldaDex_PAGE_PRIVACY";
        private static final String DEBUG_PARAM_FAQ = "PeldaDex_PAGE_FAQ";
        private static final String DEBUG_PARAM_FB = "PeldaDex_PAGE_FEEDBACK";
        private static final String DEBUG_PARAM_IMS = "PeldaDex_PAGE_IM_SERVICE";
        private static final String DEBUG_FILE = ".file_sdk_env";
        /**
         * Created on first use in debugEnable() and kept after loading.
         */
        private static Properties sProp;

        private static String sTarget;

        /**
         * Defaults used when no debug file is loaded; a successful load in debugEnable()
         * overwrites all five.
         */
        private static String sContactUs = "https://static.gameservice.example/game/gamepub/fxSdk/cuService/index.html";
        private static String sPrivacy = "https://static.gameservice.example/game/gamepub/fxSdk/privacy/index.html";
        private static String sFAQ ="https://static.gameservice.example/game/gamepub/fxSdk/faq/index.html";
        private static String sFeedback ="https://static.gameservice.example/game/gamepub/feedback/index.html";
        private static String sIMService = "https://static.gameservice.example/game/gamepub/zc_customer_service/index.html";

        // Must come after the defaults above so the debug file can override them
        private static final boolean DEBUG_ENABLE = debugEnable();

        static {
            // Runs after DEBUG_ENABLE has been computed, so these logs show the values actually in
            // effect, printing "null" when the target is empty.
            Log.e("PeldaDexSDK", "EnvConfig sTarget-->"+(TextUtils.isEmpty(sTarget) ? "null" : sTarget));
            Log.e("PeldaDexSDK", "EnvConfig sContactUs-->"+sContactUs);
            Log.e("PeldaDexSDK", "EnvConfig sPrivacy-->"+sPrivacy);
            Log.e("PeldaDexSDK", "EnvConfig sFAQ-->"+sFAQ);
            Log.e("PeldaDexSDK", "EnvConfig sFeedback-->"+sFeedback);
            Log.e("PeldaDexSDK", "EnvConfig sIMService-->"+sIMService);
        }

        private static boolean checkPermission() {
            return true;
        }

        /**
         * Returns true only when the file exists and loads. On success the target and every page
         * field take the file's value for their key, so a key missing from the file leaves that
         * field null rather than at its default. If opening or parsing fails, the stack trace is
         * printed, false is returned and the fields keep their defaults, because they are assigned
         * only after load succeeds.
         */
        private static boolean debugEnable() {
            // Without the file, debug mode stays off and the defaults stay in place.
            if (!hasDF()) {
                return false;
            }
            if (sProp == null) {
                sProp = new Properties();
            }
            Application application = PeldaDexSDK.getInstance().getApplication();
            File fpDF = application.getExternalFilesDir(null);

            File debugFile = new File(fpDF, DEBUG_FILE);
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(debugFile);
                sProp.load(inputStream);
                sTarget = sProp.getProperty(DEBUG_PARAM_T);
                sContactUs = sProp.getProperty(DEBUG_PARAM_CU);
                sPrivacy = sProp.getProperty(DEBUG_PARAM_PR);
                sFAQ = sProp.getProperty(DEBUG_PARAM_FAQ);
                sFeedback = sProp.getProperty(DEBUG_PARAM_FB);
                sIMService = sProp.getProperty(DEBUG_PARAM_IMS);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the stream is released both on the success return and on
                // the exception path.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }

        /**
         * Returns true only when the external files directory exists, is a directory and contains
         * the debug file; a null directory or any exception, such as no Application being
         * available yet, gives false.
         */
        private static boolean hasDF() {
            try {
                File rootDF = PeldaDexSDK.getInstance().getApplication().getExternalFilesDir(null);
                if (rootDF!=null && rootDF.exists()) {
                    if (rootDF.exists() && rootDF.isDirectory()) {
                        File file = new File(rootDF, DEBUG_FILE);
                        return file.exists();
                    } else {
                        rootDF.mkdirs();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        private static void wiritDF() {
            File rootDF = PeldaDexSDK.getInstance().getApplication().getExternalFilesDir(null);
            if (rootDF!=null && rootDF.exists()) {
                File file = new File(rootDF.getAbsolutePath(), ".cache_file");
                Log.d("PeldaDexSDK", "准备写入内容: " + file.getAbsolutePath());
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    final String str = "hello world";
                    os.write(str.getBytes("UTF-8"));
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.e("PeldaDexSDK", "存储失败,请检查目标路径是否存在");
            }
        }
    }
}
