/*
 * Process-wide front for friend features: it lazily takes a FriendApi from ChatManager and
 * forwards each request to it. Commands such as accept, refuse, shield and unshield return
 * nothing, and lookups return data models directly. List and single queries come back as RxJava
 * Singles mapped into FriendListItem or BaseFriendItem view models. The only state is the cached
 * api reference, shared by every call.
 */
package com.dalrolio.ecg.chatui.manager;

import android.text.TextUtils;

import com.dalrolio.ecg.chatui.data.api.FriendApi;
import com.dalrolio.ecg.chatui.data.api.impl.FriendApiImpl;
import com.dalrolio.ecg.chatui.data.model.IFriend;
import com.dalrolio.ecg.chatui.data.model.IFriendList;
import com.dalrolio.ecg.chatui.viewmodel.IFriendListView;
import com.dalrolio.ecg.chatui.viewmodel.IFriendView;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.BaseFriendItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.friend.FriendListItem;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

public class FriendManager {

  private FriendApi mApi;

  private static class Instance {
    public static final FriendManager instance = new FriendManager();
  }

  private FriendManager() {
  }

  /**
   * When nothing is registered under "FriendApi", no exception is raised here and mApi stays null
   * until a later call finds one registered. The cast is to FriendApiImpl, so a registered object
   * of another FriendApi type throws ClassCastException, even though setApi accepts any FriendApi.
   */
  private void checkApi() {
    if (mApi == null) {
      mApi = (FriendApiImpl) ChatManager.getApi("FriendApi");
    }
  }

  public static FriendManager getInstance() {
    return FriendManager.Instance.instance;
  }

  /**
   * --------------
   * 好友请求
   * ---------------
   */
  //同意好友
  public void acceptFriend(String id) {
    checkApi();
    mApi.acceptFriend(id);
  }

  /**
   * --------------
   * 单个检索
   * ---------------
   */
  public IFriend getCurrentFriend() {
    checkApi();
    return mApi.getCurrentFriend();
  }

  public IFriend getFriend(String id) {
    checkApi();
    return mApi.getFriend(id);
  }

  /**
   * --------------
   * 发射器
   * ---------------
   */
  public Subject getFriendSubject() {
    checkApi();
    return mApi.getFriendSubject();
  }

  /**
   * --------------
   * 验证
   * ---------------
   */
  public boolean isCurrentFriend(IFriend iFriend) {
    // Returns false for a null friend or an empty id without calling checkApi, so these inputs
    // never reach the api. Otherwise it defers to the id overload.
    if (iFriend == null || TextUtils.isEmpty(iFriend.getFriendId())) {
      return false;
    }
    return isCurrentFriend(iFriend.getFriendId());
  }

  public boolean isCurrentFriend(String id) {
    checkApi();
    return mApi.isCurrentFriend(id);
  }

  /**
   * --------------
   * 列表检索
   * ---------------
   */
  public Single<IFriendListView> querySingleAllFriendList() {
    checkApi();
    return mApi.querySingleAllFriendList().map(new Function<IFriendList, IFriendListView>() {
      @Override
      public IFriendListView apply(IFriendList iFriendList) throws Exception {
        return FriendListItem.wrap(iFriendList);
      }
    });
  }

  public Single<IFriendListView> querySingleChoiceFriendList() {
    checkApi();
    // Calls the same api query and the same wrapper as querySingleAllFriendList, so both emit the
    // same kind of list.
    return mApi.querySingleAllFriendList().map(new Function<IFriendList, IFriendListView>() {
      @Override
      public IFriendListView apply(IFriendList iFriendList) throws Exception {
        return FriendListItem.wrap(iFriendList);
      }
    });
  }

  public Single<IFriendView> querySingleFriend(String id) {
    checkApi();
    // map converts the emitted IFriend with BaseFriendItem.wrap. Errors from the api pass straight
    // to the subscriber.
    return mApi.querySingleFriend(id).map(new Function<IFriend, IFriendView>() {
      @Override
      public IFriendView apply(IFriend iFriend) throws Exception {
        return BaseFriendItem.wrap(iFriend);
      }
    });
  }

  public Single<IFriendView> querySingleFriend(String id, int type) {
    checkApi();
    // Same mapping as the one-argument overload; type is handed to the api unchanged.
    return mApi.querySingleFriend(id, type).map(new Function<IFriend, IFriendView>() {
      @Override
      public IFriendView apply(IFriend iFriend) throws Exception {
        return BaseFriendItem.wrap(iFriend);
      }
    });
  }

  public Single<IFriendListView> querySingleFriendList() {
    checkApi();
    return mApi.querySingleFriendList().map(new Function<IFriendList, IFriendListView>() {
      @Override
      public IFriendListView apply(IFriendList iFriendList) throws Exception {
        return FriendListItem.wrap(iFriendList);
      }
    });
  }

  public Single<IFriendListView> querySingleNewFriendList() {
    checkApi();
    return mApi.querySingleNewFriendList().map(new Function<IFriendList, IFriendListView>() {
      @Override
      public IFriendListView apply(IFriendList iFriendList) throws Exception {
        // The extra argument 1 goes to the two-argument FriendListItem.wrap, whereas the plain
        // lists use the one-argument wrap.
        return FriendListItem.wrap(iFriendList, 1);
      }
    });
  }

  public Single<IFriendListView> querySingleShieldFriendList() {
    checkApi();
    return mApi.querySingleShieldFriendList().map(new Function<IFriendList, IFriendListView>() {
      @Override
      public IFriendListView apply(IFriendList iFriendList) throws Exception {
        // Passes 3 to the same two-argument wrap used for the new-friend list.
        return FriendListItem.wrap(iFriendList, 3);
      }
    });
  }
  /**
   * --------------
   * 好友请求
   * ---------------
   */
  //拒绝好友
  public void refuseFriend(String id) {
    checkApi();
    mApi.refuseFriend(id);
  }

  /**
   * Setting the api here skips the registry lookup, because checkApi only fetches while mApi is
   * null.
   */
  public void setApi(FriendApi api) {
    mApi = api;
  }

  //屏蔽好友
  public void shieldFriend(String id) {
    checkApi();
    mApi.shieldFriend(id);
  }

  //取消屏蔽好友
  public void unShieldFriend(String id) {
    checkApi();
    mApi.unShieldFriend(id);
  }

}
