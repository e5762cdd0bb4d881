/*
 * Picks a storage directory: the external storage root when its state equals MEDIA_MOUNTED,
 * otherwise the app's cache directory from the given Context.
 */
package cn.mibetia.supersdk.channel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
	public static boolean isSDCardExists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static File getStorageDir(Context context) {
		return isSDCardExists() ? Environment.getExternalStorageDirectory()
				: context.getCacheDir();
	}
}
