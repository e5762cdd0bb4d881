/*
 * Contract for platform share handlers: share takes the content to post, and ShareListener reports
 * the share type and result code through one callback.
 */
package com.mellaren.of.share;

/**
 * A platform share handler. ShareManager.create hands one out per share type.
 */
public interface IShare {

    void share(ShareContent content);

    /**
     * Takes a share's result instead of the game: shareType is one of ShareManager.SHARE_*,
     * result is ShareManager.SHARE_SUCCESS, SHARE_FAILED or SHARE_CANCEL.
     */
    interface ShareListener {
        void onShareResult(int shareType, int result);
    }
}
