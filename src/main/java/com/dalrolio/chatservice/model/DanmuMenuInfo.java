/*
 * Mutable holder for one menu entry: an index, an int background color and a text. They default to
 * zero, zero and an empty string until set.
 */
package com.dalrolio.chatservice.model;

public class DanmuMenuInfo {
    private int index = 0;
    private int backgroundColor = 0;
    private String text = "";
    public int getBackgroundColor() {
        return backgroundColor;
    }
    public int getIndex() {
        return index;
    }
    public String getText() {
        return text;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setText(String text) {
        this.text = text;
    }
}
