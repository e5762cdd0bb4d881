/*
 * Wraps an IGroupList model as a list view model, turning each group into a row through
 * BaseGroupItem.wrap and deciding per row whether it draws a divider. A row gets a divider when it
 * closes a run of groups whose type is 1 or 2, meaning the next group is absent or of another
 * type.
 */
package com.dalrolio.ecg.chatui.viewmodel.impl.friend;

import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.data.model.IGroupList;
import com.dalrolio.ecg.chatui.viewmodel.IGroupListView;
import com.dalrolio.ecg.chatui.viewmodel.IGroupView;
import com.dalrolio.ecg.chatui.viewmodel.impl.group.BaseGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * \@Description 群聊列表中的大项
 */
public class GroupListItem implements IGroupListView {

  private IGroupList groupList;

  public GroupListItem(IGroupList groupList) {
    this.groupList = groupList;
  }

  /**
   * Example with types [1, 2, 0]: the first row is followed by a type-2 group and gets false, the
   * second is followed by type 0 and gets true, and the third is not a divider type and gets
   * false. A null group never gets a divider.
   */
  private boolean isDividerEnable(IGroup group, IGroup nextGroup) {

    if (group == null) {
      return false;
    }

    if (isDividerType(group.getType())) {

      // The last group in the list always closes its run.
      if (nextGroup == null) {
        return true;
      }

      if (!isDividerType(nextGroup.getType())) {
        return true;
      }
    }
    return false;
  }

  private boolean isDividerType(int type) {
    return type == 2 || type == 1;
  }

  public static GroupListItem wrap(IGroupList groupList) {
    return new GroupListItem(groupList);
  }

  @Override
  public List<IGroupView> getGroupList() {

    if(groupList.getGroupList() == null){
      return new ArrayList<>();
    }

    int size = groupList.getGroupList().size();

    List<IGroupView> list = new ArrayList<>(size);

    for (int i = 0; i < size; i++) {
      IGroup group = groupList.getGroupList().get(i);
      IGroup nextGroup = null;

      // Looks ahead only when a next element exists, so the last group is paired with null.
      if(i < size - 1){
        nextGroup = groupList.getGroupList().get(i+1);
      }
      IGroupView item = BaseGroupItem.wrap(group, isDividerEnable(group, nextGroup));

      // Rows that wrap returns as null are dropped, so the result may be shorter than the source
      // list.
      if(item != null){
        list.add(item);
      }
    }
    return list;
  }

  @Override
  public boolean hasNewGroup() {
    // Returns false when no model was given.
    return groupList == null ? false : groupList.hasNewGroup();
  }
}
