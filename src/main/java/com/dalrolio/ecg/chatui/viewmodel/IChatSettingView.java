/*
 * Describes one on/off chat setting with title and content text, its check state and a method to
 * change it.
 */
package com.dalrolio.ecg.chatui.viewmodel;

public interface IChatSettingView {

    String getTitle();

    String getContent();

    boolean isCheck();

    void checkSetting(boolean check);
}
