/*
 * Shares content either to Facebook's share dialog or to Messenger as a generic template.
 * shareInner runs on the share thread, validates the content, stores it in mShareContent and picks
 * a path by type. Each path builds the SDK content on that thread, which can block on an image
 * download, and then posts to the main thread to create the dialog, register its callback and show
 * it. Cancel, error, success, an unsupported dialog and thrown exceptions all end in
 * notifyShareResult with the matching ShareManager result code. mActivity must already be set by
 * init, since Glide and both dialogs use it.
 */
package com.mellaren.of.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrolio.chatservice.model.LanguageManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMessengerActionButton;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.ext.Native;
import org.dalvaria.IF.IF;

public class FacebookShare extends BaseShare {

    private static final String TAG = "FacebookShare";
    private static final String PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";

    private ShareContent mShareContent;

    protected FacebookShare() {

    }

    /**
     * Builds the single element of the Messenger template. A url becomes a button titled with
     * urlTitle or, when that is empty, with the text for language key "140541". With a title, the
     * title is the heading and content the subtitle; without one, content becomes the heading.
     * Example: an empty title and content "Join me" give the heading "Join me" and no subtitle.
     */
    private ShareMessengerGenericTemplateElement getMessengerShareContent(ShareContent shareContent) {
        ShareMessengerGenericTemplateElement.Builder builder = new ShareMessengerGenericTemplateElement.Builder();
        if (shareContent.hasUrl()) {
            String title = shareContent.getUrlTitle();
            if (TextUtils.isEmpty(title)) {
                title = LanguageManager.getLangByKey("140541");
            }

            ShareMessengerActionButton button = new ShareMessengerURLActionButton.Builder()
                    .setTitle(title)
                    .setUrl(Uri.parse(shareContent.getUrl()))
                    .build();
            builder.setButton(button);
        }

        if (shareContent.hasTitle()) {
            builder.setTitle(shareContent.getTitle());
            builder.setSubtitle(shareContent.getContent());
        } else {
            builder.setTitle(shareContent.getContent());
        }

        if (shareContent.hasImage()) {
            builder.setImageUrl(Uri.parse(shareContent.getImage()));
        }

        return builder.build();
    }

    /**
     * A url takes priority: content with both a url and an image becomes a link post that uses the
     * image as its preview, and only image-only content is downloaded as a photo. Content with
     * neither throws, which shareInner turns into SHARE_FAILED.
     */
    private com.facebook.share.model.ShareContent getShareContent(ShareContent shareContent) throws Exception {
        if (shareContent.hasUrl()) {
            return wrapLinkContent(shareContent);
        }

        if (shareContent.hasImage()) {
            return wrapPhotoContent(shareContent);
        }

        throw new UnsupportedOperationException("Not support share!!!!");
    }

    private void notifyFacebookNotInstall() {
        Native.postNotification("fb_app_not_install", null);
    }

    private void notifyMessagerNotInstall() {

    }

    /**
     * Must run on the main thread because the dialog is created and shown here. The callback is
     * registered with IF's callback manager, so results arrive only through that manager. Cancel
     * maps to SHARE_CANCEL (3), error to SHARE_FAILED (2) and success to SHARE_SUCCESS (1).
     */
    private void shareMessengerOnUIThread(final ShareContent shareContent, ShareMessengerGenericTemplateContent content) {
        Log.d(TAG, "shareMessengerOnUIThread");
        try {
            MessageDialog dialog = new MessageDialog(mActivity);
            dialog.registerCallback(IF.getInstance().getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                @Override
                public void onCancel() {
                    Log.d(TAG, "share Messenger onCancel");
                    notifyShareResult(shareContent, ShareManager.SHARE_CANCEL);
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d(TAG, "share Messenger onError", error);
                    notifyShareResult(shareContent, ShareManager.SHARE_FAILED);
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d(TAG, "share Messenger onSuccess" + result);
                    notifyShareResult(shareContent, ShareManager.SHARE_SUCCESS);
                }
            });

            // When the SDK reports it cannot show this content, handlerNotSupport shows a dialog
            // and reports failure, so the caller still gets a result.
            if (dialog.canShow(content)) {
                Log.d(TAG, "share Messenger show share content");
                dialog.show(content);
            } else {
                handlerNotSupport(shareContent);
            }
        } catch (Exception e) {
            Log.d(TAG, "shareMessengerOnUIThread", e);
            notifyShareResult(shareContent, ShareManager.SHARE_FAILED);
        }
    }

    /**
     * getShareContent runs here, on the share thread, because a photo share downloads the image
     * synchronously; only the finished content crosses to the main thread. Its exceptions
     * propagate to shareInner, which reports SHARE_FAILED.
     */
    private void shareToFacebook(final ShareContent shareContent) throws Exception {
        final com.facebook.share.model.ShareContent content = getShareContent(shareContent);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareToFacebookOnUIThread(shareContent, content);
            }
        });
    }

    /**
     * Same flow and result mapping as the Messenger path, but through ShareDialog; a failure while
     * building or showing the dialog reports SHARE_FAILED rather than escaping the main-thread
     * runnable.
     */
    private void shareToFacebookOnUIThread(final ShareContent shareContent, com.facebook.share.model.ShareContent content) {
        try {
            ShareDialog dialog = new ShareDialog(mActivity);
            dialog.registerCallback(IF.getInstance().getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                @Override
                public void onCancel() {
                    Log.d(TAG, "share Facebook onCancel");
                    notifyShareResult(shareContent, ShareManager.SHARE_CANCEL);
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d(TAG, "share Facebook onError", error);
                    notifyShareResult(shareContent, ShareManager.SHARE_FAILED);
                }

                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.d(TAG, "share Facebook onSuccess" + result);
                    notifyShareResult(shareContent, ShareManager.SHARE_SUCCESS);
                }
            });

            if (dialog.canShow(content)) {
                Log.d(TAG, "share Facebook show share content");
                dialog.show(content);
            } else {
                handlerNotSupport(shareContent);
            }
        } catch (Exception e) {
            Log.d(TAG, "shareToFacebookOnUIThread", e);
            notifyShareResult(shareContent, ShareManager.SHARE_FAILED);
        }
    }

    /**
     * imageShowType 1 selects a square image ratio; any other value, including the default 0,
     * stays horizontal. The template is bound to PAGE_ID. Building happens on the share thread and
     * only showing is posted to the main thread.
     */
    private void shareToMessenger(final ShareContent shareContent) {
        Log.d(TAG, "shareToMessenger");
        ShareMessengerGenericTemplateElement element = getMessengerShareContent(shareContent);
        ShareMessengerGenericTemplateContent.ImageAspectRatio type = ShareMessengerGenericTemplateContent.ImageAspectRatio.HORIZONTAL;
        if (shareContent.getImageShowType() == 1) {
            type = ShareMessengerGenericTemplateContent.ImageAspectRatio.SQUARE;
        }
        final ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
                .setPageId(PAGE_ID)
                .setImageAspectRatio(type)
                .setGenericTemplateElement(element).build();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareMessengerOnUIThread(shareContent, content);
            }
        });
    }

    /**
     * A missing title or description falls back to fixed text, and the image, when present, is
     * only a preview. The null return for a missing url is not reached through getShareContent,
     * which checks hasUrl first.
     */
    private com.facebook.share.model.ShareContent wrapLinkContent(ShareContent shareContent) {
        if (!shareContent.hasUrl()) {
            return null;
        }

        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        builder.setContentUrl(Uri.parse(shareContent.getUrl()));
        if (shareContent.hasTitle()) {
            builder.setContentTitle(shareContent.getTitle());
        } else {
            builder.setContentTitle("Clash of Kings");
        }

        if (shareContent.hasContent()) {
            builder.setContentDescription(shareContent.getContent());
        } else {
            builder.setContentDescription("Clash of Kings");
        }

        if (shareContent.hasImage()) {
            builder.setImageUrl(Uri.parse(shareContent.getImage()));
        }

        return builder.build();
    }

    /**
     * Glide loads the image from its string, scales it with fitCenter to fit within 1000x1000
     * while keeping its aspect, and get() blocks until decoding finishes or throws. Example: a
     * 2000x1000 image comes back at about 1000x500. Because it blocks, this call must stay on the
     * share thread.
     */
    private com.facebook.share.model.ShareContent wrapPhotoContent(ShareContent shareContent) throws Exception {
        if (!shareContent.hasImage()) {
            return null;
        }

        Bitmap bitmap = Glide.with(mActivity)
                .asBitmap()
                .apply(new RequestOptions().fitCenter())
                .load(shareContent.getImage())
                .into(1000, 1000)
                .get();

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        return new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
    }

    @Override
    protected int getDefaultType() {
        return ShareManager.SHARE_FACEBOOK;
    }

    @Override
    protected void handlerNotSupport(ShareContent content) {
        // The Facebook type shows the dialog for language key "132198" and posts the native
        // "fb_app_not_install" notification; every other type shows key "650009" instead. Both
        // branches then report SHARE_FAILED. The dialog is posted to the main thread, so this
        // method can be called from either thread.
        if (content.getType() == ShareManager.SHARE_FACEBOOK) {
            showUnSupportDialog("132198");
            notifyFacebookNotInstall();
        } else {
            showUnSupportDialog("650009");
            notifyMessagerNotInstall();
        }
        notifyShareResult(content, ShareManager.SHARE_FAILED);
    }

    @Override
    protected boolean isSupport() {
        return true;
    }

    /**
     * Null or empty content and any type other than Facebook (1) or Messenger (7) become
     * exceptions, so that the single catch reports SHARE_FAILED for all of them.
     */
    @Override
    protected void shareInner(ShareContent shareContent) {
        try {
            if (!checkShareContent(shareContent)) {
                throw new IllegalArgumentException("Share content is null!!!");
            }

            // Private and written only here, holding the content of the most recent share.
            mShareContent = shareContent;
            if (shareContent.getType() == ShareManager.SHARE_FACEBOOK) {
                shareToFacebook(shareContent);
            } else if (shareContent.getType() == ShareManager.SHARE_MESSAGER) {
                shareToMessenger(shareContent);
            } else {
                throw new UnsupportedOperationException("Share type not support.");
            }
        } catch (Exception e) {
            Log.d(TAG, "shareInner", e);
            notifyShareResult(shareContent, ShareManager.SHARE_FAILED);
        }
    }

}
