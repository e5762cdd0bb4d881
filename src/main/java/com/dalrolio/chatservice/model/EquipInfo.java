/*
 * Builds an equipment record from an extra string that is either JSON with equipId, attachmentId
 * and dialog keys or a bare attachment string. The record then resolves its display name and text
 * through LanguageManager.
 */
package com.dalrolio.chatservice.model;

import android.util.Log;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class EquipInfo {
    private static final String TAG = "EquipInfo";
    private String id;
    private String dialogId;
    private String name;
    private String nameDialog;
    private int nameColor = -1;

    public static EquipInfo parse(String extra) {
        Log.d(TAG, "extra:" + extra);
        EquipInfo equipInfo = new EquipInfo();
        try {
            JSONObject jsonObject = new JSONObject(extra);
            equipInfo.setId(jsonObject.getString("equipId"));
            parseAttachment(equipInfo, jsonObject.getString("attachmentId"));
            equipInfo.setDialogId(jsonObject.getString("dialog"));
        } catch (Exception e) {
            // Any exception above, including a missing key, lands here: the whole string is
            // treated as the attachment, id stays null if equipId failed, and dialogId becomes
            // "111660".
            parseAttachment(equipInfo, extra);
            equipInfo.setDialogId("111660");
        }
        return equipInfo;
    }

    private static void parseAttachment(EquipInfo equipInfo, String attachmentId) {
        // For "3|sword", arr[1] becomes the name key and 3 the name color. A string without a pipe
        // gives an empty name and keeps color -1.
        String [] arr = attachmentId.split("\\|");
        if(arr != null && arr.length >=2) {
            equipInfo.setName(arr[1]);
            if(StringUtils.isNumeric(arr[0])) {
                equipInfo.setNameColor(Integer.parseInt(arr[0]));
            }
        } else {
            equipInfo.setName("");
        }
    }

    public String getDialogId() {
        return dialogId;
    }
    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public int getNameColor() {
        return nameColor;
    }
    public String getNameDialog() {
        return nameDialog;
    }
    public String getText() {
        return LanguageManager.getLangByKey(dialogId, name);
    }
    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Takes a language key, not display text: name holds its translation and nameDialog the key
     * itself.
     */
    public void setName(String nameDialog) {
        this.name = LanguageManager.getLangByKey(nameDialog);
        this.nameDialog = nameDialog;
    }
    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }
}
