/*
 * Holds one piece of shareable text (text, a useDialog flag, an int time) and a list of
 * DialogExtra entries. Callers either set that list directly or build it with addDialogExtraInfo.
 * Each call to the builder turns a type and string into one DialogExtra and, depending on newList,
 * starts a fresh list or appends to the current one.
 */
package com.dalrolio.chatservice.model.shareExtra;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ShareContent {
    private String text;
    private boolean useDialog;
    private int time;
    private List<DialogExtra> dialogExtra;

    /**
     * Passes newList as true, so each call replaces any list built before and leaves exactly one
     * entry.
     */
    @JSONField(serialize = false)
    public void addDialogExtraInfo(int type, String text) {
        addDialogExtraInfo(type, text, true);
    }

    @JSONField(serialize = false)
    public void addDialogExtraInfo(int type, final String text, boolean newList) {
        // A negative type or null text returns at once and leaves the existing list untouched.
        if (type < 0 || text == null) {
            return;
        }
        // Type 1 is dropped the same way, before any list is created or cleared.
        if (type == 1) {
            return;
        } else {
            // A new list is also made when none exists yet, so appending works on first use.
            // Example: (0,"hi",true) then (2,"d",false) leaves two entries, one with text "hi" and
            // one with dialog "d".
            if (newList || dialogExtra == null) {
                dialogExtra = new ArrayList<>();
            }

            // Types other than 0 and 2 still add an entry, with only its type set.
            DialogExtra e = new DialogExtra();
            e.setType(type);

            // type 0: plain text
            if (type == 0) {
                e.setText(text);
            }

            // type 2: dialog id
            if (type == 2) {
                e.setDialog(text);
            }

            dialogExtra.add(e);
        }
    }

    public List<DialogExtra> getDialogExtra() {
        return dialogExtra;
    }

    public String getText() {
        return text;
    }

    public int getTime() {
        return time;
    }

    public boolean isUseDialog() {
        return useDialog;
    }

    public void setDialogExtra(List<DialogExtra> dialogExtra) {
        this.dialogExtra = dialogExtra;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUseDialog(boolean useDialog) {
        this.useDialog = useDialog;
    }
}
