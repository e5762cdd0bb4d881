/*
 * Keeps a visitor ID and a validity flag in the app's default SharedPreferences, behind a
 * singleton that init must create before getInstance works. getID reuses the stored ID while the
 * flag is true and otherwise stores a fresh random UUID. updateVisitorState overwrites both
 * values, and reInit blanks the stored ID so the next getID makes a new one. The ID is also cached
 * in a static field that hasID reads first.
 */
package com.peldadex.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;

public class PeldaDexVisitorID {
	private static volatile PeldaDexVisitorID sInstance;
	private static SharedPreferences preferences;
	private boolean uState = true; //默认游客模式为是
    private static String sUnionId;

    private static final String DEFAULT_DEVICE_ID = "peldadex_union_id";
    private static final String DEFAULT_VISITOR_STATE = "peldadex_union_state";
    private static final String TAG = "PeldaDexSDK";

    
    /**
     * Returns the file's first line. It returns null if the file cannot be opened or read, and
     * also for an empty file, since readLine then returns null.
     */
    private String checkFile(String file) {
    	BufferedReader bufReader = null;
    	String str = null;
		try {
			File localFile = new File(file);
			bufReader = new BufferedReader(new FileReader(localFile));
			str = bufReader.readLine();
		} catch (Exception ex) {
			return null;
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return str;
    }
    
    /**
     * @return the single instance
     */
    public static PeldaDexVisitorID getInstance() {
        // There is no lazy creation here, so this throws until init or reInit has run.
        if (sInstance == null) {
            throw new IllegalStateException("Please call VisitorID.init() first");
        }
        return sInstance;
    }

    /**
     * Initialize the VisitorID singleton.
     */
    public static void init(Context context) {
    	
        // Both fields are created at most once, with the double check inside the lock. The
        // preferences are fetched through the application context rather than the context passed
        // in.
        if (sInstance == null) {
            synchronized (PeldaDexVisitorID.class) {
                if (sInstance == null) {
                    sInstance = new PeldaDexVisitorID();
                }
            }
        }
        if (preferences == null) {
            synchronized (PeldaDexVisitorID.class) {
                if (preferences == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                }
            }
        }

    }
    
    /**
     * 重置当前的游客ID
     */    
    public static void reInit(Context context) {
        // Replaces the instance unconditionally, clears the cached ID and stores an empty ID. The
        // validity flag is left as stored, but getID still generates a new UUID because the ID is
        // now empty.
        synchronized (PeldaDexVisitorID.class) {
        	sInstance = new PeldaDexVisitorID();
        }
        
        synchronized (PeldaDexVisitorID.class) {
        	preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		}
        sUnionId = null;
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DEFAULT_DEVICE_ID,"");
		editor.commit();
    }
    
    /**
     * Overwrites the whole file with the ID. Failures are only printed.
     */
    private void saveFile(String file,String deviceID) {
    	try {
 			File localFile = new File(file);
 			if(!localFile.exists()) {
				localFile.createNewFile();
			}

 			FileWriter fileWriter = new FileWriter(localFile);
 			fileWriter.write(deviceID);
 			fileWriter.flush();
 			fileWriter.close();
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
    }
    
	
	/**
	 * 获取设备对应的Id和其对应的状态
	 * @return 游客凭证，不存在或状态无效时随机生成新的凭证
	 */
    public String getID() {
        if (preferences == null) {
            Log.d(TAG, "Please call VisitorID.init() first");
            return "";
        }

		// Preferences are read on every call, so a value written by updateVisitorState is seen.
		// For example, after updateVisitorState("abc", false), this discards abc and returns a new
		// UUID with the flag reset to true.
		sUnionId = preferences.getString(DEFAULT_DEVICE_ID,"");
		uState = preferences.getBoolean(DEFAULT_VISITOR_STATE,true);

		if(TextUtils.isEmpty(sUnionId) || !uState) {
			uState = true;
			sUnionId = UUID.randomUUID().toString();

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(DEFAULT_DEVICE_ID, sUnionId);
			editor.putBoolean(DEFAULT_VISITOR_STATE, true);
			// commit writes synchronously, so the new ID is on disk before it is returned.
			editor.commit();
			Log.d(TAG, "save mUnionId SharePref[GET]:" + sUnionId);
			Log.d(TAG, "save visitorState SharePref[GET]:" + uState);
		}
		return sUnionId;
    }
    
	/**
	 * 检测是否有游客凭证
	 * @return true/false
	 */
    public boolean hasID() {
    	// The cached value is checked first, then preferences. After reInit the stored value is
    	// empty, so this returns false until getID runs.
    	if(!TextUtils.isEmpty(sUnionId)) {
    		return true;
    	}else{
    		sUnionId = preferences.getString(DEFAULT_DEVICE_ID,null);
    		if(TextUtils.isEmpty(sUnionId)) return false;
    		return true;
    	}
    }

	/**
	 * 更新游客模式状态
	 * @param visitorId
     */
	public void updateVisitorState(String visitorId,boolean visitorState){
        if (preferences == null) {
            Log.d(TAG, "Please call VisitorID.init() first");
            return ;
        }
        // A null ID is rejected, but an empty string is stored, and getID will then replace it.
        if(visitorId==null){
        	Log.d(TAG, "The parameter visitorId is null,please check and try again");
    		return ;
        }
		sUnionId = visitorId;
		uState = visitorState;

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DEFAULT_DEVICE_ID,visitorId);
		editor.putBoolean(DEFAULT_VISITOR_STATE,visitorState);
		editor.commit();
		Log.d(TAG, "save mUnionId SharePref[UPDATE]:" + sUnionId);
		Log.d(TAG, "save mUnionState SharePref[UPDATE]:" + uState);
	}
}
