/*
 * Picks a push channel, starts its registration, relays the resulting registration ids, and turns
 * incoming push messages into local notifications. doRegisterPushService clears gcmId, lets
 * getPushType choose FCM, GCM, ADM or the default BAIDU, and then doRegisterPushAccount starts
 * that channel's registration. Registration callbacks hand each id to the native layer and to
 * PushInfoManager along with a reason code. That code depends on whether the id is empty and
 * whether notifications are allowed. All state is static: pushType and gcmId are shared by every
 * caller, and the GCM fallback timer reads gcmId later.
 */
package org.dalvaria.notifies;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.dalrolio.chatservice.push.PushInfoManager;
import com.dalrolio.chatservice.util.NotificationsUtils;
import com.google.android.gcm.GCMAsyncTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.cocos2dx.ext.Native;
import org.dalvaria.IF.IF;
import org.dalvaria.IF.R;
import org.dalvaria.util.GameContext;

public class AmazonNotificationManager {
    
    private static String TAG = "COK MultiNotification AmazonNotificationManager";
    /**
     * The current channel. It stays BAIDU until getPushType finds a supported one, and
     * doWhenRegisterGCMError sets it back.
     */
    private static PushType pushType = PushType.BAIDU;
    /**
     * The last id from doWhenRegisteredGCM. A blank value means no GCM id yet, which the 30-second
     * check in doRegisterPushAccount treats as failure.
     */
    private static String gcmId = "";
    public static enum PushType {
        GCM,
        ADM,
        BAIDU,
        FCM;
    }

    private static void clearCache() {
        gcmId = "";
    }

    
    private static boolean deviceSupportFCM() {
        return GameContext.getGamePublisher().isSupportFCM();
    }

    private static boolean deviceSupportsADM() {
        boolean supported = false;
        try {
            // Support is judged only by whether this class can be loaded on the device.
            java.lang.Class.forName("com.amazon.device.messaging.ADM");
            supported = true;
        } catch (ClassNotFoundException e) {
        }
        return supported;
    }

    private static boolean deviceSupportsGCM() {
        // getPackageInfo returns null before the privacy agreement, so GCM is never chosen until
        // then.
        return null != getPackageInfo("com.google.android.gsf");
    }
    
    
	public static void doRegisterPushAccount() { 
		 Log.d(TAG, "doRegisterPushAccount " + pushType + " for push");
		 // ADM and BAIDU start nothing here.
		 switch(pushType) {
			case FCM:
				GameContext.getGamePublisher().registerFCM();
				break;
			case GCM:
				// The GCM task is started from the game instance's UI thread, with the activity
				// instance as its single argument.
				GameContext.getGameInstance().runOnUiThread(new Runnable() {
					public void run() {
						try {
							new GCMAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Activity[]{GameContext.getActivityInstance()});
							// Fall back to Baidu if no GCM id arrived within 30 seconds
							ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
							scheduledExecutorService.schedule(new Runnable() {
								public void run() {
									// A blank id set by doWhenRegisteredGCM also counts as
									// missing, so an empty callback still leads to the fallback.
									// Each call creates its own single-thread scheduler.
									if(StringUtils.isBlank(gcmId)){
										doWhenRegisterGCMError();
									}
								}
							}, 30, TimeUnit.SECONDS);
						} catch (Exception e) {
							System.out.println("AmazonNM doRegisterPushAccount"+e.getMessage());
						}
					}
				});
				break;
			case ADM:
				break;
		   default:
			   break;
		 }
	} 

	public static void doRegisterPushService() { 
		Log.d(TAG, "doRegisterPushService");
		 // gcmId is cleared first so a stale id from an earlier run cannot stop the GCM fallback.
		 clearCache(); 
		 getPushType();  
		 doRegisterPushAccount();
	 }
    
    public static void doWhenGetMsg(Context context, String msg) { 
        Log.d(TAG, "get msg " + msg);
        // These extras describe the notification handed to LocalNotificationManager: the title is
        // the app name, and the body and ticker are both msg.
        Intent localIntent = new Intent();
        String mNotifyTitle = context.getString(R.string.app_name);

        localIntent.putExtra("NOTIF_BODY", msg);
        localIntent.putExtra("cok_push_time", String.valueOf(System.currentTimeMillis()));
        localIntent.putExtra("NOTIF_TITLE", mNotifyTitle);
        localIntent.putExtra("NOTIF_TICKER", msg);
        localIntent.putExtra("NOTIF_ICON_RESOURCE", R.drawable.notification_icon);
        localIntent.putExtra("NOTIF_HAS_ACTION", true);
        localIntent.putExtra("NOTIF_SOUND_KEY", "");
        localIntent.putExtra("NOTIF_NUM_ANNOT", 1);
        localIntent.putExtra("com.mellaren.of.mainActivityClassNameKey", "com.mellaren.of.kings.COK");
        localIntent.setAction("org.dalvaria.stac.empire.intent.action.IF");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager!=null){
            try {
                // Removes the app's posted notifications so only the new one remains; a
                // SecurityException is logged and the notification still fires.
                notificationManager.cancelAll();
            } catch (SecurityException e) {
                Log.d(TAG, "SecurityException: " + e.getMessage());
            }
        }
        new LocalNotificationManager(context).fireNotificationNew(context, localIntent); // fire notification
    } 
    
	/**
	 * Works like the two-argument form, and also carries tickerType and pType as extras.
	 */
	public static void doWhenGetMsg(Context context, String msg, int tickerType, String pType) {
		Log.d(TAG, "get msg " + msg + "  msgType:" + tickerType); 
		Intent localIntent = new Intent();
		String mNotifyTitle = context.getString(R.string.app_name);
		localIntent.putExtra("NOTIF_BODY", msg);
		localIntent.putExtra("cok_push_time", String.valueOf(System.currentTimeMillis()));
		localIntent.putExtra("NOTIF_TITLE", mNotifyTitle);
		localIntent.putExtra("NOTIF_TICKER", msg);
		localIntent.putExtra("NOTIF_TICKER_TYPE", tickerType);
		localIntent.putExtra("cok_push_type", pType);
		localIntent.putExtra("NOTIF_ICON_RESOURCE", R.drawable.notification_icon);
		localIntent.putExtra("NOTIF_HAS_ACTION", true);
		localIntent.putExtra("NOTIF_SOUND_KEY", "");
		localIntent.putExtra("NOTIF_NUM_ANNOT", 1);
		localIntent.putExtra("com.mellaren.of.mainActivityClassNameKey", "com.mellaren.of.kings.COK");
		localIntent.setAction("org.dalvaria.stac.empire.intent.action.IF");
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationManager!=null){
			try {
				notificationManager.cancelAll();
			} catch (SecurityException e) {
				Log.d(TAG, "SecurityException: " + e.getMessage());
			}
		}
		new LocalNotificationManager(context).fireNotificationNew(context, localIntent); // fire notification
	}
	public static void doWhenLogin() { 
		 Log.d(TAG, "doWhenLogin"); 
        // Registration is delegated to the game instance's registerPushService.
        GameContext.getGameInstance().registerPushService();

	 }
	public static void doWhenRegisteredGCM(String _gcmid) { 
		 Log.d(TAG, "doWhenRegisteredGCM : " + _gcmid);
		// Stored before any check, so even a null or blank id is kept, and the timer still treats
		// it as missing.
		gcmId =_gcmid;
		// Reason codes: 4 for an empty id with notifications allowed, 5 for empty and not allowed,
		// 6 for a non-empty id allowed, 7 for non-empty and not allowed.
		if (_gcmid == null || _gcmid.trim().length() == 0) {
			if(hasPermissionsForStatusBar()){
				Log.e("@@fasong-g-y", ""+_gcmid);
				Native.nativeSetGcmRegisterIdWithreason(_gcmid, "4");
				PushInfoManager.uploadGoogleGcmPush(_gcmid, "4");
			}else{
				Log.e("@@fasong-g-n", ""+_gcmid);
				Native.nativeSetGcmRegisterIdWithreason(_gcmid, "5");
				PushInfoManager.uploadGoogleGcmPush(_gcmid, "5");
			}
		}else{
			if(hasPermissionsForStatusBar()){
				Log.e("@@fasong-g-y", ""+_gcmid);
				Native.nativeSetGcmRegisterIdWithreason(_gcmid, "6");
				PushInfoManager.uploadGoogleGcmPush(_gcmid, "6");
			}else{
				Log.e("@@fasong-g-n", ""+_gcmid);
				Native.nativeSetGcmRegisterIdWithreason(_gcmid, "7");
				PushInfoManager.uploadGoogleGcmPush(_gcmid, "7");
			}
		}

	 }

	public static void doWhenRegisteredBaidu(String baiduChannelId,String baiiduNotifyUid) {
		// Reason codes: 0 when both ids are non-empty and notifications are allowed, 1 when
		// allowed but either id is empty, 2 when both are present but not allowed, 3 when not
		// allowed and either id is empty. Both arguments must be non-null, since equals is called
		// on them.
		if(hasPermissionsForStatusBar()){
			Log.e("@@fasong-b-y", "channelId:" + baiduChannelId + "....userId:" + baiiduNotifyUid+":stab:1:"+"gcmid:"+gcmId);
			if ((baiiduNotifyUid.equals("")||baiduChannelId.equals(""))) {
				Native.nativeSetBaiduRegisterIdWithReason(baiduChannelId, baiiduNotifyUid, "1");
				PushInfoManager.uploadBaiduPush(baiiduNotifyUid, baiduChannelId, "1");
			}else{
				Native.nativeSetBaiduRegisterIdWithReason(baiduChannelId, baiiduNotifyUid, "0");
				PushInfoManager.uploadBaiduPush(baiiduNotifyUid, baiduChannelId, "0");
			}

		}else{
			Log.e("@@fasong-b-n", "channelId:" + baiduChannelId + "....userId:" + baiiduNotifyUid+":stab:1:"+"gcmid:"+gcmId);
			if (!baiiduNotifyUid.equals("") && !baiduChannelId.equals("")) {
				Native.nativeSetBaiduRegisterIdWithReason(baiduChannelId, baiiduNotifyUid, "2");
				PushInfoManager.uploadBaiduPush(baiiduNotifyUid, baiduChannelId, "2");
			} else if (baiiduNotifyUid.equals("")||baiduChannelId.equals("")) {
				Native.nativeSetBaiduRegisterIdWithReason(baiduChannelId, baiiduNotifyUid, "3");
				PushInfoManager.uploadBaiduPush(baiiduNotifyUid, baiduChannelId, "3");
			}
		}
	}
	
	public static void doWhenRegisteredADM(String _GUID) { 
		 Native.nativeSetADMRegisterId(_GUID);
		 // The ADM id always goes out with reason "0".
		 PushInfoManager.uploadAmazonPush(_GUID, "0");
	 }
    
	public static void doWhenRegisterGCMError() { 
		// With BAIDU set, the call below falls into the switch's default branch and starts no
		// registration there.
		pushType = PushType.BAIDU;     
		doRegisterPushAccount(); 
	}
    
    private static boolean hasPermissions(String[] pers) {
        for (String perm : pers) {
            int result = getPackageManager().checkPermission(perm, getPackageName());
            // 0 is PackageManager.PERMISSION_GRANTED; the first missing permission is logged and
            // ends the check.
            if (result != 0) {
                Log.w(TAG, "permission [" + perm + "] is missing!");
                return false;
            }
        }
        return true;
    }
    
    private static PackageInfo getPackageInfo(String packageName) {
		// Package lookups only happen once the privacy policy has been agreed to
		if (IF.isPrivacyAgreed){
			try {
				return getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return null;
    }
    
    private static PackageManager getPackageManager() {
        return GameContext.getActivityInstance().getPackageManager();
    }
    
    private static String getPackageName() {
        return GameContext.getActivityInstance().getPackageName();
    }
    
    public static PushType getPushType() {
        // Priority is FCM, then GCM, then ADM. When GCM is available but a permission is missing,
        // ADM is not tried and pushType keeps its earlier value, which is BAIDU on first use.
        if (deviceSupportFCM()) {
            pushType = PushType.FCM;
        } else if (deviceSupportsGCM()) {
            // All five must be granted to the app, including its own C2D_MESSAGE permission built
            // from the package name.
            String[] perms = {
                    "android.permission.INTERNET",
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.WAKE_LOCK",
                    "com.google.android.c2dm.permission.RECEIVE",
                    getPackageName() + ".permission.C2D_MESSAGE"
            };
            if (hasPermissions(perms))
                pushType = PushType.GCM;
            else
                Log.w(TAG, "Using GCM for push, but some of the manifest is missing!");
        } else if (deviceSupportsADM()) {
            pushType = PushType.ADM;
        }
        Log.d(TAG, "Using " + pushType + " for push");
        return pushType;
    }
    
    private static boolean hasPermissionsForStatusBar() {
        // Whether notifications are allowed for the app; this decides between the reason codes in
        // each registration callback.
        return NotificationsUtils.allowNotification(GameContext.getActivityInstance().getApplicationContext());
    }


}
