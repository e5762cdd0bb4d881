/*
 * Stand-in for Android-skin-support's SkinFileUtils (skin.support), which no registry serves.
 */
package skin.support.utils;

import android.content.Context;

import java.io.File;

public class SkinFileUtils {

    /**
     * The app-private folder that holds downloaded skin files, made if missing; null when it
     * cannot be made.
     */
    public static String getSkinDir(Context context) {
        File dir = new File(context.getFilesDir(), "skins");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
