/*
 * Shows the privacy consent dialog, handles the user's answer and opens the SDK's web pages in
 * CommonWebActivity with a "cookie" map of app and user values. The class is the dialog's
 * listener, and each answer reports a result code to PeldaDexSDK.onPrivacyResult. Agree and
 * confirm also post to the server, and the reply sets the stored "peldadex_sdk_privacy_state" flag
 * that showPrivacy checks to skip the dialog. mContext and mUrl are shared state: showPrivacy sets
 * both, and privacyBrowsed needs them, so the dialog must be opened through showPrivacy.
 */
package com.peldadex.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.dialog.PrivacyDialog;
import com.peldadex.sdk.utils.EncryptUtils;
import com.peldadex.sdk.utils.ResourceHelper;
import com.peldadex.sdk.utils.SharedPreferenceUtil;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PeldaDexPrivacy implements PrivacyDialog.IPrivacyListener {
    /**
     * Created lazily, once, under the class lock in getInstance.
     */
    private static PeldaDexPrivacy mInstance = null;
    /**
     * This is the last context passed to showPrivacy or to one of the open methods, and
     * privacyBrowsed starts its page from it.
     */
    private Context mContext;
    /**
     * Only showPrivacy sets this, and privacyBrowsed logs and returns while it is null.
     */
    private String mUrl;

    private PeldaDexPrivacy() {

    }

    /**
     * Missing channel id or token become empty strings rather than null, so before login token and
     * userId are both "". Area, role and nickname are always the fixed text "unknown".
     */
    private HashMap<String, String> getAttachParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "" + PeldaDexSDK.getInstance().getAppID());
        map.put("channelId", PeldaDexSDK.getInstance().getChannelConfigDescId() == null ?
                "" : PeldaDexSDK.getInstance().getChannelConfigDescId());
        map.put("token", PeldaDexSDK.getInstance().getUToken() == null ? "" : PeldaDexSDK.getInstance().getUToken().getToken());
        map.put("userId", PeldaDexSDK.getInstance().getUToken() == null ? "" : PeldaDexSDK.getInstance().getUToken().getUserID());
        map.put("language", getLang());
        // game area and role info is unknown
        map.put("areaId", "unknown");
        map.put("roleId", "unknown");

        map.put("nickName", "unknown");
        Log.d("PeldaDexSDK", "attach params-->" + map);
        return map;
    }

    /**
     * The contact page gets only the app id and language, with no user values, so it works before
     * login.
     */
    private HashMap<String, String> getContactUsParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "" + PeldaDexSDK.getInstance().getAppID());
        map.put("language", getLang());
        return map;
    }

    public static PeldaDexPrivacy getInstance() {
        if (mInstance == null) {
            synchronized (PeldaDexPrivacy.class) {
                if (mInstance == null) {
                    mInstance = new PeldaDexPrivacy();
                }
            }
        }
        return mInstance;
    }

    /**
     * Joins language and country with a dash, e.g. "en" and "US" give "en-US". API 24 and later
     * take the first entry of the locale list, and older versions read the single locale field.
     */
    private String getLang() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = PeldaDexSDK.getInstance().getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = PeldaDexSDK.getInstance().getContext().getResources().getConfiguration().locale;
        }

        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Needs a logged-in token, and the data argument is used only in the log. Any reply other than
     * parsable JSON with code 200, including an empty reply or an exception, counts as failure.
     */
    private void submitPrivacyData(final String data) {
        if (PeldaDexSDK.getInstance().getUToken() == null) { // no user login, return
            Log.e("PeldaDexSDK", "SubmitPrivacy PLEASE LOGIN FIRST! [" + data + "]");
            return;
        }
        long appId = PeldaDexSDK.getInstance().getAppID();
        String uid = PeldaDexSDK.getInstance().getUToken().getUserID();
        String token = PeldaDexSDK.getInstance().getUToken().getToken();

        Map<String, String> mapData = new HashMap<>();
        mapData.put("token", token);
        mapData.put("userId", uid);
        mapData.put("appId", "" + appId);
        final JSONObject json = new JSONObject(mapData);
        // The sign is the MD5 of the exact JSON text that is later posted, and an empty hash stops
        // the submit.
        String sign = EncryptUtils.md5(json.toString());
        if (TextUtils.isEmpty(sign)) {
            Log.e("PeldaDexSDK", "SubmitPrivacy Encrypt Error SIGN CANNOT BE NULL");
            return;
        }
        // The sign is appended directly to the end of the submit URL.
        final String urlStr = PathConstants.getInstance().getSubmitPrivacyUrl() + sign;
        Log.d("PeldaDexSDK", "submit privacy start");
        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                String result = PeldaDexHttpUtils.synJsonPost(urlStr, json);
                boolean isSuccess = false;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int resCode = jsonObject.optInt("code");
                        if (resCode == 200) {
                            isSuccess = true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                Log.d("PeldaDexSDK", "submit privacy completed");
                // This is written on the worker thread after every attempt, so a failed submit
                // stores false and the next showPrivacy shows the dialog again.
                SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext()).putBoolean("peldadex_sdk_privacy_state", isSuccess);
            }
        });
    }

    public void openContactUs(Context mContext) {
        this.mContext = mContext;
        Intent intent = new Intent(this.mContext, CommonWebActivity.class);
        HashMap<String, String> extras = getContactUsParams();
        intent.putExtra("cookie", extras);
        intent.putExtra("url", PathConstants.getInstance().openPageContactUs());
        mContext.startActivity(intent);
    }

    public void openFAQ(Context mContext) {
        this.mContext = mContext;
        Intent intent = new Intent(this.mContext, CommonWebActivity.class);
        intent.putExtra("url", PathConstants.getInstance().openPageFAQ());
        intent.putExtra("cookie", getAttachParams());
        mContext.startActivity(intent);
    }

    /**
     * Without a token this shows a toast from the string resource and returns before storing the
     * context.
     */
    public void openFeedback(Context mContext) {
        if (PeldaDexSDK.getInstance().getUToken() == null) {
            String errorText = ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_user_error_login_first");
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), errorText, Toast.LENGTH_SHORT).show();
            return;
        }
        this.mContext = mContext;
        Intent intent = new Intent(this.mContext, CommonWebActivity.class);
        intent.putExtra("url", PathConstants.getInstance().openPageFeedback());
        intent.putExtra("cookie", getAttachParams());
        mContext.startActivity(intent);
    }

    public void openPrivacyDetails(Context mContext) {
        this.mContext = mContext;
        Intent intent = new Intent(this.mContext, CommonWebActivity.class);
        intent.putExtra("url", PathConstants.getInstance().openPagePrivacy());
        intent.putExtra("cookie", getAttachParams());
        mContext.startActivity(intent);
    }

    @Override
    public void privacyAgreed(PrivacyDialog privacyDialog) {
        // onPrivacyResult is called before submitPrivacyData, so the caller is told of consent
        // without waiting for the server reply.
        Analytics.track(BeanFactory.createClick("165.44.0.1.2509"));
        if (null != privacyDialog) {
            privacyDialog.dismiss();
        }
        PeldaDexSDK.getInstance().onPrivacyResult(1018, "user agree privacy");
        submitPrivacyData("Agreed");
    }

    @Override
    public void privacyBrowsed(PrivacyDialog privacyDialog) {
        Analytics.track(BeanFactory.createClick("165.44.0.1.2508"));
        // mUrl is still null if showPrivacy returned early on the stored flag or was never called.
        if (mUrl == null) {
            Log.e("PeldaDexSDK", "please set privacy url first");
            return;
        }

        // The dialog is not dismissed here, so the user comes back to it after reading the page.
        if (null != mContext) {
            Intent intent = new Intent(mContext, CommonWebActivity.class);
            intent.putExtra("url", "" + mUrl);
            intent.putExtra("cookie", getAttachParams());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void privacyCancelled(PrivacyDialog privacyDialog) {
        if (null != privacyDialog) {
            privacyDialog.dismiss();
        }
        // Cancel reports 1019, the same code as disagree, but leaves the stored flag as it was.
        PeldaDexSDK.getInstance().onPrivacyResult(1019, "user cancel privacy");
    }

    @Override
    public void privacyConfirmed(PrivacyDialog privacyDialog) {
        if (null != privacyDialog) {
            privacyDialog.dismiss();
        }
        PeldaDexSDK.getInstance().onPrivacyResult(1017, "user confirm privacy");
        // Confirm reports 1017 and submits like agree, but tracks no click event.
        submitPrivacyData("Confirmed");
    }

    @Override
    public void privacyDisagreed(PrivacyDialog privacyDialog) {
        Analytics.track(BeanFactory.createClick("165.44.0.1.2510"));
        if (null != privacyDialog) {
            privacyDialog.dismiss();
        }
        // also update privacy state
        SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext()).putBoolean("peldadex_sdk_privacy_state", false);
        PeldaDexSDK.getInstance().onPrivacyResult(1019, "user disagree privacy");
    }

    /**
     * type and cancellable are passed straight to PrivacyDialog. A stored true flag reports 1018
     * at once with no dialog. Otherwise the context and privacy URL are stored for privacyBrowsed,
     * this object becomes the listener, and an exposure event is tracked after show.
     */
    public void showPrivacy(Context context, int type, boolean cancellable) {
        // if the privacy state is set as true, then just return
        boolean privacyState = SharedPreferenceUtil.getInstance(PeldaDexSDK.getInstance().getContext()).getBoolean("peldadex_sdk_privacy_state", false);
        if (privacyState) {
            PeldaDexSDK.getInstance().onPrivacyResult(1018, "user already agree privacy");
            return;
        }
        mContext = context;
        mUrl = PathConstants.getInstance().openPagePrivacy();
        PrivacyDialog dialog = new PrivacyDialog(context, type, cancellable);
        dialog.setDialogListener(this);
        dialog.show();
        Analytics.track(BeanFactory.createExpose("165.44.0.1.2449"));
    }
}
