/*
 * Uploads the local chat database file for debugging, at most once per configured debug version
 * for each user, and only while the remote switch checked in isDBDebug is on. setDBUploadVersion
 * stores the target version in a static field, and debugDB reads it to decide whether to upload.
 * After a successful upload the version is saved in SharedPreferences under a per-user key, so
 * later debugDB calls skip until a higher version is set. setDBUploadVersion must be given a
 * positive value before debugDB, or nothing is uploaded.
 */
package com.dalrolio.chatservice.chatui.debug;

import android.content.SharedPreferences;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.ChatFileManager;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.gswitch.impl.BaseSwitchImpl;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.model.db.DBHelper;

import org.json.JSONObject;

public class ChatDebugManager {
    private static final String TAG = "ChatDebugManager";

    private static final String DEBUG_DB_VERSION = "db_version";
    private static final String FILE_NAME = "chat_debug_file";
    /**
     * Target debug version. It stays 0 until setDBUploadVersion is called, and 0 or less disables
     * uploading.
     */
    private static int sDBUploadVersion;

    public static void debugDB() {
        try {
            if (isDBDebug()) {
                if (isDBUploadEnable()) {
                    String path = DBHelper.getDBFileAbsolutePath(UIManager.getContext());
                    JSONObject jsonObject = BaseSwitchImpl.getParams();
                    // The switch parameters plus the target version are serialized into the upload
                    // tag, so the uploaded file can be matched to the request.
                    jsonObject.put("dbDebugVersion", sDBUploadVersion);
                    String tag = jsonObject.toString();
                    ChatFileManager.getInstance().uploadDBFile(path, tag, new ChatFileManager.FileUploadListener() {
                        @Override
                        public void onUploadComplete(String fileUrl, String tag) {
                            SDKLog.d(TAG,"onUploadComplete fileUrl:" + fileUrl);
                            // The version is recorded only on success, so a failed upload is tried
                            // again on the next debugDB call.
                            saveDBUploadVersion(sDBUploadVersion);
                        }

                        @Override
                        public void onUploadError(String message, String tag) {
                            SDKLog.e(TAG,"onUploadComplete message:" + message);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing context or a JSON error, is logged and nothing is
            // uploaded.
            SDKLog.e(TAG, "debugDB err:", e);
        }
    }

    private static boolean isDBDebug() {
        return SwitchManager.isEnable("chat_debug_db_android");
    }

    private static boolean isDBUploadEnable() {
        try {
            // Returning early here skips the preferences lookup when no target version has been
            // set.
            if (sDBUploadVersion <= 0) {
                return false;
            }
            SharedPreferences preferences = UIManager.getContext().getSharedPreferences(FILE_NAME, 0);
            // The key is the user id followed by "db_version", so each user on the device has
            // their own record. A missing key reads as 0, so with a target of 3, stored 0 or 2
            // allows an upload and stored 3 does not.
            int preVersion = preferences.getInt(UserManager.getInstance().getCurrentUserId() + DEBUG_DB_VERSION, 0);
            return preVersion < sDBUploadVersion;
        } catch (Exception e) {
            SDKLog.e(TAG, "isDBUploadEnable err:", e);
        }
        return false;
    }

    private static void saveDBUploadVersion(int version) {
        try {
            SharedPreferences preferences = UIManager.getContext().getSharedPreferences(FILE_NAME, 0);
            String uid = UserManager.getInstance().getCurrentUserId();
            // apply() writes asynchronously, so a debugDB call made right afterwards may still
            // read the old value.
            preferences.edit().putInt(uid + DEBUG_DB_VERSION, version).apply();
        } catch (Exception e) {
            SDKLog.e(TAG, "saveDBUploadVersion err:", e);
        }
    }

    public static void setDBUploadVersion(int version) {
        sDBUploadVersion = version;
    }
}
