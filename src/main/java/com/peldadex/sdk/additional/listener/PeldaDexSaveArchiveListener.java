/*
 * Passes back only the result code of an archive backup attempt.
 */
package com.peldadex.sdk.additional.listener;

/**
 * 存档备份结果
 */
public interface PeldaDexSaveArchiveListener {
    void onResult(int code);
}
