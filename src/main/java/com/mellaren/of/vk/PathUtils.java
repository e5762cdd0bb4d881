/*
 * Turns a file or content Uri into a filesystem path string, returning an empty string when no
 * path can be found.
 */
package com.mellaren.of.vk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class PathUtils {
    public static synchronized String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            if (uri.getPath() != null) {
                return uri.getPath();
            } else {
                return "";
            }
        }

        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            try {
                int column_indexOrThrow = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return "file://" + cursor.getString(column_indexOrThrow);
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }
}
