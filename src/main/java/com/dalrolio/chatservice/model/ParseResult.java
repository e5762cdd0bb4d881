/*
 * Holds a parse outcome as a mutable pair: the resulting text and a list of color fragments, both
 * null until their setters are called.
 */
package com.dalrolio.chatservice.model;

import java.util.List;

public class ParseResult {

    private List<ColorFragment> colorExtraList;
    private String text;

    public List<ColorFragment> getColorExtraList() {
        return colorExtraList;
    }

    public String getText() {
        return text;
    }

    public void setColorExtraList(List<ColorFragment> colorExtraList) {
        this.colorExtraList = colorExtraList;
    }

    public void setText(String text) {
        this.text = text;
    }
}
