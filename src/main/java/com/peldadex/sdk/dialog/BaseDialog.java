/*
 * Dialog subclass that passes the context and theme resource to Dialog.
 */
package com.peldadex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 对话框基类
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
