/*
 * Describes an optional action button for a row: whether it is shown, its background value and its
 * label.
 */
package com.dalrolio.ecg.chatui.viewmodel;

public interface IButtonView {
    boolean hasButton();
    int getButtonBackground();
    String getButtonName();
}
