/*
 * Shares content to Weibo through the WeiBoSdk wrapper and the Sina share API, plugging into the
 * BaseShare flow through shareInner. shareInner checks device support and app installation, then
 * wakes the SDK session. When the session is ready, the message is built and sent on
 * ShareManager.sExecutor, because Glide image loading blocks. The pending ShareContent is held in
 * mShareContent until one of the onWbShare callbacks reports the outcome and clears it;
 * doResultIntent hands the result Intent to an activity implementing WbShareCallback. init must
 * run first so WeiBoSdk has the activity.
 */
package com.mellaren.of.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellaren.of.weibo.WeiBoSdk;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MediaObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import net.londatiga.android.R;

public class WeiBoShare extends BaseShare {

    private static final String TAG = "WeiBoShare";

    /**
     * Set only just before the API call and cleared by the result callbacks or destroy; while it
     * is null, callbacks report nothing.
     */
    private ShareContent mShareContent;

    protected WeiBoShare() {

    }

    /**
     * Returns null without an image; otherwise blocks on Glide's get() to load it fitted within
     * 1000x1000, so it must stay off the main thread.
     */
    private ImageObject getImageObj(ShareContent shareContent) throws Exception {
        if (shareContent.hasImage()) {
            ImageObject imageObject = new ImageObject();
            Bitmap bitmap = Glide.with(mActivity).asBitmap().apply(new RequestOptions().fitCenter()).load(shareContent.getImage()).into(1000, 1000).get();
            imageObject.setImageData(bitmap);
            return imageObject;
        } else {
            return null;
        }
    }

    private TextObject getTextObj(ShareContent shareContent) {
        if (!shareContent.hasTitle() && !shareContent.hasContent()) {
            return null;
        }

        TextObject textObject = new TextObject();
        if (shareContent.hasTitle()) {
            textObject.text = shareContent.getTitle();
        } else {
            textObject.text = shareContent.getContent();
        }
        return textObject;
    }

    /**
     * A link card is built only when a URL exists, and a missing title or description falls back
     * to the fixed game name. The thumbnail is the share image at 480x320, or the bundled icon,
     * compressed to JPEG at quality 80.
     */
    private MediaObject getWebpageObj(ShareContent shareContent) throws Exception {
        if (shareContent.hasUrl()) {
            WebpageObject mediaObject = new WebpageObject();
            // A fresh random identifier for each share.
            mediaObject.identify = UUID.randomUUID().toString();
            mediaObject.title = shareContent.hasTitle() ? shareContent.getTitle() : "Clash of Kings";
            mediaObject.description = shareContent.hasContent() ? shareContent.getContent() : "Clash of Kings";

            Bitmap bmp;
            if (shareContent.hasImage()) {
                bmp = Glide.with(mActivity).asBitmap().apply(
                        new RequestOptions().fitCenter()
                ).load(shareContent.getImage()).into(480, 320).get();
            } else {
                bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.cok_icon);
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, os);
            mediaObject.thumbData = os.toByteArray();
            mediaObject.actionUrl = shareContent.getUrl();
            return mediaObject;
        }
        return null;
    }

    public static boolean isEnable() {
        return ShareManager.isEnable();
    }

    /**
     * Validation failures are thrown on purpose so the single catch reports them as a failed
     * share. mShareContent is assigned only after the message builds, so a failed build leaves no
     * pending content.
     */
    private void shareMessageInner(final ShareContent sc) {
        try {
            if (!checkShareContent(sc)) {
                throw new IllegalArgumentException("Share content is null!!!");
            }

            if (WeiBoSdk.getInstance().getApi() == null) {
                throw new IllegalArgumentException("IWeiboShareAPI is null!!!");
            }

            WeiboMultiMessage message = wrapMultiRequest(sc);
            if (message == null) {
                throw new IllegalArgumentException("Wrap share request error!!!");
            }

            mShareContent = sc;
            WeiBoSdk.getInstance().getApi().shareMessage(mActivity, message, false);
        } catch (Throwable e) {
            Log.d(TAG, "onComplete", e);
            notifyShareResult(sc, ShareManager.SHARE_FAILED);
        }
    }

    /**
     * The session wake-up must finish before the share. onComplete moves the work to the executor
     * because building the message blocks on image loads; onError fails the share at once.
     */
    private void wakupSessionForShare(final ShareContent sc) {
        WeiBoSdk.getInstance().wakupSession(new WeiBoSdk.WeiBoCallback() {
            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete");
                ShareManager.sExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        shareMessageInner(sc);
                    }
                });
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError");
                notifyShareResult(sc, ShareManager.SHARE_FAILED);
            }
        });
    }

    /**
     * Any of the three parts may be null, but the message itself never is; an exception from an
     * image load propagates to shareMessageInner's catch.
     */
    private WeiboMultiMessage wrapMultiRequest(ShareContent sc) throws Exception {

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        weiboMultiMessage.textObject = getTextObj(sc);
        weiboMultiMessage.imageObject = getImageObj(sc);
        weiboMultiMessage.mediaObject = getWebpageObj(sc);
        return weiboMultiMessage;
    }

    @Override
    public void destroy() {
        super.destroy();
        mShareContent = null;
    }

    /**
     * Returns silently when the device is unsupported, the activity cannot receive callbacks, or
     * no API exists. SDK errors are only logged.
     */
    public void doResultIntent(Activity activity, Intent data) {
        if (!WeiBoSdk.isDeviceSupported()) {
            return;
        }
        if (!(activity instanceof WbShareCallback)) {
            return;
        }

        if (WeiBoSdk.getInstance().getApi() == null) {
            return;
        }
        try {
            WeiBoSdk.getInstance().getApi().doResultIntent(data, (WbShareCallback)activity);
        } catch (Throwable e) {
            Log.e(TAG, "doResultIntent", e);
        }
    }

    @Override
    protected int getDefaultType() {
        // Matches the type 3 that shareMessage passes to ShareContent.
        return 3;
    }

    @Override
    protected void handlerNotSupport(ShareContent sc) {
        Log.d(TAG, "Not support WeiBo share!!!!");
        // Shows the dialog and still reports failure, so the caller always gets a result.
        showUnSupportDialog("4100036");
        notifyShareResult(sc, ShareManager.SHARE_FAILED);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        WeiBoSdk.getInstance().init(activity);
    }

    /**
     * An exception from the installed check counts as not installed rather than propagating.
     */
    @Override
    protected boolean isSupport() {
        if (!WeiBoSdk.isDeviceSupported()) {
            return false;
        }

        if (WeiBoSdk.getInstance().getApi() == null) {
            return false;
        }

        boolean isInstalled;
        try {
            isInstalled = WeiBoSdk.getInstance().getApi().isWBAppInstalled();
        } catch (Throwable e) {
            Log.e(TAG, "isSupport", e);
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * The three result callbacks each notify at most once and then clear the pending content, so a
     * repeated callback reports nothing.
     */
    public void onWbShareCancel() {
        try {
            SDKLog.d(TAG, "onWbShareCancel");
            if (mShareContent != null) {
                notifyShareResult(mShareContent, ShareManager.SHARE_CANCEL);
            }
            mShareContent = null;
        } catch (Exception e) {
            Log.e(TAG, "onWbShareCancel", e);
        }
    }

    public void onWbShareFail() {
        try {
            SDKLog.d(TAG, "onWbShareFail");
            if (mShareContent != null) {
                notifyShareResult(mShareContent, ShareManager.SHARE_FAILED);
            }
            mShareContent = null;
        } catch (Exception e) {
            Log.e(TAG, "onWbShareFail", e);
        }
    }

    public void onWbShareSuccess() {
        try {
            SDKLog.d(TAG, "onWbShareSuccess");
            if (mShareContent != null) {
                notifyShareResult(mShareContent, ShareManager.SHARE_SUCCESS);
            }
            mShareContent = null;
        } catch (Exception e) {
            Log.e(TAG, "onResponse", e);
        }
    }

    @Override
    protected void shareInner(ShareContent sc) {
        if (isSupport()) {
            wakupSessionForShare(sc);
        } else {
            handlerNotSupport(sc);
        }
    }

	/**
	 * Wraps a title and a message into a type-3 ShareContent and runs the normal share flow.
	 */
	public void shareMessage(String title, String message) {
		share(new ShareContent(3, title, message, null, null));
	}
}
