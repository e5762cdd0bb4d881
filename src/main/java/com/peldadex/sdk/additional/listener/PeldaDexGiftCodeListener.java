/*
 * Receives the redemption result: the parsed items on success, or only an integer code.
 */
package com.peldadex.sdk.additional.listener;

import com.peldadex.sdk.additional.GiftCodeInfo;

import java.util.List;

/**
 * 礼包码兑换结果
 */
public interface PeldaDexGiftCodeListener {
    void onSuccess(List<GiftCodeInfo> list);

    void onFailed(int code);
}
