/*
 * Plain data holder for one extra entry attached to shared text: a numeric type plus optional
 * text, XML id, dialog and proName strings, filled through setters and read back through getters
 * with no checks.
 */
package com.dalrolio.chatservice.model.shareExtra;

public class DialogExtra {
    /**
     * ShareContent.addDialogExtraInfo sets text only for type 0 and dialog only for type 2; other
     * fields stay null there.
     */
    private int type;
    private String text;
    private String xmlId;
    private String dialog;
    private String proName;

    public String getDialog() {
        return dialog;
    }

    public String getProName() {
        return proName;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getXmlId() {
        return xmlId;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setXmlId(String xmlId) {
        this.xmlId = xmlId;
    }
}
