/*
 * Row for one group in a group chat list; it only adds constructors that pass the group and an
 * optional divider flag to BaseGroupItem.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.friend;

import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.viewmodel.impl.group.BaseGroupItem;

/**
 * \@Description 群聊列表中的项
 */
public class GroupItem extends BaseGroupItem {

  public GroupItem(IGroup group) {
    super(group);
  }

  public GroupItem(IGroup group, boolean showDivider) {
    super(group, showDivider);
  }
}
