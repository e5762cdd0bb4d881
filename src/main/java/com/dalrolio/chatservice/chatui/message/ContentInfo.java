/*
 * Extends MessageSpan with text colors, special words and replace words, all parsed from one JSON
 * object. parse reads the colors, lets MessageSpan.parse fill the shared fields, then builds both
 * word lists, skipping entries that fail to parse. When spans are built, the base spans go first,
 * then each special word and then each replace word, in list order. getContent rewrites a pattern
 * by swapping each sPattern match for the content of the replace word whose index the match names.
 */
package com.dalrolio.chatservice.chatui.message;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.MsgItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentInfo extends MessageSpan {

    private static final String TAG = "ContentInfo";

    protected String mTextColor;
    protected String mClickedTextColor;

    protected List<SpecialWord> mSpecialWords;
    protected List<ReplaceWord> mReplaceWords;

    public static ContentInfo parse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                throw new IllegalArgumentException("Json is null!");
            }
            return parse(new JSONObject(json));
        } catch (Exception e) {
            SDKLog.e(TAG, "parse content info err:", e);
        }
        return null;
    }

    public static ContentInfo parse(JSONObject obj) {
        try {
            if (obj == null) {
                throw new IllegalArgumentException("Content Info is null!");
            }
            ContentInfo info = new ContentInfo();
            info.mTextColor = obj.optString("textColor");
            info.mClickedTextColor = obj.optString("clickedTextColor");
            // Runs on the new instance before the word lists are filled. The fields it sets, such
            // as mContentType and mProName, are read later by getReplaceContent.
            parse(info, obj);
            List<SpecialWord> specialWords = new ArrayList<>();
            JSONArray specialArray = obj.optJSONArray("specialWords");
            if (specialArray != null) {
                for (int i = 0; i < specialArray.length(); i++) {
                    SpecialWord word = SpecialWord.parse(specialArray.optJSONObject(i));
                    if (word != null) {
                        specialWords.add(word);
                    }
                }
            }
            // A parsed instance always has both lists set, possibly empty, so
            // appendTextSpanExtension can loop over them without a null check.
            info.mSpecialWords = specialWords;
            List<ReplaceWord> replaceWords = new ArrayList<>();
            JSONArray replaceArray = obj.optJSONArray("replaceWords");
            if (replaceArray != null) {
                for (int i = 0; i < replaceArray.length(); i++) {
                    ReplaceWord word = ReplaceWord.parse(replaceArray.optJSONObject(i));
                    if (word != null) {
                        replaceWords.add(word);
                    }
                }
            }
            info.mReplaceWords = replaceWords;
            return info;
        } catch (Exception e) {
            SDKLog.e(TAG, "parse content info err:", e);
        }
        return null;
    }

    @Override
    protected void appendTextSpanExtension(MsgItem item, String originText, boolean clicked, SpannableStringBuilder builder) {
        super.appendTextSpanExtension(item, originText, clicked, builder);
        for (SpecialWord word : mSpecialWords) {
            word.appendSpan(item, originText, clicked, builder);
        }
        for (ReplaceWord word : mReplaceWords) {
            word.appendSpan(item, originText, clicked, builder);
        }
    }

    /**
     * Takes a match, drops its first and last characters and reads the rest as an index into
     * mReplaceWords. Example: a three-character match with 2 in the middle selects the third
     * replace word. An index out of range gives null. A non-numeric middle, or a match shorter
     * than three characters, is logged and also gives null.
     */
    private String getReplace(String name) {
        try {
            if (TextUtils.isEmpty(name) || name.length() < 3) {
                throw new IllegalArgumentException("Replace content err!");
            }
            String sub = name.substring(1, name.length() - 1);
            int index = Integer.parseInt(sub);
            if (index < 0 || index >= mReplaceWords.size()) {
                return null;
            }
            ReplaceWord word = mReplaceWords.get(index);
            return word.getContent();
        } catch (Exception e) {
            SDKLog.e(TAG, "getReplace err:", e);
        }
        return null;
    }

    private String getReplaceContent(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return content;
            }
            // Matches are found in the text returned by getText, not in the raw content. Each
            // match is replaced in place, and appendTail copies the rest of the text.
            StringBuffer sb = new StringBuffer();
            String text = getText(content, mContentType, mProName);
            Matcher matcher = sPattern.matcher(text);
            while (matcher.find()) {
                String name = matcher.group();
                String replace = getReplace(name);
                // An unknown index removes the match rather than leaving it in the text.
                if (replace == null) {
                    replace = "";
                }
                // quoteReplacement keeps $ and backslashes in the replacement literal.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(replace));
            }
            matcher.appendTail(sb);
            content = sb.toString();
        } catch (Exception e) {

        }
        // Holds the rewritten text, or the original content if anything in the try failed.
        return content;
    }

    public String getContent(String pattern) {
        if(TextUtils.isEmpty(pattern)) {
            return pattern;
        }
        String content = getReplaceContent(pattern);
        // An empty rewritten result falls back to the original pattern.
        if (TextUtils.isEmpty(content)) {
            return pattern;
        }
        return content;
    }

    public Spannable getSpan(MsgItem item, String text, boolean clicked) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // The clicked flag chooses between the two parsed colors for the whole text.
        String color = clicked ? mClickedTextColor : mTextColor;
        appendTextSpan(item, text, span, text, color, mBackgroundColor, null, mClickInfo, false);
        return span;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // Parsed instances always hold strings here, since optString yields an empty string
            // for a missing key.
            obj.put("textColor", mTextColor);
            obj.put("clickedTextColor", mClickedTextColor);
            // Empty word lists are left out of the JSON.
            if (mSpecialWords != null && !mSpecialWords.isEmpty()) {
                JSONArray array = new JSONArray();
                for (SpecialWord word : mSpecialWords) {
                    if (word != null) {
                        array.put(word.toJson());
                    }
                }
                obj.putOpt("specialWords", array);
            }
            if (mReplaceWords != null && !mReplaceWords.isEmpty()) {
                JSONArray array = new JSONArray();
                for (ReplaceWord word : mReplaceWords) {
                    if (word != null) {
                        array.put(word.toJson());
                    }
                }
                obj.putOpt("replaceWords", array);
            }
        } catch (Exception e) {
            SDKLog.d(TAG, "toJson err:", e);
        }
        return obj;
    }
}
