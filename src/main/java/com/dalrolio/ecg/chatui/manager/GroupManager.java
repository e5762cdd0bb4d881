/*
 * Process-wide front for group features: it lazily obtains a GroupApi from ChatManager and
 * forwards membership and naming commands to it. Its Single results are mapped into GroupItem and
 * GroupListItem view models. It also defines public string keys and integer scene constants for
 * callers. Creator status is decided by asking FriendManager rather than its own api.
 */
package com.dalrolio.ecg.chatui.manager;

import android.text.TextUtils;

import com.dalrolio.ecg.chatui.data.api.GroupApi;
import com.dalrolio.ecg.chatui.data.api.impl.GroupApiImpl;
import com.dalrolio.ecg.chatui.data.model.IGroup;
import com.dalrolio.ecg.chatui.data.model.IGroupList;
import com.dalrolio.ecg.chatui.viewmodel.IGroupListView;
import com.dalrolio.ecg.chatui.viewmodel.IGroupView;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.GroupItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.GroupListItem;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.Map;

public class GroupManager {

  private static class Instance {
    public static final GroupManager instance = new GroupManager();
  }

  private GroupManager() {
  }

  /**
   * Throws IllegalArgumentException when no object is registered under "GroupApi". The cast to
   * GroupApiImpl throws ClassCastException for any other GroupApi type, though setApi accepts any
   * GroupApi.
   */
  private void checkApi() {
    if (mApi == null) {
      mApi = (GroupApiImpl) ChatManager.getApi("GroupApi");
      if (mApi == null) {
        throw new IllegalArgumentException("Api not init");
      }
    }
  }

  public static GroupManager getInstance() {
    return GroupManager.Instance.instance;
  }


  public static final String GROUP_ARG_ID = "group_arg_id";
  public static final String GROUP_ARG_CREATOR = "group_arg_creator";
  public static final String GROUP_ARG_TYPE = "group_arg_type";
  public static final String GROUP_ARG_NAME = "group_arg_name";
  public static final String GROUP_ARG_MEMBERS = "group_arg_members";

  public static final String ACTION_NAME = "action_name";
  public static final String ACTION_GROUP_CREATE = "group_create";
  public static final String ACTION_GROUP_INVITE = "group_invite";
  public static final String ACTION_GROUP_QUIT = "group_quit";
  public static final String ACTION_GROUP_KICK = "group_kick";
  public static final String ACTION_GROUP_RENAME = "group_rename";

  public static final int CREATE_SCENES_FROM_MAIN = 1;
  public static final int CREATE_SCENES_FROM_SINGLE = 2;
  public static final int CREATE_SCENES_FROM_ROOM = 3;
  /**
   * Cached api, filled by checkApi on first use or by setApi.
   */
  private GroupApi mApi;

  public void addMembers(String id, List<String> members) {
    checkApi();
    mApi.addMembers(id, members);
  }

  public void createGroup(List<String> ids, int scenes) {
    checkApi();
    mApi.createGroup(ids, scenes);
  }

  public Subject<Map<String, String>> getGroupSubject() {
    checkApi();
    return mApi.getGroupSubject();
  }

  /**
   * Empty or null ids return false at once. Other ids are checked through
   * FriendManager.isCurrentFriend, so this method relies on the friend api and never calls this
   * class's checkApi.
   */
  public boolean isCurrentCreator(String creatorId) {
    if (TextUtils.isEmpty(creatorId)) {
      return false;
    }
    return FriendManager.getInstance().isCurrentFriend(creatorId);
  }

  public void kickMembers(String id, List<String> members) {
    checkApi();
    mApi.kickMembers(id, members);
  }

  /**
   * fetchNet is handed to the api as given. The emitted IGroup is wrapped by GroupItem.wrap, and
   * api errors reach the subscriber through onError.
   */
  public Single<IGroupView> querySingleGroup(String id, int fetchNet) {
    checkApi();
    return mApi.querySingleGroup(id, fetchNet).map(new Function<IGroup, IGroupView>() {
      @Override
      public IGroupView apply(IGroup iGroup) throws Exception {
        return GroupItem.wrap(iGroup);
      }
    });
  }

  public Single<IGroupListView> querySingleGroupList() {
    checkApi();
    return mApi.querySingleGroupList().map(new Function<IGroupList, IGroupListView>() {
      @Override
      public IGroupListView apply(IGroupList iGroupList) throws Exception {
        return GroupListItem.wrap(iGroupList);
      }
    });
  }

  /**
   * Takes one id string and passes it on unchanged.
   */
  public void quitGroup(String ids) {
    checkApi();
    mApi.quitGroup(ids);
  }

  public void renameGroup(String id, String name) {
    checkApi();
    mApi.renameGroup(id, name);
  }

  public void setApi(GroupApi api) {
    mApi = api;
  }

}
