/*
 * Holds a chat message's extra layout data, parsed from its attachment JSON: title, content and
 * expiry sections, bubble images, a horn flag and click rules. Display text is built lazily and
 * cached as plain strings and as spans from TitleInfo and ContentInfo. gotoGame is the click path.
 * It checks whether the tap is allowed and, if recording is enabled, stores a one-time click in
 * the message JSON and database. It then starts the wait or direct game jump and drops cached
 * spans so they are rebuilt with the clicked state.
 */
package com.dalrolio.chatservice.chatui.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.db.DBManager;

import org.json.JSONObject;

public class MessageExtra extends MessageSpan {
    private final static String TAG = "MessageExtra";

    /**
     * Values for sourceType; the code here only parses and serializes that field.
     */
    public static final int FROM_GAME = 1;
    public static final int FROM_SERVER = 2;
    public static final int FROM_WEB = 3;

    /**
     * Message and raw text given to the constructor; they do not come from the JSON and clone does
     * not copy them.
     */
    protected MsgItem mMessage;
    protected String mContent;

    protected int mSourceType;
    protected int mIsShowHorn;
    protected int mPost;
    protected String mBubbleImage;
    protected TitleInfo mTitleInfo;
    protected ContentInfo mContentInfo;
    protected EndTimeInfo mEndTimeInfo;
    /**
     * 1 lets the sender tap their own message; when absent from the JSON it parses as -1, which
     * canSelfClick treats as not allowed.
     */
    protected int mSelfCanClick;
    /**
     * With mRecordClickState 1, mClicked 1 marks the message as already tapped and blocks further
     * taps on others' messages; mClicked reaches JSON only through toJson(true).
     */
    protected int mRecordClickState;
    protected String mClickBubbleImage;
    private int mClicked;

    /**
     * Lazy caches: the string caches are rebuilt while empty, the span caches only while null.
     */
    private String mTitleCache;
    private String mContentCache;
    private Spannable mTitleSpanCache;
    private Spannable mContentSpanCache;

    public MessageExtra() {

    }

    /**
     * Fields are parsed from the attachment JSON into a temporary instance, then copied onto this
     * one, which also keeps the message and content.
     */
    public MessageExtra(MsgItem message, String content, String attachmentId) {
        mMessage = message;
        mContent = content;
        MessageExtra extra = parse(attachmentId);
        clone(extra);
    }

    /**
     * Copies references, so the nested title, content and end time objects are shared with the
     * source.
     */
    private void clone(MessageExtra extra) {
        mSourceType = extra.mSourceType;
        mIsShowHorn = extra.mIsShowHorn;
        mPost = extra.mPost;
        mBubbleImage = extra.mBubbleImage;
        mTitleInfo = extra.mTitleInfo;
        mContentInfo = extra.mContentInfo;
        mEndTimeInfo = extra.mEndTimeInfo;
        mSelfCanClick = extra.mSelfCanClick;
        mRecordClickState = extra.mRecordClickState;
        mClickBubbleImage = extra.mClickBubbleImage;
        mClicked = extra.mClicked;
    }

    public static void gotoGame(Context context, MsgItem message) {
        if (message == null || message.getMessageExtra() == null) return;
        MessageExtra extra = message.getMessageExtra();
        // Own messages need isSelfCanClick 1. Others' messages stop responding after one recorded
        // click, e.g. recordClickStatu 1 with hasClicked 1 returns here.
        if (message.isSelfMsg() && !extra.canSelfClick()) return;
        if (!message.isSelfMsg() && extra.hasClicked()) return;
        // Nothing happens unless the content section carries click info.
        if (extra.mContentInfo != null && extra.mContentInfo.mClickInfo != null) {
            // The click is saved before jumping: attachmentId is replaced with JSON that includes
            // hasClicked 1, and the row is updated in the channel's table. Without a channel, only
            // the in-memory flag changes.
            if (extra.recordClickStatus()) {
                extra.mClicked = 1;
                JSONObject json = extra.toJson(true);
                if (json != null && message.chatChannel != null) {
                    message.attachmentId = json.toString();
                    DBManager.getInstance().updateMessage(message, message.chatChannel.getChatTable());
                }
            }
            // Wait messages use the jump that waits for a game result; all others jump straight
            // away.
            if (message.isGameShareWaitMessage()) {
                extra.mContentInfo.mClickInfo.gotoGameWait(context);
            } else {
                extra.mContentInfo.mClickInfo.gotoGame(context);
            }

            // Both the message's extra and this content span are invalidated, so the next render
            // rebuilds them with hasClicked() now true.
            message.invalidMessageExtra();
            extra.mContentSpanCache = null;
        }
    }

    /**
     * Empty input is turned into an exception so all failures share one path: they are logged and
     * null is returned.
     */
    public static MessageExtra parse(String attachmentId) {
        try {
            if (TextUtils.isEmpty(attachmentId)) {
                throw new IllegalArgumentException("Json is null!");
            }
            JSONObject json = new JSONObject(attachmentId);
            return parse(json);
        } catch (Exception e) {
            SDKLog.e(TAG, "parse message extra err:", e);
            return null;
        }
    }

    public static MessageExtra parse(JSONObject json) {
        try {
            if (json == null) {
                throw new IllegalArgumentException("MessageExtra is null!");
            }
            MessageExtra messageExtra = new MessageExtra();
            // Missing ints fall back to 0, except isSelfCanClick, which falls back to -1. Missing
            // strings give an empty string, which the has…Image checks treat as absent.
            messageExtra.mSourceType = json.optInt("sourceType", 0);
            messageExtra.mIsShowHorn = json.optInt("isShowHorn", 0);
            messageExtra.mBubbleImage = json.optString("bubbleImageName");
            messageExtra.mPost = json.optInt("post", 0);
            JSONObject temp = json.optJSONObject("titleInfo");
            if (temp != null) {
                messageExtra.mTitleInfo = TitleInfo.parse(temp);
            }
            // Unlike the title and end time sections, contentInfo is passed to ContentInfo.parse
            // even when the key is absent.
            messageExtra.mContentInfo = ContentInfo.parse(json.optJSONObject("contentInfo"));

            temp = json.optJSONObject("endTimeInfo");
            if (temp != null) {
                messageExtra.mEndTimeInfo = EndTimeInfo.parse(temp);
            }
            messageExtra.mSelfCanClick = json.optInt("isSelfCanClick", -1);
            messageExtra.mRecordClickState = json.optInt("recordClickStatu", 0);
            messageExtra.mClickBubbleImage = json.optString("clickedBubbleImageName");
            // hasClicked is read back here, but toJson writes it only when asked to include the
            // click state.
            messageExtra.mClicked = json.optInt("hasClicked", 0);
            return messageExtra;
        } catch (Exception e) {
            SDKLog.e(TAG, "parse message extra err:", e);
            return null;
        }
    }

    public void appendSpan(String content, boolean isSelf, SpannableStringBuilder sb) {
        super.appendSpan(mMessage, content, isSelf, sb);
    }

    public boolean canSelfClick() {
        return mSelfCanClick == 1;
    }

    public String getBubbleImage() {
        return mBubbleImage;
    }

    public String getClickBubbleImage() {
        return mClickBubbleImage;
    }

    public String getContent() {
        // Built on first call from the content info, or from the raw content when there is none;
        // an empty result is computed again on the next call.
        if (TextUtils.isEmpty(mContentCache)) {
            if (mContentInfo != null) {
                mContentCache = mContentInfo.getContent(mContent);
            } else {
                mContentCache = mContent;
            }
        }
        return mContentCache;
    }

    public Spannable getContentSpan() {
        if (mContentSpanCache == null) {
            if (mContentInfo != null) {
                // The span uses the click state at build time; gotoGame clears this cache so a
                // click shows up.
                mContentSpanCache = mContentInfo.getSpan(mMessage, getContent(), hasClicked());
            } else {
                mContentSpanCache = new SpannableString(getContent());
            }
        }
        return mContentSpanCache;
    }

    /**
     * 0 means the message has no expiry section.
     */
    public int getExpireDuration() {
        if (mEndTimeInfo != null) {
            return mEndTimeInfo.getExpireDuration();
        }
        return 0;
    }

    public Spannable getExpireSpan() {
        // Requires an end time section; isSupportExpire tells whether one exists.
        return mEndTimeInfo.getSpan();
    }

    public String getTitle() {
        if (TextUtils.isEmpty(mTitleCache)) {
            if (mTitleInfo != null) {
                mTitleCache = mTitleInfo.getTitle();
            } else {
                // Without a title section the cache stays empty, so this branch runs on every
                // call.
                mTitleCache = "";
            }
        }
        return mTitleCache;
    }

    public Spannable getTitleSpan(boolean isSelf) {
        if (mTitleSpanCache == null) {
            if (mTitleInfo != null) {
                // isSelf only matters for the first build; later calls return the cached span
                // whatever isSelf is passed.
                mTitleSpanCache = mTitleInfo.getSpan(getTitle(), isSelf);
            } else {
                mTitleSpanCache = new SpannableString(getTitle());
            }
        }
        return mTitleSpanCache;
    }

    public boolean hasBubbleImage() {
        return !TextUtils.isEmpty(mBubbleImage);
    }

    public boolean hasClickBubbleImage() {
        return !TextUtils.isEmpty(mClickBubbleImage);
    }

    public boolean hasClicked() {
        // True only when click recording is on and a click was stored; without recording, messages
        // never count as clicked.
        return recordClickStatus() && mClicked == 1;
    }

    public boolean isShowHorn() {
        return mIsShowHorn == 1;
    }

    public boolean isSupportExpire() {
        return mEndTimeInfo != null;
    }

    public boolean recordClickStatus() {
        return mRecordClickState == 1;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        mContentInfo = contentInfo;
    }

    public void setPost(int post) {
        mPost = post;
    }

    @Override
    public JSONObject toJson() {
        return toJson(false);
    }

    /**
     * toJson() passes false and omits hasClicked, while gotoGame passes true to save the click.
     * Nested sections go in through putOpt, which skips null results.
     */
    public JSONObject toJson(boolean withClickState) {
        JSONObject json = new JSONObject();
        try {
            json.put("sourceType", mSourceType);
            json.put("isShowHorn", mIsShowHorn);
            json.put("post", mPost);
            json.put("bubbleImageName", mBubbleImage);
            if (mTitleInfo != null) {
                json.putOpt("titleInfo", mTitleInfo.toJson());
            }
            if (mContentInfo != null) {
                json.putOpt("contentInfo", mContentInfo.toJson());
            }
            if (mEndTimeInfo != null) {
                json.putOpt("endTimeInfo", mEndTimeInfo.toJson());
            }
            json.put("isSelfCanClick", mSelfCanClick);
            json.put("recordClickStatu", mRecordClickState);
            if (withClickState) {
                json.put("hasClicked", mClicked);
            }
            json.put("clickedBubbleImageName", mClickBubbleImage);
        } catch (Exception e) {
            SDKLog.d(TAG, "toJson err:", e);
        }
        return json;
    }
}
