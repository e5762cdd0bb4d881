/*
 * Shows a video as an overlay window, sized to a given rectangle or to the whole screen, added
 * directly through the activity's WindowManager above the activity's own content. showVideo runs a
 * fixed sequence: it creates and attaches the view, points it at the video's URI or path, then
 * registers itself as the view's listener. Stop, completion and error callbacks from the view all
 * route into release, which hides the skip control, detaches the window and fires the
 * onVideoPlayFinish hook. The attached view is held in mPlayerView, which is set to null once the
 * view is removed from the window.
 */
package com.dalrolio.chatservice.chatui.video.impl;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.chatui.video.IVideoInfo;
import com.dalrolio.chatservice.chatui.video.IVideoPlayer;
import com.dalrolio.chatservice.view.video.FullScreenVideoFloatView;
import com.dalrolio.chatservice.view.video.VideoPlayListener;

public class BaseVideoPlayer implements IVideoPlayer , VideoPlayListener{
    private final static String TAG="BaseVideoPlayer";
    /**
     * Set once the view has been detached; later removal attempts on this instance then return
     * early, so removeViewImmediate runs at most once.
     */
    private boolean mViewRemove=false;
    protected Activity mActivity;
    protected FullScreenVideoFloatView mPlayerView;
    protected IVideoInfo mIVideoInfo;
    @Override
    public void showVideo(Activity activity,IVideoInfo iVideoInfo){
        mActivity=activity;
        mIVideoInfo=iVideoInfo;
        addVideoToWindow();
        initVideoPlayer();
        addListener();
    }

    @Override
    public void skipVideo() {
        if(mPlayerView!=null){
            mPlayerView.stopVideo();
            removeVideoFromWindow();
        }
    }

    /**
     * Unlike skipVideo, this also drops the view reference even when removal was skipped, so later
     * pause, resume and play calls do nothing.
     */
    @Override
    public void stopVideo() {

        if(mPlayerView!=null){
            mPlayerView.stopVideo();
            removeVideoFromWindow();
        }
        mPlayerView =null;
    }
    @Override
    public void onPause(){
        if(mPlayerView!=null){
            mPlayerView.onPause();
        }
    }

    @Override
    public void onResume(){
        if(mPlayerView!=null){
            mPlayerView.onResume();
        }
    }
    @Override
    public boolean playVideo(){
        try{
            if(mPlayerView!=null){
                mPlayerView.playVideo();
                return true;
            }
        }catch (Exception e){
            SDKLog.e(TAG,"playVideo err:" ,e);
        }
        return false;
    }

    /**
     * 创建视频view
     */
    protected FullScreenVideoFloatView createPlayView(Activity activity){
        FullScreenVideoFloatView playerView=null;
        try {
            playerView = (FullScreenVideoFloatView) LayoutInflater.from(activity).inflate(R.layout.chat_ui_full_screen_video,null);
            playerView.setShowLoadEnable(false);
            playerView.setShowPlayEnable(false);
            // With no video info, every skip option is off and the start offset is 0.
            playerView.setShowSkipEnable(mIVideoInfo!=null&&mIVideoInfo.isSkipEnable());
            playerView.setShowControllerEnable(false);
            playerView.setShowSkipTvEnable(mIVideoInfo!=null&&mIVideoInfo.isSkipTvEnable());
            playerView.setSkipStartOffset(mIVideoInfo==null?0:mIVideoInfo.getSkipStartOffset());
            playerView.setSkipAlwaysShow(mIVideoInfo!=null&&mIVideoInfo.isSkipAlwaysShow());
        }catch (Exception e){
            SDKLog.e(TAG,"createPlayView err:" ,e);
            // A failed inflate or cast yields null rather than a partly configured view.
            return null;
        }
        return playerView;
    }
    /**
     * 加载视频 到windowview
     */
    protected void addVideoToWindow() {
        try{
            // Nothing is shown when the info says the video can't play or the activity fails
            // UIManager's check.
            if (mIVideoInfo == null || !mIVideoInfo.isCanPlay() || !UIManager.checkActivity(mActivity)) {
                return;
            }
            mPlayerView=createPlayView(mActivity);
            View decorView = null;
            WindowManager windowManager = mActivity.getWindowManager();
            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Not-focusable plus not-touch-modal lets key input, and touches outside the window's
            // bounds, reach the windows behind it; the layout flags let it extend over the status
            // bar and screen edges.
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    |WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    |WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    |WindowManager.LayoutParams.FLAG_FULLSCREEN
                    |WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            lp.gravity = Gravity.START|Gravity.TOP; // 调整悬浮窗口至左上角
            lp.format = PixelFormat.RGBA_8888;
            // With START|TOP gravity, x and y are offsets from the top-left corner: a rect of (0,
            // 100, 720, 505) gives a 720x405 window placed 100 pixels down.
            final Rect contentRect = mIVideoInfo.getVideoRect();
            if (contentRect != null && contentRect.width() > 0 && contentRect.height() > 0) {
                lp.width = contentRect.width();
                lp.height = contentRect.height();
                lp.x = contentRect.left;
                lp.y = contentRect.top;
                SDKLog.d(TAG, "addVideoToWindow contentRect=" + contentRect);
            } else {
                // A missing or empty rect falls back to the decor view's size, or to MATCH_PARENT
                // for any side that is still 0 because the decor has not been laid out yet.
                decorView = mActivity.getWindow().getDecorView();
                lp.width = decorView.getWidth()>0?decorView.getWidth():WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = decorView.getHeight()>0?decorView.getHeight():WindowManager.LayoutParams.MATCH_PARENT;
                SDKLog.d(TAG, "addVideoToWindow fallback decor=" + lp.width + "x" + lp.height);
            }
            windowManager.addView(mPlayerView, lp);
        }catch (Exception e){
            SDKLog.e(TAG,"addVideoToWindow err:" ,e);
            // Any failure here, including addView being refused, goes through onPlayError and so
            // through release.
            onPlayError();
        }
    }

    /**
     * 设置视频地址
     */
    private void initVideoPlayer() {

        try{
        	if (mIVideoInfo == null || !mIVideoInfo.isCanPlay()) {
                return;
            }
            // A URI takes priority; the path is only read when the URI is null, and an empty path
            // is treated as an error that ends in release.
            final Uri uri= mIVideoInfo.getVideoUri();
            if(uri==null){
                String path = mIVideoInfo.getVideoPath();
                if (TextUtils.isEmpty(path)) {
                    throw new IllegalArgumentException("Not found video!");
                }
                SDKLog.d(TAG, "path:" + path);
                mPlayerView.setVideoURI(path);
            }else{
                SDKLog.d(TAG, "uri:" + uri);
                mPlayerView.setVideoURI(uri);
            }

        }catch (Exception e){
            SDKLog.d(TAG,"initVideoPlayer err:" ,e);
            onPlayError();
        }
    }
    /**
     * 释放视频<br>
     * 重写此方法时请调用super，以便正确地释放资源
     */
    protected void removeVideoFromWindow() {
       SDKLog.d(TAG, "removeVideoFromWindow");
        try{
            if(!UIManager.checkActivity(mActivity)||mViewRemove){
                return;
            }
            if(mPlayerView!=null){
                SDKLog.d(TAG, "removeVideoFromWindow");
                // removeViewImmediate detaches synchronously, so the view is gone before this
                // method returns.
                mActivity.getWindowManager().removeViewImmediate(mPlayerView);
                mViewRemove=true;
                mPlayerView=null;
            }
        }catch (Exception e){
            SDKLog.e(TAG,"removeVideoFromWindow err:" ,e);
        }
    }
    @Override
    public void onPlayStart() {
        SDKLog.d(TAG,"onPlayStart");
    }
    @Override
    public void onPlayStop() {
        // Stop, completion and error are handled the same way: each tears the window down through
        // release.
        release();
    }
    @Override
    public void onPlayComplete() {
        release();
    }
    @Override
    public void onPlayError() {
        release();
    }

    @Override
    public void onPlayPrepared() {

    }

    /** 视频播放结束回调 **/
    public void onVideoPlayFinish() {

    }

    /**
     * A repeat call detaches nothing more, because removeVideoFromWindow checks mViewRemove.
     */
    public void release(){
        SDKLog.d(TAG,"release");
        hideSkipView();

        removeVideoFromWindow();
        onVideoPlayFinish();
        removeListener();
    }

    private void hideSkipView() {
        if(mPlayerView!=null){
            mPlayerView.setSkipViewVisibility(false);
        }
    }

    private void removeListener(){
        if(mPlayerView!=null){
            mPlayerView.setListener(null);

        }
    }

    private void addListener(){
        if(mPlayerView!=null){
            mPlayerView.setListener(this);
        }
    }
}
