/*
 * Passes back the archive-fetch result code and the fetched GameArchiveInfo.
 */
package com.peldadex.sdk.additional.listener;

import com.peldadex.sdk.additional.GameArchiveInfo;

/**
 * 存档拉取结果
 */
public interface PeldaDexLoadArchiveListener {
    void onResult(int code, GameArchiveInfo info);
}
