/*
 * Fetches the audio file of a voice message when it has no usable local copy, then records the
 * downloaded path on the message and saves it to the channel's chat table. downloadVoice checks
 * needDownload, makes sure the item has a localUuid, and hands the URL, MD5 and uuid to
 * ChatFileManager. The success callback runs onDownloadVoiceSuccess, while download errors are
 * only logged. downloadVoiceAsyn runs the same steps on ThreadExecutorWrapper.
 */
package com.dalrolio.chatservice.chatui.voice;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.file.FileMD5;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.ChatFileManager;
import com.dalrolio.chatservice.model.ChannelManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.db.DBManager;
import com.dalrolio.chatservice.thread.ThreadExecutorWrapper;

import java.io.File;
import java.util.UUID;

public class VoiceDownload {
    private static final String TAG = "VoiceDownload";

    public static void downloadVoice(final MsgItem msgItem, final String channelId, final int channelType){
        try {
            if(!needDownload(msgItem,channelId,channelType)){
                return;
            }
            // The uuid is stored on the item before the request, so a later call for the same item
            // passes the same value.
            if(TextUtils.isEmpty(msgItem.localUuid)){
                 msgItem.localUuid = UUID.randomUUID().toString();
            }
            ChatFileManager.getInstance().downloadVoice(msgItem.mediaUrl,
                    msgItem.mediaMd5, msgItem.localUuid , new ChatFileManager.FileDownloadListener() {
                        @Override
                        public void onDownloadComplete(String filePath, String attachment) {
                             onDownloadVoiceSuccess(msgItem,filePath, channelId, channelType);
                        }

                        @Override
                        public void onDownloadError(String message, String attachment) {
                            SDKLog.d(TAG,"onDownloadError message:"+message);
                        }
                    });
        } catch (Exception e) {
            SDKLog.e(TAG,"downloadVoice err:",e);
        }

    }

    /**
     * Returns immediately; the check and the download request run in a task submitted to
     * ThreadExecutorWrapper.
     */
    public static void downloadVoiceAsyn(final MsgItem msgItem, final String channelId, final int channelType){
        ThreadExecutorWrapper.executeTask(() -> downloadVoice(msgItem,channelId, channelType));
    }


    /**
     * Returns false for a null item, a non-voice item or one with no mediaUrl. Otherwise it
     * returns true when localFilePath is empty, names a missing file, or FileMD5.checkMD5 returns
     * false for mediaMd5 and that file.
     */
    private static boolean needDownload(MsgItem msgItem, String channelId, int channelType){
        if(msgItem== null||!msgItem.isVoiceMessage()||TextUtils.isEmpty(msgItem.mediaUrl)){
            return false;
        }
        if(TextUtils.isEmpty(msgItem.localFilePath)){
            return true;
        }
        File file = new File(msgItem.localFilePath);
        if(!file.exists()){
            return true;
        }
        if(!FileMD5.checkMD5(msgItem.mediaMd5,file)){
            return true;
        }
        return false;
    }

    private static void onDownloadVoiceSuccess(MsgItem item, String filePath, String channelId, int channelType){
        try {
            SDKLog.e(TAG,"onDownloadVoiceSuccess filePath:"+filePath);
            ChatChannel channel = ChannelManager.getInstance().getChannel(channelType,channelId);
            // If the lookup or the database write throws after this line, the exception is logged
            // and the in-memory path stays set on the item.
            item.localFilePath = filePath;
            DBManager.getInstance().updateMessage(item,channel.getChatTable());
        } catch (Exception e) {
            SDKLog.e(TAG,"onDownloadVoiceSuccess err:" ,e);
        }
    }
}
