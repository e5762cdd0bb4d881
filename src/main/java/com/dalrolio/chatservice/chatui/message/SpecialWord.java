/*
 * Holds a specially styled word parsed from JSON: a text key, a color and an underline color on
 * top of the MessageSpan fields. Parsing logs and returns null for empty or malformed input.
 * appendSpan resolves the word with getText and passes it to appendTextSpan, which styles only its
 * first match in the message content. toJson writes back the keys that parse reads.
 */
package com.dalrolio.chatservice.chatui.message;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.MsgItem;

import org.json.JSONObject;

public class SpecialWord extends MessageSpan {
    private static final String TAG = "SpecialWord";

    /**
     * Empty input throws into the same catch as bad JSON, so callers only ever see null.
     */
    public static SpecialWord parse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                throw new IllegalArgumentException("Json is null!");
            }
            JSONObject jsonObject = new JSONObject(json);
            return parse(jsonObject);
        } catch (Exception e) {
            SDKLog.e(TAG, "parse special word err:", e);
            return null;
        }
    }

    public static SpecialWord parse(JSONObject json) {
        try {
            if (json == null) {
                throw new IllegalArgumentException("Special Word is null!");
            }
            SpecialWord specialWord = new SpecialWord();
            specialWord.mContent = json.optString("content");
            specialWord.mTextColor = json.optString("color");
            specialWord.mUnderlineColor = json.optString("underlineColor");
            // The shared MessageSpan fields are read last, from the same object.
            parse(specialWord, json);
            return specialWord;
        } catch (Exception e) {
            SDKLog.e(TAG, "parse special word err:", e);
            return null;
        }
    }

    protected String mContent;
    protected String mTextColor;
    protected String mUnderlineColor;

    @Override
    public void appendSpan(MsgItem message, String content, boolean isSelf, SpannableStringBuilder sb) {
        if (TextUtils.isEmpty(content) || sb == null) return;
        // Resolved on each call; an empty lookup leaves the builder unchanged.
        String wordKey = getText(mContent, mContentType, mProName);
        if (TextUtils.isEmpty(wordKey)) return;
        appendTextSpan(message, content, sb, wordKey, mTextColor, mBackgroundColor, mUnderlineColor, mClickInfo, isSelf);
    }

    @Override
    public JSONObject toJson() {
        // Base keys come first, then this word's keys, matching what parse reads.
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
