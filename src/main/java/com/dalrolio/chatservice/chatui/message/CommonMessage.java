/*
 * Represents a chat message addressed to a channel, parsed from JSON with its content, its post
 * value and a MessageExtra that adds styling. getMessage turns the content into a Spannable and
 * lets the extra append its spans over it.
 */
package com.dalrolio.chatservice.chatui.message;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import org.json.JSONObject;

public class CommonMessage {

    private static final String TAG = "CommonMessage";

    /**
     * Channel type values stored in channelType; TYPE_ALL is 100.
     */
    public static final int TYPE_COUNTRY = 0;
    public static final int TYPE_ALLIANCE = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_GROUP = 3;
    public static final int TYPE_ALL = 100;

    protected int channelType;
    protected String channelId;
    protected String content;
    protected int post;
    protected MessageExtra extra;

    public static CommonMessage parse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                throw new IllegalArgumentException("Json is null!");
            }
            CommonMessage message = new CommonMessage();
            JSONObject obj = new JSONObject(json);
            // A missing channelType or post defaults to -1, and absent strings become empty.
            message.channelType = obj.optInt("channelType", -1);
            message.channelId = obj.optString("channelId");
            message.content = obj.optString("content");
            message.post = obj.optInt("post", -1);
            message.extra = MessageExtra.parse(obj.optJSONObject("extra"));
            // The post value is copied into the extra so it has it when building spans.
            message.extra.mPost = message.post;
            return message;
        } catch (Exception e) {
            SDKLog.e(TAG, "parse common message err:", e);
        }
        return null;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getContent() {
        return content;
    }

    public MessageExtra getExtra() {
        return extra;
    }

    /**
     * Empty content returns an empty span without consulting extra. Otherwise the extra's spans
     * are applied in the unclicked state.
     */
    public Spannable getMessage() {
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (extra != null) {
            extra.appendSpan(content, false, builder);
        }
        return builder;
    }

    public int getPost() {
        return post;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(MessageExtra extra) {
        this.extra = extra;
    }

    public void setPost(int post) {
        this.post = post;
    }
}
