package com.hcg.cok;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The game's files on external storage.
 */
public class StorageAdapter {
    private static final String TAG = "StorageAdapter";

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Called once storage may be written: makes sure the download folder the game writes to exists.
     */
    public static void arrangeOldFiles() {
        File download = new File(getExternalStorageDirectory(), "download");
        if (!download.isDirectory() && !download.mkdirs()) {
            Log.w(TAG, "cannot create " + download);
        }
    }
}
