/*
 * Holds a group list together with a flag for whether a new group is present; the one-argument
 * constructor sets that flag to false.
 */
package com.dalrolio.ecg.chatui.data.model.impl.group;

import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.data.model.IGroupList;

import java.util.List;

public class GroupList implements IGroupList {

    private List<IGroup> groups;

    private boolean hasNewGroup;

    public GroupList(List<IGroup> groups) {
        this(groups, false);
    }

    public GroupList(List<IGroup> groups, boolean hasNewGroup) {
        // The caller's list reference is kept as given.
        this.groups = groups;
        this.hasNewGroup = hasNewGroup;
    }

    @Override
    public List<IGroup> getGroupList() {
        return groups;
    }

    @Override
    public boolean hasNewGroup() {
        return hasNewGroup;
    }
}
