/*
 * Stand-in for Android-skin-support's SkinCompatResources (skin.support), which no registry
 * serves. Each value is read from the loaded skin package when it has a resource of the same type
 * and name, and from the app's own resources otherwise.
 */
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * Unlike the library's setupSkin, which also takes the skin name and loader strategy, this stub
 * keeps only the resources and package name.
 */
public class SkinCompatResources {

    private static final SkinCompatResources sInstance = new SkinCompatResources();

    /** The loaded skin, or null while the app's own resources are in use. */
    private volatile Skin mSkin;
    private volatile Context mAppContext;

    private static final class Skin {
        final Resources resources;
        final String pkgName;

        Skin(Resources resources, String pkgName) {
            this.resources = resources;
            this.pkgName = pkgName;
        }
    }

    public static SkinCompatResources getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        sInstance.mAppContext = context.getApplicationContext();
    }

    /**
     * Uses the given skin package's resources from now on.
     */
    public void setupSkin(Resources resources, String pkgName) {
        mSkin = new Skin(resources, pkgName);
    }

    /**
     * Goes back to the app's own resources.
     */
    public void reset() {
        mSkin = null;
    }

    /**
     * The loaded skin's resources, or the app's own while none is loaded.
     */
    public Resources getSkinResources() {
        Skin skin = mSkin;
        if (skin != null) {
            return skin.resources;
        }
        return mAppContext == null ? null : mAppContext.getResources();
    }

    /**
     * The loaded skin's package name, or the app's own while none is loaded.
     */
    public String getSkinPkgName() {
        Skin skin = mSkin;
        if (skin != null) {
            return skin.pkgName;
        }
        return mAppContext == null ? null : mAppContext.getPackageName();
    }

    /**
     * The id in the skin package of the app resource resId (same type and name), or 0.
     */
    private int getSkinId(Skin skin, Context context, int resId) {
        if (skin == null) {
            return 0;
        }
        try {
            Resources appResources = context.getResources();
            String name = appResources.getResourceEntryName(resId);
            String type = appResources.getResourceTypeName(resId);
            return skin.resources.getIdentifier(name, type, skin.pkgName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getColor(Context context, int resId) {
        Skin skin = sInstance.mSkin;
        int skinId = sInstance.getSkinId(skin, context, resId);
        if (skinId != 0) {
            return skin.resources.getColor(skinId, null);
        }
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        Skin skin = sInstance.mSkin;
        int skinId = sInstance.getSkinId(skin, context, resId);
        if (skinId != 0) {
            return skin.resources.getDrawable(skinId, null);
        }
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * The drawable with this name, from the app (or the skin's version of it) or else from the
     * skin alone; null when neither has one.
     */
    public static Drawable getDrawable(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId != 0) {
            return getDrawable(context, resId);
        }
        Skin skin = sInstance.mSkin;
        if (skin != null) {
            int skinId = skin.resources.getIdentifier(name, "drawable", skin.pkgName);
            if (skinId != 0) {
                return skin.resources.getDrawable(skinId, null);
            }
        }
        return null;
    }

    public static String getString(Context context, int resId) {
        Skin skin = sInstance.mSkin;
        int skinId = sInstance.getSkinId(skin, context, resId);
        if (skinId != 0) {
            return skin.resources.getString(skinId);
        }
        return context.getString(resId);
    }

    public static float getDimension(Context context, int resId) {
        Skin skin = sInstance.mSkin;
        int skinId = sInstance.getSkinId(skin, context, resId);
        if (skinId != 0) {
            return skin.resources.getDimension(skinId);
        }
        return context.getResources().getDimension(resId);
    }
}
