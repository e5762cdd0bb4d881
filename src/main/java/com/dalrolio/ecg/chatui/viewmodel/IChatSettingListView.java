/*
 * Gives access to a list of chat setting views and to a flag for whether any setting is present.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import java.util.List;

public interface IChatSettingListView  {

    List<IChatSettingView> getSettings();

    boolean hasSetting();
}
