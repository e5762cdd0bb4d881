/*
 * Stand-in for Android-skin-support's SkinSDCardLoader (skin.support), which no registry serves.
 * Loads a skin from a skin package file (an APK holding only resources) whose path the subclass
 * gives.
 */
package skin.support.load;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public abstract class SkinSDCardLoader implements SkinCompatManager.SkinLoaderStrategy {

    private static final String TAG = "SkinSDCardLoader";

    /**
     * The path of the skin package file, or null when there is none.
     */
    protected abstract String getSkinPath(Context context, String skinName);

    /**
     * Sets up the skin package's resources in SkinCompatResources and returns the skin name, or
     * returns null when there is no readable skin package.
     */
    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        String skinPath = getSkinPath(context, skinName);
        if (TextUtils.isEmpty(skinPath) || !new File(skinPath).isFile()) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(skinPath, 0);
        if (info == null || info.applicationInfo == null) {
            Log.w(TAG, "not a skin package: " + skinPath);
            return null;
        }
        info.applicationInfo.sourceDir = skinPath;
        info.applicationInfo.publicSourceDir = skinPath;
        try {
            Resources resources = packageManager.getResourcesForApplication(info.applicationInfo);
            SkinCompatResources.getInstance().setupSkin(resources, info.packageName);
            return skinName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "loadSkinInBackground " + skinPath, e);
            return null;
        }
    }
}
