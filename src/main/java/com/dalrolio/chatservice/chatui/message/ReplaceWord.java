/*
 * Describes one word to style in a message: its text key, text color and underline color, plus the
 * shared MessageSpan fields. parse builds it from JSON, logging and returning null for empty or
 * malformed input. appendSpan resolves the word through getText and styles its first occurrence in
 * the content, and toJson writes the same keys back.
 */
package com.dalrolio.chatservice.chatui.message;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.MsgItem;

import org.json.JSONObject;

public class ReplaceWord extends MessageSpan {
    private static final String TAG = "ReplaceWord";

    /**
     * Empty input is thrown as an exception, so it is logged and turned into null like a JSON
     * syntax error.
     */
    public static ReplaceWord parse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                throw new IllegalArgumentException("Json is null!");
            }
            JSONObject jsonObject = new JSONObject(json);
            return parse(jsonObject);
        } catch (Exception e) {
            SDKLog.e(TAG, "parse replace word err:", e);
            return null;
        }
    }

    public static ReplaceWord parse(JSONObject json) {
        try {
            if (json == null) {
                throw new IllegalArgumentException("Replace Word is null!");
            }
            ReplaceWord replaceWord = new ReplaceWord();
            // mContent holds a key or literal text depending on contentType; getText resolves it
            // later.
            replaceWord.mContent = json.optString("content");
            replaceWord.mTextColor = json.optString("color");
            replaceWord.mUnderlineColor = json.optString("underlineColor");
            parse(replaceWord, json);
            return replaceWord;
        } catch (Exception e) {
            SDKLog.e(TAG, "parse replace word err:", e);
            return null;
        }
    }

    protected String mContent;
    protected String mTextColor;
    protected String mUnderlineColor;

    @Override
    public void appendSpan(MsgItem message, String content, boolean isSelf, SpannableStringBuilder sb) {
        if (TextUtils.isEmpty(content) || sb == null) return;
        // Resolved on every call, so language or native lookups run each time the span is built;
        // an empty result means nothing is styled.
        String wordKey = getText(mContent, mContentType, mProName);
        if (TextUtils.isEmpty(wordKey)) return;
        appendTextSpan(message, content, sb, wordKey, mTextColor, mBackgroundColor, mUnderlineColor, mClickInfo, isSelf);
    }

    /**
     * Returns the resolved display text, not the raw key stored in mContent.
     */
    public String getContent() {
        return getText(mContent, mContentType, mProName);
    }

    @Override
    public JSONObject toJson() {
        // Adds this word's keys to the base JSON so parse can read them back.
        JSONObject ret = super.toJson();
        try {
            ret.putOpt("content", mContent);
            ret.putOpt("color", mTextColor);
            ret.putOpt("underlineColor", mUnderlineColor);
        } catch (Exception e) {
            SDKLog.d(TAG, "toJson err:", e);
        }
        return ret;
    }

}
