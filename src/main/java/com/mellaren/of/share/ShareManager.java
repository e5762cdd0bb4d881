/*
 * Central entry point for sharing and for inbound share-related links. A static cache, built once
 * at class load, holds one instance per platform. create attaches the caller's listener to the
 * content and returns the cached instance for its type, while init and destroy give the activity
 * to, or take it from, each cached instance. The class also routes activity results and new
 * intents to the Twitter, VK and Weibo handlers and forwards two kinds of "cok" scheme links to
 * native code: invitation codes and share parameters. All share work runs on the single background
 * thread in sExecutor.
 */
package com.mellaren.of.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mellaren.of.twitter.TwitterSdk;
import com.mellaren.of.vk.VkShareUtil;
import com.mellaren.of.weibo.WeiBoSdk;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ShareManager {
    private static final String TAG = "ShareManager";
    private static final String SCHEME_COK = "cok";
    private static final String AUTHORITY_CLASHOFKINGS = "clashofkings";
    private static final String AUTHORITY_INVITATION = "invitation";
    private static final String INVITATION_CODE = "code";
    private static final String INVITATION_PLATFORM = "pf";

    private static final String FACEBOOK = "faceBook";
    private static final String WECHAT = "wechat";
    private static final String WEIBO = "weibo";
    private static final String VK = "vk";

    /**
     * One thread serves every platform, so shares are serialized; the thread name "Share Thread"
     * identifies it in logs and traces.
     */
    public static final Executor sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Share Thread");
        }
    });
    /**
     * Keyed by platform name and filled only by the static block at the end of the class; that
     * block must stay below this declaration, because static initializers run in textual order and
     * sCache would still be null above it.
     */
    private static final HashMap<String, BaseShare> sCache = new HashMap<>();

    private static final String TWITTER = "twitter";

    public static TwitterShare getTwitterShare() {
        return (TwitterShare) sCache.get(TWITTER);
    }

    // 构建transactionId
    public static String buildTransactionId(int type) {
        // The default label falls into the Facebook case, so unknown types also get "COK_"; for
        // example, type 5 gives "COK_" plus a random UUID. Weibo gets "COK_WEIBO_" and both WeChat
        // types get "COK_WECHAT_".
        switch (type) {
            default:
            case SHARE_FACEBOOK: // facebook
            case SHARE_MESSAGER:
                return "COK_" + UUID.randomUUID().toString();
            case SHARE_WEIBO: // weibo
                return "COK_WEIBO_" + UUID.randomUUID().toString();
            case SHARE_WECHAT: // wechat
            case SHARE_WECHAT_MOMEENT:
                return "COK_WECHAT_" + UUID.randomUUID().toString();
        }
    }

    /**
     * The listener is stored on the content, not on the sharer, so the cached instances can be
     * reused across calls. Facebook and Messenger both map to the same FacebookShare, which then
     * branches on the type.
     */
    public static IShare create(ShareContent content, IShare.ShareListener listener) {
        if (content != null) {
            content.setListener(listener);

            switch (content.getType()) {
                case SHARE_FACEBOOK:
                case SHARE_MESSAGER:
                    return sCache.get(FACEBOOK);
                case SHARE_WECHAT:
                case SHARE_WECHAT_MOMEENT:
                    return getWeChatShare();
                case SHARE_WEIBO:
                    return getWeiBoShare();
                case SHARE_VK:
                    return sCache.get(VK);
                case SHARE_TWITTER:
                    return getTwitterShare();
                default:
                    break;
            }
        }

        // Null content or an unknown type gets a sharer that does nothing, so no result ever
        // reaches the listener.
        return new IShare() {
            @Override
            public void share(ShareContent content) {

            }
        };
    }

    /**
     * Iteration stops at the first null entry or empty key; an exception from one instance is
     * logged and the loop moves on to the next.
     */
    public static void destroy() {
        Log.d(TAG, "destroy");
        Set<Map.Entry<String, BaseShare>> set = sCache.entrySet();
        for (Map.Entry<String, BaseShare> entry : set) {
            if (entry == null) {
                break;
            }

            try {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    entry.getValue().destroy();
                } else {
                    break;
                }

            } catch (Throwable e) {
                Log.e(TAG, entry.getKey() + " destroy", e);
            }
        }
    }

    public static WeChatShare getWeChatShare() {
        return (WeChatShare) sCache.get(WECHAT);
    }

    public static WeiBoShare getWeiBoShare() {
        return (WeiBoShare) sCache.get(WEIBO);
    }

    // 拉起第三方授权功能后，在相应的activity中调用
    public static boolean handlerActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Handlers are tried in a fixed order: the Twitter share instance, then TwitterSdk, VK,
        // the Weibo authorization callback and the Weibo share result. It returns true only when
        // the Twitter share or VK consumes the result; any exception is logged and it returns
        // false.
        try {
            //推特授权回调处理
            if (getTwitterShare().onActivityResult(requestCode, resultCode, data)) {
                return true;
            }

            TwitterSdk.onActivityResult(requestCode, resultCode, data);

            if (VkShareUtil.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }

            //微博授权回调处理
            if (WeiBoSdk.getInstance().getApi() != null) {
                WeiBoSdk.getInstance().getApi().authorizeCallback(activity, requestCode, resultCode, data);
            }

            getWeiBoShare().doResultIntent(activity, data);
        } catch (Exception e) {
            Log.e(TAG, "handlerActivityResult", e);
        }
        return false;
    }

    public static void handlerIntent(Intent intent) {
        try {
            if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
                return;
            }

            if (intent.getCategories() == null || !intent.getCategories().contains(Intent.CATEGORY_BROWSABLE)) {
                return;
            }

            Uri uri = intent.getData();
            if (uri == null || !SCHEME_COK.equals(uri.getScheme())) {
                return;
            }

            String authority = uri.getAuthority();
            if (TextUtils.isEmpty(authority) || !authority.contains(AUTHORITY_INVITATION)) {
                return;
            }

            final String code = uri.getQueryParameter(INVITATION_CODE);
            final String platform = uri.getQueryParameter(INVITATION_PLATFORM);
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(platform)) {
                return;
            }

            Log.d(TAG, "code:" + code + ", platform:" + platform);

            // When switches are already loaded, the code goes to native at once. Otherwise it
            // waits on a listener added with addSingleListener, whose onAfter path also requires
            // the "invitation_code_launch" switch.
            if (SwitchManager.hasInit()) {
                ECGNativeJniAdapter.setInvitationCodeAndPlatform(code, platform);
            } else {
                SwitchManager.addSingleListener(new SwitchManager.Listener() {
                    @Override
                    public void onAfter() {
                        setInvitationCodeAndPlatform(code, platform);
                    }

                    @Override
                    public void onBefore() {
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "handlerIntent", e);
        }
    }

    /**
     * Each cached instance receives the activity before the launching intent is checked for both
     * link kinds. The loop returns early on a null entry or an empty key, which also skips the
     * intent handling below.
     */
    public static void init(Activity activity) {
        Log.d(TAG, "init");
        Set<Map.Entry<String, BaseShare>> set = sCache.entrySet();
        for (Map.Entry<String, BaseShare> entry : set) {
            if (entry == null) {
                return;
            }

            try {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    entry.getValue().init(activity);
                } else {
                    return;
                }
            } catch (Throwable e) {
                Log.e(TAG, entry.getKey() + " init", e);
            }
        }

        // Handles the intent that started the activity; intents arriving later go through
        // onNewIntent instead.
        handlerIntent(activity.getIntent());
        openWACHandlerIntent(activity.getIntent());
    }

    public static boolean isEnable() {
        return SwitchManager.isEnable("h5_native_share_android");
    }

    /**
     * Gives Weibo the intent first and then checks for an invitation link; unlike init, the
     * share-parameter link is not handled here.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        try {
            getWeiBoShare().doResultIntent(activity, intent);

            handlerIntent(intent);
        } catch (Exception e) {
            Log.e(TAG, "onNewIntent", e);
        }
    }

    /**
     * Each Weibo callback forwards to the cached WeiBoShare only when it exists, and errors are
     * logged through SDKLog instead of thrown.
     */
    public static void onWbShareCancel() {
        try {
            WeiBoShare weiBoShare = getWeiBoShare();
            if (weiBoShare != null) {
                weiBoShare.onWbShareCancel();
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "onWbShareCancel", e);
        }
    }

    public static void onWbShareFail() {
        try {
            WeiBoShare weiBoShare = getWeiBoShare();
            if (weiBoShare != null) {
                weiBoShare.onWbShareFail();
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "onWbShareFail", e);
        }
    }

    public static void onWbShareSuccess() {
        try {
            WeiBoShare weiBoShare = getWeiBoShare();
            if (weiBoShare != null) {
                weiBoShare.onWbShareSuccess();
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "onWbShareSuccess", e);
        }
    }

    /**
     * Uses the same gates as handlerIntent, except that the authority must contain
     * AUTHORITY_CLASHOFKINGS; the whole URI string then goes to native code unparsed.
     */
    public static void openWACHandlerIntent(Intent intent) {
        try {
            if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
                return;
            }

            if (intent.getCategories() == null || !intent.getCategories().contains(Intent.CATEGORY_BROWSABLE)) {
                return;
            }

            Uri uri = intent.getData();
            if (uri == null || !SCHEME_COK.equals(uri.getScheme())) {
                return;
            }

            String authority = uri.getAuthority();
            if (TextUtils.isEmpty(authority) || !authority.contains(AUTHORITY_CLASHOFKINGS)) {
                return;
            }

            Log.d(TAG, "setParamStrFromShareUrl...1+" + uri.toString());
            ECGNativeJniAdapter.setParamStrFromShareUrl(uri.toString());
        } catch (Exception e) {
            Log.e(TAG, "openWACHandlerIntent", e);
        }
    }

    private static void setInvitationCodeAndPlatform(String code, String platform) {
        if (SwitchManager.isEnable("invitation_code_launch")) {
            ECGNativeJniAdapter.setInvitationCodeAndPlatform(code, platform);
        } else {
            Log.d(TAG, "invitation_code_launch switch is disable!");
        }
    }

    // 分享返回结果码
    public static final int SHARE_SUCCESS = 1;
    /**
     * Result codes share values with the type codes below (1 is both SHARE_SUCCESS and
     * SHARE_FACEBOOK), and notifyShareResult sends them to native code as {type, result}, so the
     * argument order matters.
     */
    public static final int SHARE_FAILED = 2;
    public static final int SHARE_CANCEL = 3;

    // 分享类型
    public static final int SHARE_FACEBOOK = 1;
    /**
     * These values are also the shareType numbers that ShareContent.parse reads from links and
     * that create switches on.
     */
    public static final int SHARE_WECHAT = 2;
    public static final int SHARE_WEIBO = 3;
    public static final int SHARE_WECHAT_MOMEENT = 4;
    public static final int SHARE_VK = 5;
    public static final int SHARE_TWITTER = 6;
    public static final int SHARE_MESSAGER = 7;

    static {
        // Runs once at class load; every lookup by create, the getters and the Weibo callbacks
        // depends on these five keys.
        sCache.put(FACEBOOK, new FacebookShare());
        sCache.put(WECHAT, new WeChatShare());
        sCache.put(WEIBO, new WeiBoShare());
        sCache.put(VK, new VKShare());
        sCache.put(TWITTER, new TwitterShare());
    }
}
