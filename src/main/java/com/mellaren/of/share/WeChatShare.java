/*
 * Sends a ShareContent to WeChat through the open SDK's IWXAPI and matches the asynchronous reply
 * back to it. init creates the API object; shareInner checks that WeChat is installed, then
 * shareMessage converts the content to a WXMediaMessage, stores it in mShareMap under a new
 * transaction id and calls sendReq. The reply enters through onShareResult(BaseResp), which looks
 * the transaction up, removes it and reports success or cancel. The sendMessage overloads build
 * the content and go through share.
 */
package com.mellaren.of.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mellaren.of.weixin.WeixinUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.dalvaria.IF.IF;

public class WeChatShare extends BaseShare {

    private static final String TAG = "WeChatShare";
    public static final int TYPE_SESSION = 0;
    public static final int TYPE_TIMELINE = 1;
    private IWXAPI mApi;
    /**
     * An entry lives from just before sendReq until its reply arrives, sendReq fails or destroy
     * clears the map.
     */
    private HashMap<String,ShareContent> mShareMap = new HashMap<>();
    private String mApiKey = "YOUR_WECHAT_APP_ID";

    protected WeChatShare(){
    }

    /**
     * One media object is chosen by priority: a URL gives a web page with a fallback title when
     * none is set, otherwise an image is loaded with a blocking get() fitted within 1000 by 1000,
     * otherwise the title, otherwise the content, as plain text. Title and description are copied
     * in every case.
     */
    private WXMediaMessage getShareContent(ShareContent shareContent) throws Exception{
        WXMediaMessage message = new WXMediaMessage();
        message.title = shareContent.getTitle();
        message.description = shareContent.getContent();
        if (shareContent.hasUrl()) {
            if (TextUtils.isEmpty(message.title)){
                message.title="Clash of Kings";
            }
            WXWebpageObject webPage = new WXWebpageObject(shareContent.getUrl());
            message.mediaObject = webPage;
        }else if (shareContent.hasImage()){
            Bitmap bitmap = Glide.with(mActivity)
                    .asBitmap()
                    .apply(new RequestOptions().fitCenter())
                    .load(shareContent.getImage())
                    .into(1000, 1000).get();
            WXImageObject imageObj = new WXImageObject(bitmap);
            message.mediaObject = imageObj;
        }else if (shareContent.hasTitle()){
            WXTextObject textObj = new WXTextObject(shareContent.getTitle());
            message.mediaObject = textObj;
        }else {
            WXTextObject textObj = new WXTextObject(shareContent.getContent());
            message.mediaObject = textObj;
        }
        return message;
    }

    public static boolean isEnable(){
        return ShareManager.isEnable();
    }

    private void shareMessage(ShareContent shareContent){
        try {
            if (!checkShareContent(shareContent)){
                throw new IllegalArgumentException("Share content is null!!!");
            }

            if (mApi == null){
                throw new IllegalArgumentException("IWXAPI is null!!!");
            }
            WXMediaMessage message = getShareContent(shareContent);
            Log.d(TAG,"sendMessage content:"+shareContent.toString());
            IF.isSharing  = true;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareManager.buildTransactionId(shareContent.getType());
            req.message = message;
            // Traced from sendMessage, TYPE_TIMELINE becomes type 4 through wrapType and so scene
            // 1; every other type gives scene 0.
            if (4 == shareContent.getType()){
                req.scene = 1;
            }else {
                req.scene = 0;
            }
            Log.d(TAG,"sendMessage transaction:"+req.transaction);
            // Stored before sendReq so the reply can find it; removed again if sendReq returns
            // false, which then reports SHARE_FAILED like every other exception here.
            mShareMap.put(req.transaction,shareContent);
            if (!mApi.sendReq(req)){
                mShareMap.remove(req.transaction);
                throw new Exception("WeChat sendReq failed!!!");
            }
        }catch (Exception e){
            notifyShareResult(shareContent, ShareManager.SHARE_FAILED);
        }
    }

    /**
     * TYPE_SESSION and any value other than TYPE_TIMELINE map to 2, the same as getDefaultType.
     */
    private int wrapType(int type){
        if (type == TYPE_TIMELINE){
            return 4;
        }else {
            return 2;
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        // Replies arriving after destroy find no match and report nothing.
        mShareMap.clear();
        mApi = null;
    }

    public IWXAPI getApi() {
        return mApi;
    }

    @Override
    protected int getDefaultType() {
        return 2;
    }

    @Override
    protected void handlerNotSupport(final ShareContent content) {
        Log.d(TAG,"Not support WeChat share!!!!");
        showUnSupportDialog("132221");
        notifyShareResult(content,ShareManager.SHARE_FAILED);
    }

    @Override
    public void init(Activity activity){
        super.init(activity);
        mApiKey = WeChatKeyManager.getApiKey(activity);
        mApi = WXAPIFactory.createWXAPI(activity, mApiKey);
    }

    @Override
    protected boolean isSupport() {
        // False until init has created mApi, or when WeChat is not installed.
        return (mApi != null) ? mApi.isWXAppInstalled() : false;
    }

    public void onShareResult(BaseResp resp){
        Log.d(TAG,"onShareResult");
        try {
            // When ShareManager is disabled the reply goes to WeixinUtil and mShareMap is left
            // untouched.
            if (!isEnable()){
                WeixinUtil.onShareResult(resp);
                return;
            }

            if (resp == null){
                throw new IllegalArgumentException("Share resp is null!!!");
            }
            Log.d(TAG,"onShareResult errCode:"+resp.errCode+" type: "+resp.getType()+" transaction:"+resp.transaction);
            onShareResult(resp.transaction,resp.errCode);
        }catch (Exception e){
            Log.e(TAG,"onShareResult",e);
        }
    }

    public void onShareResult(String transaction,int errorCode){
        try {
            Log.d(TAG,"onShareResult errCode:"+errorCode+" transaction:"+transaction);
            // Removal reports each transaction at most once; an unknown or repeated transaction
            // throws and is only logged. Error codes other than OK and user cancel consume the
            // entry without reporting a result.
            ShareContent shareContent = mShareMap.remove(transaction);
            if (shareContent == null){
                throw new IllegalArgumentException("Not match share for callback");
            }
            // 分享结果需要做出判断再显示
            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK:
                    notifyShareResult(shareContent, ShareManager.SHARE_SUCCESS);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    notifyShareResult(shareContent, ShareManager.SHARE_CANCEL);
                    break;
            }
        }catch (Exception e){
            Log.e(TAG,"onShareResult",e);
        }
    }

    public void sendMessage(String title,String url,int type){
        share(new ShareContent(wrapType(type),title,null,url));
    }

    public void sendMessage(String title,String content,String url,int type){
        share(new ShareContent(wrapType(type),title,content,url,null));
    }

    /**
     * init overwrites this with the key from WeChatKeyManager, and a key set after init does not
     * change the already created mApi.
     */
    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    @Override
    protected void shareInner(ShareContent content) {
        if (isSupport()){
            shareMessage(content);
        }else {
            handlerNotSupport(content);
        }
    }
}
