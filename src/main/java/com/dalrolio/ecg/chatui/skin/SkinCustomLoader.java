/*
 * A skin-support loading strategy that reads the skin package from the path SkinHelper resolves
 * for the current user, which is a file under the skin directory named by the saved MD5; it
 * returns null when no skin is saved.
 */
package com.dalrolio.ecg.chatui.skin;

import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import java.io.File;

import skin.support.load.SkinSDCardLoader;

public class SkinCustomLoader extends SkinSDCardLoader {
    private static final String TAG = "SkinCustomLoader";

    /**
     * SkinManager passes this same value to loadSkin, which is how this loader is chosen.
     */
    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;

    @Override
    protected String getSkinPath(Context context, String skinName) {
        final String skinPath = SkinHelper.getSkinPath(context);
        SDKLog.d(TAG, "skinPath: " + (skinPath == null? "NULL" : skinPath));
        if (TextUtils.isEmpty(skinPath)) {
            return null;
        }
        return (new File(skinPath)).getAbsolutePath();
    }

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_SDCARD;
    }

    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        return super.loadSkinInBackground(context, skinName);
    }

}
