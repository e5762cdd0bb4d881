/*
 * Holds an end time and a text color, and renders the time left until that end as a colored
 * Spannable. The end time uses the same unit as TimeManager.getCurrentTime. getSpan treats that
 * unit as seconds, multiplying by 1000 before calling TimeHelper.formatDuration.
 */
package com.dalrolio.chatservice.chatui.message;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.time.TimeHelper;
import com.dalrolio.chatservice.model.TimeManager;

import org.json.JSONObject;

public class EndTimeInfo {

    private static final String TAG = "EndTimeInfo";

    protected int mEndTime;
    protected String mTextColor;

    public static EndTimeInfo parse(String json) {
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

    public static EndTimeInfo parse(JSONObject obj) {
        try {
            if (obj == null) {
                throw new IllegalArgumentException("Special Word is null!");
            }
            EndTimeInfo info = new EndTimeInfo();
            info.mEndTime = obj.optInt("endTime");
            info.mTextColor = obj.optString("textColor");
            return info;
        } catch (Exception e) {
            SDKLog.e(TAG, "parse endTime info err:", e);
        }
        return null;
    }

    /**
     * Example: an end time of 1,000 and a current time of 940 give 60, which getSpan passes on as
     * 60,000. After the end time the result is negative.
     */
    public int getExpireDuration() {
        return mEndTime - TimeManager.getInstance().getCurrentTime();
    }

    public Spannable getSpan() {
        String endTimeDesc = TimeHelper.formatDuration(getExpireDuration() * 1000);
        SpannableStringBuilder span = new SpannableStringBuilder(endTimeDesc);
        int len = endTimeDesc.length();
        // The color covers the whole formatted text.
        MessageSpan.appendTextColorSpan(span, 0, len, mTextColor);
        return span;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("endTime", mEndTime);
            // A parsed instance always has a non-null color, since optString returns an empty
            // string for a missing key. Only instances whose color was left null some other way
            // omit the key.
            if (mTextColor != null) {
                obj.putOpt("textColor", mTextColor);
            }
        } catch (Exception e) {
            SDKLog.d(TAG, "toJson err:", e);
        }
        return obj;
    }
}
