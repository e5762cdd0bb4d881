package com.dalrolio.chatservice.chatui.video.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalrolio.chatservice.chatui.video.IVideoInfo;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniWrapper;
import com.dalrolio.chatservice.util.GameSurfaceHost;
import com.dalrolio.chatservice.util.GameSurfaceHostHelper;
import com.dalrolio.chatservice.view.video.FullScreenVideoFloatView;

public class PlayerGuideVideoPlayer extends BaseVideoPlayer {
	/**
	 * code is the value sent to native through playNewPlayerGuideVideoFinish, so existing numbers
	 * must stay stable.
	 */
	public enum PGVideoCode{
		UNKNOW("Unknow",0),SWITCHOFF("SwitchOff",1),VIDEO_NOT_FOUND("Video lost",2), COMPLETE("Video play finish", 3),USER_SKIPED("User skiped",4);
		public String reason="";
		public int code;
		//构造器默认也只能是private, 从而保证构造函数只能在内部使用
		PGVideoCode(String reason, int code) {
			this.reason = reason;
			this.code = code;
		}
	}
	private final String TAG= "PlayerGuideVideoPlayer";
	
	@Override
	public void showVideo(Activity activity, IVideoInfo iVideoInfo) {
		super.showVideo(activity,iVideoInfo);
	}

	/**
	 * Called from release() after the video window has been removed, so the surface resync runs
	 * with the window gone.
	 */
	@Override
	public void onVideoPlayFinish() {
		GameSurfaceHost host = GameSurfaceHostHelper.currentHost();
		if (host != null) {
			host.requestSurfaceResyncAfterGuideVideo();
		}
	}

	@Override
	public void onPlayError() {
		// Every failure, including a missing video source, reaches native as UNKNOW, after the
		// window is released.
		super.onPlayError();
		ECGNativeJniWrapper.playNewPlayerGuideVideoFinish(PGVideoCode.UNKNOW.code);
	}

	@Override
    protected FullScreenVideoFloatView createPlayView(Activity activity){
        FullScreenVideoFloatView playerView=super.createPlayView(activity);
        if(playerView!=null){
        	playerView.setVideoScaleMode(1);
        }
        return playerView;

    }

	@Override
	public void onPlayPrepared() {
		super.onPlayPrepared();
	}

    @Override
	public void onPlayStart() {
    	super.onPlayStart();
	}

	@Override
    public void onPlayComplete() {
		super.onPlayComplete();
		// Native hears COMPLETE only after release has run.
		ECGNativeJniWrapper.playNewPlayerGuideVideoFinish(PGVideoCode.COMPLETE.code);
    }
    
	/**
	 * With confirmation on, or no video info, nothing is released until the user answers.
	 * Confirming releases and reports USER_SKIPED; declining resumes playback. Without
	 * confirmation the skip happens at once.
	 */
	@Override
    public void onPlayStop() {
       if(mIVideoInfo == null || mIVideoInfo.isSkipConfirm()){
    	   AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    	   builder.setMessage(LanguageManager.getLangByKey("683812"));
    	   builder.setPositiveButton(LanguageManager.getLangByKey("52044955"), new DialogInterface.OnClickListener() {
    	       public void onClick(DialogInterface dialog, int which) {
    	    	   // Release before notifying native, the same order as completion.
    	    	   release();
    	   			ECGNativeJniWrapper.playNewPlayerGuideVideoFinish(PGVideoCode.USER_SKIPED.code);
    	       }
    	   });
    	   builder.setNegativeButton(LanguageManager.getLangByKey("52044956"), new DialogInterface.OnClickListener() {
    	       public void onClick(DialogInterface dialog, int which) {
    	           dialog.cancel();//用户取消，按原方式继续使用视频
    	           if(mPlayerView!=null){
    	               mPlayerView.onResume();
    	           }
    	       }
    	   });
    	   builder.show();
       }else{
    	   release();
			ECGNativeJniWrapper.playNewPlayerGuideVideoFinish(PGVideoCode.USER_SKIPED.code);
       }
    }
	
}
