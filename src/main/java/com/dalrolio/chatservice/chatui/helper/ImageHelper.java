/*
 * Saves an image file into the device's media store on behalf of an activity and reports success
 * through a Listener. insertImage hops to the activity's UI thread, where the write-storage
 * permission is checked; with the permission the insert runs as a ThreadExecutorWrapper task,
 * otherwise the permission is requested and no result is reported. The listener may therefore be
 * called on the caller's thread, on the executor thread, or not at all.
 */
package com.dalrolio.chatservice.chatui.helper;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.thread.ThreadExecutorWrapper;

import java.io.FileNotFoundException;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageHelper {

    private static final String TAG = "ImageHelper";
    /**
     * Request code handed to EasyPermissions so the activity's permission result can be matched to
     * this request.
     */
    private static final int IMAGE_PERMISSION_REQUEST_CODE = 80002;
    private static String[] IMAGE_PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void insertImage(Activity activity, String filePath, Listener listener){
        try{
            // A null or finishing activity gets an immediate false; otherwise the work is only
            // posted and the result comes later.
            if(activity == null || activity.isFinishing()){
                if(listener != null){
                    listener.onResult(false);
                }
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    insertImageOnUIThread(activity,filePath,listener);
                }
            });
        }catch (Exception e){
            SDKLog.e(TAG,"insertImage:",e);
            if(listener != null){
                listener.onResult(false);
            }
        }
    }

    private static void insertImageOnBackground(Activity activity, String filePath, Listener listener){
        try {
            String imagePath = filePath;
            // An empty path gives false without touching the media store.
            if (TextUtils.isEmpty(imagePath)) {
                if(listener != null){
                    listener.onResult(false);
                }
                return;
            }
            SDKLog.d(TAG, "imagePath:" + imagePath);
            // This writes to the media store and may block, which is why it runs on the executor
            // thread. A null result or a FileNotFoundException turns into a false result.
            String imageUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(),imagePath, "cok", "cok");
            SDKLog.d(TAG, "imageUrl:" + imageUrl);
            if (listener != null) {
                listener.onResult(imageUrl != null);
            }
        }catch (FileNotFoundException e){
            SDKLog.e(TAG,"insertImageOnBackground:",e);
            if(listener != null){
                listener.onResult(false);
            }
        }
    }

    private static void insertImageOnUIThread(final Activity activity, final String filePath,final Listener listener){
        // When the permission is missing, the request is shown with the localized rationale from
        // key "132133" and this call ends; the insert is not started here.
        if(EasyPermissions.hasPermissions(activity,IMAGE_PERMISSION)){
            ThreadExecutorWrapper.executeTask(() -> insertImageOnBackground(activity,filePath,listener));
        }else{
            EasyPermissions.requestPermissions(activity, LanguageManager.getLangByKey("132133"),
                    IMAGE_PERMISSION_REQUEST_CODE,IMAGE_PERMISSION);
        }
    }

    /**
     * Receives true only when the media store returned a non-null URL string, false on every
     * failure path that reports.
     */
    public interface Listener{
        void onResult(boolean isOk);
    }

}
