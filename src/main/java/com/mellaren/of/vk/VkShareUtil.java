/*
 * Shares a ShareContent to VK, logging in first when needed, and reports the outcome to the
 * content's own listener or through a JNI call. init must run first: it initializes the SDK and
 * keeps a weak reference to the activity that later calls use. shareVK stores the pending content
 * in sCurrentShare and sets sFlag, then either shares at once or starts VK login. The host
 * activity must forward its results to onActivityResult, whose login callback resumes the pending
 * share only while sFlag is set. shareVKInner builds and shows the dialog on ShareManager's
 * executor, clears sFlag, and reports success, cancel or failure.
 */
package com.mellaren.of.vk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellaren.of.share.ShareContent;
import com.mellaren.of.share.ShareManager;
import com.mellaren.of.vk.photo.VKImageParameters;
import com.mellaren.of.vk.photo.VKUploadImage;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.controller.SwitchUtils;
import com.dalrolio.chatservice.util.LogUtil;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.cocos2dx.ext.Native;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vk share
 */
public class VkShareUtil {
    private static final String TAG = "VkShareUtil";
    /**
     * Held weakly so the static field does not keep the activity alive; set only by a successful
     * init and cleared by destroy.
     */
    private static WeakReference<Activity> sActivityWeak;
    // current share params
    private static ShareContent sCurrentShare;

    // this flag is for vk login, once login call shareVk
    private static volatile boolean sFlag = false;

    /**
     * Every public entry point except destroy gates on this: false when the switch disables VK
     * sharing or the SDK class cannot be loaded.
     */
    private static boolean checkSupport() {
        if (SwitchUtils.vkShareDisEnable) {
            LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "VK Share disable.");
            return false;
        }
        if (isSupport()) {
            return true;
        }
        LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "VK SDK not support.");
        return false;
    }

    /**
     * sFlag is left as is; with the reference cleared, a later login callback finds no activity
     * and starts no share.
     */
    public static void destroy() {
        LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "destroy");
        sCurrentShare = null;
        if (sActivityWeak != null) {
            sActivityWeak.clear();
        }
    }

    /**
     * Chooses parameters from the text after the last dot, ignoring case: "a/b.JPG" gives JPEG at
     * quality 0.75, while "pic.gif", "x.png?a=1", a trailing dot or no dot all give null, which
     * callers treat as an unsupported image.
     */
    private static VKImageParameters getImageParameters(String imageUrl) {
        VKImageParameters parameters = null;
        if (StringUtils.isNotEmpty(imageUrl) && imageUrl.length() > 0) {
            // get image type
            int start = imageUrl.lastIndexOf(".");
            // Requires at least one character after the dot, so substring never yields an empty
            // extension.
            if (start >= 0 && start < imageUrl.length() - 1) {
                String fileName = imageUrl.substring(start + 1);
                if ("jpg".equalsIgnoreCase(fileName)) {
                    parameters = VKImageParameters.jpgImage(0.75f);
                } else if ("png".equalsIgnoreCase(fileName)) {
                    parameters = VKImageParameters.pngImage();
                }
            }
        }
        return parameters;
    }

    public static void init(Activity act) {
        LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "init");
        if (!checkSupport()) {
            return;
        }
        // Any exception is swallowed, leaving sActivityWeak unset, so later shareVK calls report
        // failure instead of sharing. The expiry handler only logs and does not log in again.
        try {
            VK.addTokenExpiredHandler(() ->
                    Log.d(TAG, "Vk Token is Expired,please relogin"));

            VK.initialize(act.getApplicationContext());
            sActivityWeak = new WeakReference<>(act);
        } catch (Exception e) {
        }
    }

    /**
     * Probes for the SDK by loading its entry class reflectively; a missing class throws, is
     * logged, and counts as unsupported.
     */
    private static boolean isSupport() {
        try {
            Class.forName("com.vk.api.sdk.VK");
            return true;
        } catch (Exception e) {
            LogUtil.printException(e);
            return false;
        }
    }

    /**
     * Runs on every successful login, whether or not a share is pending, and hands the token to
     * the native side under "onResponsed3rdPlatform"; the VK user id fills both userName and
     * userId.
     */
    private static void notifyVKResult(VKAccessToken token) {
        LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "notifyVKResult");
        try {
            JSONObject object = new JSONObject();
            object.put("msgId", "login_sucess_other");
            object.put("userName", String.valueOf(token.getUserId()));
            object.put("platform", "vk");
            object.put("userId", String.valueOf(token.getUserId()));
            object.put("accessToken", token.getAccessToken());
            Native.postNotification("onResponsed3rdPlatform", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns VK's own answer to whether it handled this result, or false when unsupported or when
     * the call throws.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "onActivityResult");

        if (!checkSupport()) {
            return false;
        }

        boolean ret = false;
        final VKAuthCallback callback = new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                // User passed authorization
                LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "onResult:" + sFlag);
                notifyVKResult(token);
                // sFlag is true only between shareVK starting a share and shareVKInner running, so
                // a login without a pending share does not post anything.
                if (sFlag) {
                    if (sActivityWeak != null && sActivityWeak.get() != null) {
                        shareVK(sActivityWeak.get(), sCurrentShare);
                    }
                }
            }

            @Override
            public void onLoginFailed(int errorCode) {
                // User didn't pass authorization
                LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG
                        , "onActivityResult onError", errorCode);
                // Only a pending share is told about the failure: AUTH_CANCELED maps to a cancel
                // result and every other code to a failure.
                if (sFlag) {
                    if (errorCode == VKAuthCallback.AUTH_CANCELED) {
                        onShareResult(sCurrentShare, ShareManager.SHARE_CANCEL);
                    } else {
                        onShareResult(sCurrentShare, ShareManager.SHARE_FAILED);
                    }
                }
            }
        };
        try {
            ret = VK.onActivityResult(requestCode, resultCode, data, callback);
        } catch (Exception e) {
            Log.e(TAG, "Vk onActivityResult Exception:" + e.getMessage());
        }
        return ret;
    }

    /**
     * A null share throws inside the try and is only logged, so nobody is notified. Otherwise the
     * content's listener takes precedence; without one, the type and result go to the native
     * "notifyShareResult" method.
     */
    private static void onShareResult(ShareContent shareParams, int result) {
        try {
            if (shareParams == null) {
                throw new IllegalArgumentException("Share params is null!!!");
            }
            if (!shareParams.hasListener()) {
                int type = shareParams.getType();
                JniController.getInstance().excuteJNIVoidMethod("notifyShareResult",
                        new Object[]{type, result});
            } else {
                shareParams.getListener().onShareResult(shareParams.getType(), result);
            }
        } catch (Exception e) {
            Log.e(TAG, "onShareResult", e);
        }
    }

    /**
     * Moves shareVKInner onto ShareManager's executor, off the calling thread, because it blocks
     * on the Glide image load.
     */
    private static void shareVK(Activity activity, ShareContent params) {
        Runnable r = () -> shareVKInner(activity, params);
        ShareManager.sExecutor.execute(r);
    }

    public static void shareVK(ShareContent shareParams) {
        if (shareParams == null || !checkSupport()) {
            // try call the share result listener
            onShareResult(shareParams, ShareManager.SHARE_FAILED);
            return;
        }
        // A missing or finishing activity cannot host the login or the dialog, so the share fails
        // at once.
        if (sActivityWeak == null || sActivityWeak.get() == null || sActivityWeak.get().isFinishing()) {
            // share callback to cocos and notify the shared result
            onShareResult(shareParams, ShareManager.SHARE_FAILED);
            return;
        }

        // The share is stored before the branch so the login callback in onActivityResult can find
        // it and resume it.
        sCurrentShare = shareParams;
        // vk share need login first
        sFlag = true;
        // When already logged in the share starts directly. Otherwise login is launched, and the
        // outcome comes back only through onActivityResult.
        if (VK.isLoggedIn()) {
            // do share
            shareVK(sActivityWeak.get(), sCurrentShare);
        } else {
            // do login
            VK.login(sActivityWeak.get(), Arrays.asList(
                    // Request access to user's friends list
                    VKScope.FRIENDS,
                    // Request access to user's wall
                    VKScope.WALL,
                    // Request access to images
                    VKScope.PHOTOS,
                    // Request access to user's messages
                    VKScope.MESSAGES,
                    // Request access to docs
                    VKScope.DOCS)
            );
        }

    }

    /**
     * Type 5 is stored in the content and is the type that onShareResult later reports back with
     * the result.
     */
    public static void shareVK(String msg, String content, String images) {
        ShareContent entry = new ShareContent(5, msg, content, null, images);
        shareVK(entry);
    }

    /**
     * share vk inner handle
     *
     * @param activity
     * @param params
     */
    private static void shareVKInner(Activity activity, ShareContent params) {
        // sFlag is cleared first so that a later login does not replay this share.
        try {
            // reset flag before share
            sFlag = false;
            if (null == params || params.isEmpty()) {
                LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "Share Entry is null!");
                // share no params, so the share must be failed
                onShareResult(params, ShareManager.SHARE_FAILED);
                return;
            }
            if (activity == null || activity.isFinishing()) {
                onShareResult(params, ShareManager.SHARE_FAILED);
                return;
            }
            LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, params.toString());
            // The title takes precedence over the content for the post text and also labels the
            // link below. With neither, no text is set.
            VKShareDialog shareDialog = new VKShareDialog();
            // set text
            if (params.hasTitle()) {
                shareDialog.setText(params.getTitle());
            } else {
                if (params.hasContent()) {
                    shareDialog.setText(params.getContent());
                }
            }

            if (params.hasImage()) {
                // check support for image type
                VKImageParameters imageParameters = getImageParameters(params.getImage());
                // The extension check only decides support; the bitmap is always attached with PNG
                // parameters.
                if (imageParameters != null) {
                    // Blocks this executor thread until Glide decodes the image, fitted within
                    // 1000 by 1000.
                    Bitmap bitmap = Glide.with(activity.getApplicationContext())
                            .asBitmap()
                            .apply(new RequestOptions().fitCenter())
                            .load(params.getImage()).submit(1000, 1000).get();
                    shareDialog.setAttachmentImages(new VKUploadImage[]{
                            new VKUploadImage(bitmap, VKImageParameters.pngImage())
                    });
                } else {
                    LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG
                            , "VKShare not support imageUrl:" + params.getImage());
                }
            }
            if (params.hasUrl()) {
                if (params.hasTitle()) {
                    shareDialog.setAttachmentLink(params.getTitle(), params.getUrl());
                } else {
                    // Without a title, the link is attached with an empty label.
                    shareDialog.setAttachmentLink("", params.getUrl());
                }
            }
            // The dialog reports completion or cancel back through onShareResult; it is shown on
            // the activity's fragment manager under a fixed tag.
            shareDialog.setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                        @Override
                        public void onVkShareComplete(int postId) {
                            LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "onVkShareComplete postId:" + postId);
                            onShareResult(params, ShareManager.SHARE_SUCCESS);
                        }

                        @Override
                        public void onVkShareCancel() {
                            LogUtil.printVariablesWithFuctionName(Log.DEBUG, TAG, "onVkShareCancel");
                            onShareResult(params, ShareManager.SHARE_CANCEL);
                        }
                    }
            ).show(activity.getFragmentManager(), "VK_SHARE_DIALOG");
        } catch (Exception e) {
            // Any exception, including a failed or interrupted image load, ends the share as a
            // failure.
            onShareResult(params, ShareManager.SHARE_FAILED);
            LogUtil.printException(e);
        }
    }
}
