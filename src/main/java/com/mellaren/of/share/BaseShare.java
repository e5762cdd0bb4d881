/*
 * Provides the shared machinery that each platform share class builds on. share() hands the
 * content to ShareManager's single share thread, where the subclass's shareInner does the platform
 * work. Results come back through notifyShareResult, which reports to the content's own listener
 * or, when there is none, to native code over JNI. init stores the activity in mActivity and
 * destroy clears it; the unsupported dialog reads it on the main thread and skips itself when it
 * is gone, so init must run before any share that needs a window.
 */
package com.mellaren.of.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.model.LanguageManager;

import org.dalvaria.stac.empire.sns.FBUtil;

public abstract class BaseShare implements IShare {

    private static final String TAG = "BaseShare";

    protected Activity mActivity;

    /**
     * Throws IllegalArgumentException when the activity is null or already finishing, so a caller
     * stops before touching a dead window.
     */
    protected static void checkActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            throw new IllegalArgumentException("Activity is null or finish!!!");
        }
    }

    protected abstract int getDefaultType();

    protected abstract void handlerNotSupport(ShareContent content);

    protected abstract boolean isSupport();

    protected abstract void shareInner(ShareContent content);

    /**
     * Content is valid only when it is non-null and at least one of title, content, url or image
     * is non-empty; content that carries only a url title or a listener fails this check.
     */
    protected boolean checkShareContent(final ShareContent shareContent) {
        return shareContent != null && !shareContent.isEmpty();
    }

    /**
     * Only the Facebook (1), WeChat (2), Weibo (3) and WeChat Moments (4) types get the extra
     * FBUtil notification; Messenger (7), VK (5) and Twitter (6) skip it.
     */
    private boolean needNotify(ShareContent content) {
        if (content == null) {
            return false;
        }

        int type = content.getType();
        return type == ShareManager.SHARE_FACEBOOK
                || type == ShareManager.SHARE_WECHAT
                || type == ShareManager.SHARE_WEIBO
                || type == ShareManager.SHARE_WECHAT_MOMEENT;
    }

    /**
     * Every subclass posts to the same single-thread executor, so shares run one at a time, in
     * submission order, and off the main thread; this is what lets shareInner block, for example
     * on an image download.
     */
    private void shareOnShareThread(final ShareContent content) {
        ShareManager.sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                shareInner(content);
            }
        });
    }

    public void destroy() {
        Log.d(TAG, "destroy");
        mActivity = null;
    }

    public void init(Activity activity) {
        Log.d(TAG, "init");
        mActivity = activity;
    }

    protected boolean isHttp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http") || url.startsWith("https");
    }

    /**
     * Example: a Messenger share cancelled with no listener makes no FBUtil call and passes {7, 3}
     * to the native notifyShareResult method. Any exception, invalid content included, is logged
     * and swallowed, so reporting never throws back into callbacks.
     */
    protected void notifyShareResult(ShareContent content, int result) {
        Log.d(TAG, "notifyShareResult");
        try {
            if (!checkShareContent(content)) {
                throw new IllegalArgumentException("Share content is null!!!");
            }

            // 通过FBUtil通知native分享结果
            if (needNotify(content)) {
                FBUtil.nativeFbDialogResult(result);
            }

            // A listener set on the content takes priority; native code hears about the result
            // only when no listener was given.
            if (content.hasListener()) {
                content.getListener().onShareResult(content.getType(), result);
            } else {
                int type = content == null ? getDefaultType() : content.getType();
                JniController.getInstance().excuteJNIVoidMethod("notifyShareResult", new Object[]{type, result});
            }
        } catch (Exception e) {
            Log.e(TAG, "notifyShareResult", e);
        }
    }

    protected void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected void showUnSupportDialog(final String dialogId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is checked when the runnable runs, not when it is posted, because
                // the activity can finish between the two.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }

                new AlertDialog.Builder(mActivity).setMessage(LanguageManager.getLangByKey(dialogId)).show();
            }
        });
    }

    @Override
    public void share(ShareContent content) {
        shareOnShareThread(content);
    }
}
