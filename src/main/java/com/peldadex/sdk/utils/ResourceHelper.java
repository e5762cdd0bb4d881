/*
 * Resolves names such as "R.string.title" against the app's own package. getIdentifier splits the
 * name on dots and passes the name and type to Resources.getIdentifier, and getStringByIdentifier
 * loads text through it.
 */
package com.peldadex.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * 按 "R.type.name" 查找应用包中的资源
 */
public class ResourceHelper {

    /**
     * @return 资源 id，找不到时为 0
     */
    public static int getIdentifier(Context context, String name) {
        if (context == null || name == null) {
            return 0;
        }
        String[] parts = name.split("\\.");
        // Exactly three parts are required, so "R.string.a.b" and "string.title" both give 0.
        if (parts.length != 3 || !"R".equals(parts[0])) {
            Log.e("PeldaDexSDK", "ResourceHelper bad name:" + name);
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /**
     * @return 字符串资源；参数不是 "R.string.x" 形式时（已是提示文本）原样返回，找不到资源时返回空串
     */
    public static String getStringByIdentifier(Context context, String name) {
        if (name == null || !name.startsWith("R.")) {
            return name;
        }
        int id = getIdentifier(context, name);
        // Text without the "R." prefix never reaches this lookup.
        return id == 0 ? "" : context.getString(id);
    }
}
