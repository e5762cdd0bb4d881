/*
 * Gives access to group row views and a flag for whether there are new groups.
 */
package com.dalrolio.ecg.chatui.viewmodel;

import java.util.List;

public interface IGroupListView {

    List<IGroupView> getGroupList();

    boolean hasNewGroup();
}
