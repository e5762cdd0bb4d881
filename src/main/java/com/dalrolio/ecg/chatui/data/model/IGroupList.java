/*
 * Holds a list of groups and tells whether a new group is among them.
 */
package com.dalrolio.ecg.chatui.data.model;

import java.util.List;

public interface IGroupList {
    List<IGroup> getGroupList();

    boolean hasNewGroup();
}
