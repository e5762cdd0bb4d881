/*
 * Tracks which skin each user has. The skin is stored as a Gson-serialized SkinInfo in shared
 * preferences, keyed by the current friend id or by a default key. It maps that record to a file
 * in the skin directory named by its MD5. SkinCustomLoader reads the path through getSkinPath;
 * SkinInterface calls checkSkin to decide on a download and saveCurrentSkin after one. Every path
 * built from an MD5 must resolve inside the skin directory before it is returned or checked.
 */
package com.dalrolio.ecg.chatui.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.chatui.file.FileMD5;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.manager.FriendManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import skin.support.utils.SkinFileUtils;

public class SkinHelper {

    private static final String TAG = "SkinHelper";
    private static final String FILE_NAME = "skin_version_file";
    /**
     * Preferences key used when no current friend is set.
     */
    private static final String SKIN_USER = "default";

    private static Gson sGson = new Gson();

    public static String getSkinPath(Context context) {
        SkinInfo skinInfo = getCurrentSkin(context);
        if (skinInfo == null) {
            return null;
        }
        return getSkinFile(context, skinInfo);
    }

    public static String getSkinFile(Context context, SkinInfo skinInfo) {
        // The MD5 is the file name, so without it there is no file to point at.
        if (skinInfo == null || TextUtils.isEmpty(skinInfo.getMd5())) {
            return null;
        }
        final String skinDir = SkinFileUtils.getSkinDir(context);
        if (TextUtils.isEmpty(skinDir)) {
            return null;
        }
        // For example, skinDir "/x/skins" and md5 "ab12" give "/x/skins/ab12"; whether the file
        // exists is not checked here.
        final String skinFile = skinDir + File.separator + skinInfo.getMd5();
        // An MD5 value containing path segments such as ".." could resolve elsewhere; such paths
        // yield null.
        if (!isInsideDir(skinDir, new File(skinFile))) {
            return null;
        }
        return skinFile;
    }

    private static boolean isInsideDir(String dir, File file) {
        try {
            final String base = new File(dir).getCanonicalPath();
            final String target = file.getCanonicalPath();
            // The separator is appended so a sibling directory is rejected: base "/x/skins"
            // becomes prefix "/x/skins/", which "/x/skins2/a" does not match. The directory itself
            // also fails.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If canonicalization fails, the file is treated as outside.
            Log.e(TAG, "isInsideDir", e);
            return false;
        }
    }

    private static SkinInfo getCurrentSkin(Context context) {
        SkinInfo info = null;
        try {
            // Malformed JSON or any other failure is logged and treated as no saved skin.
            final SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // The key depends on the friend current at call time, so reads and writes only see the
            // same record while the same friend is set.
            final String curSkinJson = preferences.getString(getSkinUser(), null);
            if (!TextUtils.isEmpty(curSkinJson)) {
                info = sGson.fromJson(curSkinJson, SkinInfo.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "getCurrentSkin", e);
        }
        return info;
    }

    private static String getSkinUser() {
        final IFriend currentFriend = FriendManager.getInstance().getCurrentFriend();
        if (currentFriend == null) {
            return SKIN_USER;
        }
        return currentFriend.getFriendId();
    }

    public static void saveCurrentSkin(Context context, SkinInfo skinInfo) {
        if (context != null && skinInfo != null) {
            try {
                final SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getSkinUser(), sGson.toJson(skinInfo));
                editor.apply();
            } catch (Exception e) {
                Log.e(TAG, "saveCurrentSkin", e);
            }
        }
    }

    /**
     * A missing file or an empty MD5 is never valid, so an unknown hash always forces a download.
     */
    private static boolean checkFileMd5(File file, String md5) {
        if (file == null || !file.exists()) {
            return false;
        }

        if (TextUtils.isEmpty(md5)) {
            return false;//md5为空不进行比较
        }

        return FileMD5.checkMD5(md5, file);
    }

    /**
     * True only if a skin is saved, it equals the given one on MD5 and uiVersion, and the file's
     * content hash matches that MD5. A null skinInfo with a saved skin gives false.
     */
    public static boolean checkSkin(Context context, SkinInfo skinInfo) {
        SkinInfo curSkinInfo = getCurrentSkin(context);
        if (curSkinInfo == null) {
            return false;
        }
        if (!isSameSkin(skinInfo, curSkinInfo)) {
            return false;
        }
        return checkSkinFile(context, skinInfo);
    }

    private static boolean checkSkinFile(Context context, SkinInfo skinInfo) {
        final String skinDir = SkinFileUtils.getSkinDir(context);
        if (TextUtils.isEmpty(skinDir)) {
            return false;
        }
        // This is the same path getSkinFile builds, checked the same way.
        final File file = new File(skinDir, skinInfo.getMd5());
        if (!isInsideDir(skinDir, file)) {
            return false;
        }
        return checkFileMd5(file, skinInfo.getMd5());
    }

    /**
     * new file is later then old .
     */
    private static File[] orderByDate(String pathName) {
        File file = new File(pathName);
        File[] files = file.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            public boolean equals(Object obj) {
                return true;
            }
        });
        return files;
    }

    /**
     * Two nulls count as the same skin; one null does not.
     */
    private static boolean isSameSkin(SkinInfo skinInfo, SkinInfo curSkinInfo) {
        if (skinInfo == null) {
            if (curSkinInfo == null) {
                return true;
            }
            return false;
        } else if (curSkinInfo == null) {
            return false;
        }
        return isSame(skinInfo.getMd5(), curSkinInfo.getMd5()) && isSame(skinInfo.getUiVersion(), curSkinInfo.getUiVersion());
    }

    /**
     * Null and empty are treated as equal, so isSame(null, "") is true.
     */
    private static boolean isSame(String str1, String str2) {
        if (TextUtils.isEmpty(str1)) {
            return TextUtils.isEmpty(str2);
        }
        return str1.equals(str2);
    }
}
