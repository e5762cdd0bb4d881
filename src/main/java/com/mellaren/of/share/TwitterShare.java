/*
 * Shares a ShareContent to Twitter through the Twitter SDK and reports the outcome through
 * notifyShareResult. shareInner checks the feature switch, SDK support, the content and whether
 * the Twitter app is installed, then wakes a session. On success the work moves to
 * ShareManager.sExecutor, where shareAfterLogin builds a TweetComposer intent, downloading any
 * remote image first, and posts only the activity launch to the UI thread. mCurrentShare holds the
 * content in flight until onActivityResult or notifyShareResult(Context, Intent) reports it and
 * clears it, so only one pending share is tracked at a time.
 */
package com.mellaren.of.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellaren.of.twitter.ImageHelper;
import com.mellaren.of.twitter.TwitterSdk;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.URL;

public class TwitterShare extends BaseShare {

    private static final String TAG = "TwitterShare";
    private static final int REQUEST_CODE_TWITTER = 120001;
    private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    /**
     * Set just before the intent is launched and nulled by whichever result path fires first; a
     * second share started before a result arrives replaces it.
     */
    private ShareContent mCurrentShare;
    private ComposerActivity.Builder getShareContent(TwitterSession session, ShareContent shareContent) throws Exception{
        ComposerActivity.Builder builder = new ComposerActivity.Builder(mActivity);
        builder.session(session);
        StringBuffer sb = new StringBuffer();
        if (shareContent.hasTitle()){
            sb.append(shareContent.getTitle());
        }
        if (shareContent.hasContent()){
            if (sb.length() > 0){
                sb.append(' ');
            }
            sb.append(shareContent.getContent());
        }
        if (shareContent.hasUrl()){
            if (sb.length() > 0){
                sb.append(' ');
            }
            sb.append(shareContent.getUrl());
        }
        builder.text(sb.toString());

        if (shareContent.hasImage()){
            builder.image(queryImageUri(shareContent.getImage(),false));
        }
        return builder;
    }

    /**
     * Only one text is sent, the title when present and the content otherwise, and the URL goes
     * separately; a malformed URL makes new URL throw, which shareForApp turns into SHARE_FAILED.
     * The image uses a content URI because another app must read the file.
     */
    private TweetComposer.Builder getShareContentForApp(ShareContent shareContent) throws Exception{
        TweetComposer.Builder builder = new TweetComposer.Builder(mActivity);

        if (shareContent.hasTitle() || shareContent.hasContent()){
            String content = shareContent.hasTitle() ? shareContent.getTitle() : shareContent.getContent();
            builder.text(content);
        }

        if (shareContent.hasUrl()){
            builder.url(new URL(shareContent.getUrl()));
        }

        if (shareContent.hasImage()){
            builder.image(queryImageUri(shareContent.getImage(),true));
        }
        return builder;
    }

    private boolean isInstallApp(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent, so the catch
            // is the normal not-installed path.
            PackageInfo packageInfo = pm.getPackageInfo(TWITTER_PACKAGE_NAME, 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            // 抛出找不到的异常，说明该程序已经被卸载
            return false;
        }
    }

    private Uri queryImageUri(String imageUrl,boolean useFileProvider) throws Exception{
        Context context = mActivity.getApplicationContext();
        // get() blocks the calling thread until Glide delivers the bitmap, fitted within 1280 by
        // 720 keeping its aspect ratio; in shareInner's flow this is the ShareManager executor
        // thread.
        if (isHttp(imageUrl)){
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .apply(new RequestOptions().fitCenter())
                    .load(imageUrl)
                    .into(1280,720).get();
            String asImageFile = ImageHelper.saveImageToFile(context, bitmap);
            if (TextUtils.isEmpty(asImageFile)){
                throw new IllegalArgumentException("Share imageUrl: "+imageUrl+" not found!!!");
            }
            imageUrl = asImageFile;
        }
        Log.d(TAG,"imageUrl:"+imageUrl);
        File imageFile = new File(imageUrl);
        if (!imageFile.exists()) {
            throw new IllegalArgumentException("Share image file not exists!!!");
        }
        Uri imageUri = null;
        if (useFileProvider) {
            // The authority must match a provider declared for this app; getUriForFile throws
            // IllegalArgumentException when the file lies outside that provider's configured
            // paths.
            imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
        }else {
            imageUri = Uri.fromFile(imageFile);
        }
        if (imageUri == null) {
            throw new IllegalArgumentException("Share image uri not found!!!");
        }
        Log.d(TAG,"imageUri:"+imageUri.toString());
        return imageUri;
    }

    /**
     * Runs on the executor thread after a successful session wake-up and checks the app once more;
     * without it the unsupported dialog is shown and SHARE_FAILED reported.
     */
    private void shareAfterLogin(final TwitterSession session, final ShareContent content){
        if (isInstallApp(mActivity)){
            shareForApp(content);
        }else {
            //not support
            handlerNotSupport(content);
        }
    }

    private void shareForApp(ShareContent content){
        Log.d(TAG,"shareForApp");
        if (!TwitterSdk.isSupportTwitter()){
            SDKLog.d(TAG,"twitter is not support");
            return;
        }

        // Builder work, including any image download, happens on the current thread; only
        // createIntent and the launch are posted to the UI thread, and a failure on either side
        // reports SHARE_FAILED.
        try {
            final TweetComposer.Builder builder = getShareContentForApp(content);
            mCurrentShare = content;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        checkActivity(mActivity);
                        Intent intent = builder.createIntent();
                        mActivity.startActivityForResult(intent, REQUEST_CODE_TWITTER);
                    } catch (Exception e) {
                        Log.e(TAG,"shareInner",e);
                        notifyShareResult(content, ShareManager.SHARE_FAILED);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG,"shareInner",e);
            notifyShareResult(content, ShareManager.SHARE_FAILED);
        }
    }

    /**
     * Launched with startActivity, so no activity result comes back; the upload actions handled in
     * notifyShareResult(Context, Intent) are the result path for this composer.
     */
    private void shareForComposer(TwitterSession session, ShareContent shareContent){
        Log.d(TAG,"shareForComposer");
        if (!TwitterSdk.isSupportTwitter()){
            SDKLog.d(TAG,"twitter is not support");
            return;
        }

        try {
            final ComposerActivity.Builder builder = getShareContent(session,shareContent);
            mCurrentShare = shareContent;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        checkActivity(mActivity);
                        Intent intent = builder.createIntent();
                        mActivity.startActivity(intent);

                    } catch (Exception e) {
                        Log.e(TAG,"shareInner",e);
                        notifyShareResult(shareContent, ShareManager.SHARE_FAILED);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG,"shareInner",e);
            notifyShareResult(shareContent, ShareManager.SHARE_FAILED);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mCurrentShare = null;
    }

    @Override
    protected int getDefaultType() {
        return 6;
    }

    @Override
    protected void handlerNotSupport(ShareContent content) {
        showUnSupportDialog("4100046");
        notifyShareResult(content,ShareManager.SHARE_FAILED);
    }

    @Override
    public void init(Activity activity){
        super.init(activity);
        if (!TwitterSdk.isSupportTwitter()){
            SDKLog.d(TAG,"twitter is not support");
            return;
        }
        TwitterSdk.initialize(activity);
    }

    @Override
    protected boolean isSupport() {
        // Installation is decided in shareInner and shareAfterLogin instead.
        return true;
    }

    /**
     * The upload-success action gives 1, upload-failure gives 2 and any other non-empty action
     * gives 3. The code is reported for mCurrentShare, which is null if nothing is pending or the
     * other path already reported.
     */
    public void notifyShareResult(Context context, Intent intent){
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction())){
            Log.d(TAG,"TwitterReceiver onReceive is null!!!");
            return;
        }
        Log.d(TAG,"notifyShareResult action:"+intent.getAction());
        int code = 2;
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())){
            code = 1;
        }else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())){
            code = 2;
        }else {
            code = 3;
        }

        notifyShareResult(mCurrentShare, code);
        mCurrentShare = null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent intent){
        Log.d(TAG,"onActivityResult requestCode:"+requestCode+", resultCode:"+resultCode);
        // Returns true only for REQUEST_CODE_TWITTER so the caller knows the result was consumed;
        // RESULT_OK maps to 1 and any other result code, cancel included, to 2.
        if (REQUEST_CODE_TWITTER == requestCode){
            ShareContent shareContent = mCurrentShare;
            final int result = (resultCode == Activity.RESULT_OK ? 1 : 2);
            notifyShareResult(shareContent, result);
            mCurrentShare = null;
            return true;
        }
        return false;
    }

    @Override
    protected void shareInner(final ShareContent content) {
        try {

            // A disabled switch or unsupported SDK returns silently with no result reported, while
            // invalid content throws into the catch below and yields SHARE_FAILED.
            if (!SwitchManager.isEnable("share_twitter")){
                Log.d(TAG,"Twitter is disable!!!");
                return;
            }
            if (!TwitterSdk.isSupportTwitter()){
                SDKLog.d(TAG,"twitter is not support");
                return;
            }
            if (!checkShareContent(content)){
                throw new IllegalArgumentException("Share content is null!!!");
            }

            if (isInstallApp(mActivity)){
                TwitterSdk.wakeUpSession(new TwitterSdk.Callback() {
                    @Override
                    public void failure(){
                        Log.d(TAG,"Twitter login failure");
                        notifyShareResult(content, ShareManager.SHARE_FAILED);
                    }

                    @Override
                    public void success(final TwitterSession session) {
                        Log.d(TAG,"Twitter login success");
                        // Hands over to the executor so the image download and builder work leave
                        // the callback's thread.
                        ShareManager.sExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                shareAfterLogin(session,content);
                            }
                        });
                    }
                });
            }else {
                handlerNotSupport(content);
            }
        }catch (Exception e){
            Log.e(TAG,"shareInner",e);
            notifyShareResult(content,ShareManager.SHARE_FAILED);
        }
    }
}
