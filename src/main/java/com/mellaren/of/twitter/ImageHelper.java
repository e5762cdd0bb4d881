/*
 * Encodes a bitmap as JPEG and writes it into a share folder, returning the saved path or null.
 * saveImageToFile checks that external storage is mounted and builds a timestamped path through
 * getShareFilePath and getLocalDirectoryPath. It then hands off to saveBitmapToFile, which lowers
 * the JPEG quality until the encoding fits the size limit before it touches the file. Each failure
 * is logged when DEBUG is set and ends as a null result rather than a thrown exception.
 */
package com.mellaren.of.twitter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.hcg.cok.StorageAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageHelper {
    private static boolean DEBUG = true;
    private static final String TAG = "ImageHelper";
    private static String SHARE_DIR = "share_image";

    /**
     * Returns a directory path that ends in a slash, so a file name can be appended directly. When
     * storage is mounted the path sits under the StorageAdapter external directory plus the
     * package name; otherwise it sits under the app cache dir.
     */
    public static String getLocalDirectoryPath(Context context, String foldername) {
        String ret = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ret = StorageAdapter.getExternalStorageDirectory() + "/data/data/" + context.getPackageName() + "/" + foldername + "/";
        } else {
            ret = context.getCacheDir().getAbsolutePath() + "/" + foldername + "/";
        }
        return ret;
    }

    private static SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
    private static String SHARE_FORMAT = "share_%s.jpg";

    /**
     * Names follow share_<yyyyMMdd-HHmmss>.jpg with one-second resolution, so two saves in the
     * same second get the same name and the later write replaces the earlier file.
     */
    private static String getShareFileName() {
        return String.format(SHARE_FORMAT, sFormat.format(new Date()));
    }

    private static String getShareFilePath(Context context) {
        String dir = getLocalDirectoryPath(context, SHARE_DIR);
        if (!new File(dir).exists()) {
            new File(dir).mkdir();
        }
        return dir + getShareFileName();
    }

    private static String saveBitmapToFile(Bitmap bm, String dstPath, boolean needRecycle) {
        File file = null;
        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            if (DEBUG) {
                Log.d(TAG, "dstPath:" + dstPath);
            }
            if (bm == null || bm.isRecycled()) {
                return null;
            }

            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            bos = new ByteArrayOutputStream();

            // lower the quality until the encoded image is at most 1 MB
            int options = 100;
            // Each pass re-encodes from scratch into the emptied buffer and lowers the quality by
            // 25 for the next pass. The check uses whole kilobytes, so 1,049,599 bytes (1024 after
            // integer division) passes, while 1,049,600 bytes (1025) triggers another pass.
            do {
                bos.reset();
                bm.compress(format, options, bos);
                int bytesize = bos.size();
                options -= 25;
                if(bytesize/1024 <= 1024)
                    break;
            } while (true);

            file = new File(dstPath);

            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);

            bos.writeTo(fos);
            return dstPath;
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "saveBitmapToFile", e);
            }
            // Removes a partly written file so that a failed save leaves nothing behind; the
            // method then returns null.
            if (file != null && file.exists()) {
                file.delete();
            }
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This also runs after the early null return. Recycling happens only when the caller
            // passes needRecycle, and saveImageToFile passes false, so its caller keeps ownership
            // of the bitmap.
            if (needRecycle && bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
        return null;
    }

    public static String saveImageToFile(Context context, Bitmap share_bitmap) {
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (DEBUG) {
                    Log.e(TAG, "SD card is not avaiable/writeable right now.");
                }
                return null;
            }
            String local_path = getShareFilePath(context);
            return saveBitmapToFile(share_bitmap, local_path, false);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "saveImageToFile", e);
            }
        }
        return null;
    }
}
