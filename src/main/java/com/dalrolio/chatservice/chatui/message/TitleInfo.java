/*
 * Reads title styling from a JSON string or object into a content value, a content type and two
 * color strings, and writes them back with toJson. getTitle resolves the displayed text through
 * MessageSpan.getText. getSpan colors a caller-supplied string with either the normal or the gray
 * color. Both parse methods log any failure and return null instead of throwing.
 */
package com.dalrolio.chatservice.chatui.message;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import org.json.JSONObject;

public class TitleInfo {
	private static final String TAG = "TitleInfo";
	
	private String mContent;
	protected int mContentType = 0;
	protected String mTextColor;
	protected String mTextGrayColor;
		
	/**
	 * An empty input is turned into an exception that the same catch handles, so empty text and
	 * malformed JSON both end as a log entry and a null result.
	 */
	public static TitleInfo parse(String json) {
		try {
			if (TextUtils.isEmpty(json)) {
				throw new IllegalArgumentException("Json is null!");
			}
			return parse(new JSONObject(json));
		} catch (Exception e) {
			SDKLog.e(TAG, "parse title info err:", e);
		}
		return null;
	}
	
	public static TitleInfo parse(JSONObject obj) {
		try {
			if (obj == null) {
				throw new IllegalArgumentException("Special Word is null!");
			}
			
			TitleInfo info = new TitleInfo();
			// optString gives an empty string for a missing key and optInt gives 0, so a parsed
			// instance has no null fields.
			info.mContent = obj.optString("content");
			info.mContentType = obj.optInt("contentType");
			info.mTextColor = obj.optString("textColor");
			info.mTextGrayColor = obj.optString("textGrayColor");
			
			return info;
		} catch (Exception e) {
			SDKLog.e(TAG, "parse title info err:", e);
		}
		return null;
	}
	
	/**
	 * The color span covers the whole title, from 0 to its length, so title must not be null; gray
	 * picks mTextGrayColor instead of mTextColor.
	 */
	public Spannable getSpan(String title, boolean gray) {
		SpannableStringBuilder spannableStringBuilder =
				new SpannableStringBuilder(title);
		MessageSpan.appendTextColorSpan(spannableStringBuilder, 0, title.length(),
				gray ? mTextGrayColor : mTextColor);
		return spannableStringBuilder;
	}
	
	public String getTitle() {
		return MessageSpan.getText(mContent, mContentType, null);
	}
	
	public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
			// Null fields leave their key out, while contentType is always written; after parse
			// the strings are never null, so every key is written.
			if (mContent != null) {
				json.putOpt("content", mContent);
			}
			json.putOpt("contentType", mContentType);
			if (mTextColor != null) {
				json.putOpt("textColor", mTextColor);
			}
			if (mTextGrayColor != null) {
				json.putOpt("textGrayColor", mTextGrayColor);
			}
		} catch (Exception e) {
			SDKLog.d(TAG, "toJson err:", e);
		}
        return json;
	}
}
