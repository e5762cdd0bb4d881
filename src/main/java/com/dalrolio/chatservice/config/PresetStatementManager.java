/*
 * Keeps a static list of preset statements, each pairing a language key with its localized text
 * from LanguageManager. The JSON overload reads the key array at presetText.knightTeam and hands
 * it to the list overload, which resolves every key and replaces the whole list.
 */
package com.dalrolio.chatservice.config;

import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.LanguageManager;
import com.dalrolio.chatservice.model.PresetStatement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresetStatementManager {
    private final static String TAG = "PresetStatementManager";

    private static List<PresetStatement> sPresetStatement = new ArrayList<>();

    public static List<PresetStatement> getPresetStatement() {
        return sPresetStatement;
    }

    public static void setPresetStatement(List<String> list) {
        // Entries with an empty key or no localized text are dropped, so the result can be shorter
        // than the input; keys ["a", "", "b"] where only "a" resolves give one statement.
        List<PresetStatement> tempList = new ArrayList<>(list.size());
        for (String key : list) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String text = LanguageManager.getLangByKey(key);
            if (!TextUtils.isEmpty(text)) {
                tempList.add(new PresetStatement(key, text));
            }
        }
        // The new list is built completely before the swap, so a failure during lookup leaves the
        // previous statements in place.
        sPresetStatement.clear();
        sPresetStatement.addAll(tempList);
    }

    public static void setPresetStatement(JSONObject json) {
        try {
            if (json.has("presetText")) {
                JSONObject jsonObject = json.optJSONObject("presetText");
                if (jsonObject != null) {
                    if (jsonObject.has("knightTeam")) {
                        JSONArray array = jsonObject.optJSONArray("knightTeam");
                        if (array != null) {
                            List<String> list = new ArrayList<>(array.length());
                            for (int i = 0; i < array.length(); i++) {
                                list.add(array.optString(i, ""));
                            }
                            setPresetStatement(list);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing section at any level simply leaves the current list unchanged; only
            // exceptions reach this log.
            SDKLog.e(TAG, "setPresetStatement err:", e);
        }
    }


}
