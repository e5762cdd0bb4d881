/*
 * Wraps a chat item that carries voice media. Duration and clicked state come from the item, and
 * the message counts as usable only once a regular file exists at its local path. prepare() starts
 * an asynchronous download when that file is missing.
 */
package com.dalrolio.ecg.chatui.data.model.impl.message;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.voice.VoiceDownload;
import com.dalrolio.chatservice.model.MsgItem;

import java.io.File;

public class VoiceMessage extends BaseMessage {
    public VoiceMessage(MsgItem message) {
        super(message);
    }

    @Override
    public int getDuration() {
        return message == null ? 0 : message.mediaDuration;
    }

    @Override
    public boolean isClick() {
        return message != null && message.isClicked;
    }

    @Override
    public boolean isExpire() {
        return false;
    }

    /**
     * Any exception while resolving or checking the path yields false instead of propagating, so
     * callers only ever see a usable or unusable message.
     */
    @Override
    public boolean isValid() {
        boolean result = false;
        try {
            String path = getLocalPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            result = file.exists() && file.isFile();
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public void prepare() {
        super.prepare();
        // The download needs the channel id and type, so when the item has no channel nothing is
        // fetched and the message stays invalid until a later prepare().
        if (!isValid() && message.chatChannel != null) {
            VoiceDownload.downloadVoiceAsyn(message, message.chatChannel.channelID, message.chatChannel.channelType);
        }
    }
}
