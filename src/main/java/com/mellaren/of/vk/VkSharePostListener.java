/*
 * sharePost calls exactly one of these per request, and the error text it passes is never null.
 */
package com.mellaren.of.vk;

import androidx.annotation.NonNull;

/**
 * Result of VkUtils.Companion.sharePost: the id of the new wall post, or why it failed.
 */
public interface VkSharePostListener {
    void onSuccess(int postId);

    void fail(@NonNull String error);
}
