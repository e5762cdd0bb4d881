/*
 * Holds a color, a dialog-extra string and a link flag, with a getter and setter for each. The
 * fields default to 0, an empty string and false, so an unset fragment never returns a null extra.
 */
package com.dalrolio.chatservice.model;

public class ColorFragment {

    private int color = 0;

    private String dialogExtra = "";

    private boolean needLink = false;

    public int getColor() {
        return color;
    }

    public String getDialogExtra() {
        return dialogExtra;
    }

    public boolean isNeedLink() {
        return needLink;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDialogExtra(String dialogExtra) {
        this.dialogExtra = dialogExtra;
    }

    public void setNeedLink(boolean needLink) {
        this.needLink = needLink;
    }
}
