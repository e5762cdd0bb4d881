/*
 * Puts text on the system clipboard as plain text, with a label made of a fixed prefix and the
 * current time. Null or empty input copies an empty string.
 */
package com.dalrolio.ecg.chatui.manager;

import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;

/**
 * 复制到粘贴板
 */
public class ClipboardManager {

    public static void copy(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        //获取剪贴板管理器：
        android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("cok_chatui_" + System.currentTimeMillis(), msg);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }
}
