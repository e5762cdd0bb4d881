/*
 * Acts as a process-wide entry point for conversation features: it obtains a ConversationApi from
 * ChatManager on first use, or takes one through setApi, and forwards each call to it. Query
 * methods return RxJava Singles whose payloads are mapped from data models into view-model
 * wrappers. The subject getters hand out the api's own Subject objects unchanged. No state is kept
 * besides the cached api reference.
 */
package com.dalrolio.ecg.chatui.manager;

import com.dalrolio.chatservice.model.PresetStatement;
import com.dalrolio.ecg.chatui.data.api.ConversationApi;
import com.dalrolio.ecg.chatui.data.model.IConversation;
import com.dalrolio.ecg.chatui.data.model.IConversationList;
import com.dalrolio.ecg.chatui.viewmodel.IConversationListView;
import com.dalrolio.ecg.chatui.viewmodel.IConversationView;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.BaseConversationItem;
import com.dalrolio.ecg.chatui.viewmodel.impl.conversation.ConversationListItem;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.util.List;

public class ConversationManager {

  /**
   * Cached api. checkApi fills it once and does not refetch while it is non-null, so after that
   * only setApi can swap it.
   */
  private ConversationApi mApi;

  /**
   * Lazy holder: the JVM runs this class's static initializer, and so builds the one instance,
   * only when getInstance first reads the field. Class initialization runs once even under
   * concurrent calls.
   */
  private static class Instance {
    public static final ConversationManager instance = new ConversationManager();
  }

  private ConversationManager() {
  }

  /**
   * Called first by every method here that uses mApi. It looks up the object registered under
   * "ConversationApi" and throws IllegalArgumentException when nothing is registered, so the call
   * fails before reaching the api. The cast throws ClassCastException if the registered object is
   * not a ConversationApi.
   */
  private void checkApi() {
    if (mApi == null) {
      mApi = (ConversationApi) ChatManager.getApi("ConversationApi");
      if (mApi == null) {
        throw new IllegalArgumentException("Api not init");
      }
    }
  }

  public static ConversationManager getInstance() {
    return ConversationManager.Instance.instance;
  }


  public void enterConversation(String id, int type) {
    checkApi();
    mApi.enterConversation(id, type);
  }

  public Subject getChatSubject() {
    checkApi();
    return mApi.getChatSubject();
  }

  public Subject getScrollSubject() {
    checkApi();
    return mApi.getScrollSubject();
  }

  public boolean hasAllianceConversation() {
    checkApi();
    return mApi.hasAllianceConversation();
  }

  public boolean hasBattleConversation() {
    checkApi();
    return mApi.hasBattleConversation();
  }

  public boolean hasWorldChpTeamConversation() {
    checkApi();
    return mApi.hasWorldChpTeamConversation();
  }

  public Single<List<PresetStatement>> queryPresetStatementList() {
    checkApi();
    return mApi.queryPresetStatementList();
  }

  /**
   * Wraps the api's Single with map, so the conversion runs only on success. Api errors, and any
   * exception thrown by the wrapper, reach the subscriber through onError.
   */
  public Single<IConversationListView> querySingleBlockConversationList() {
    checkApi();
    return mApi.querySingleBlockConversationList().map(new Function<IConversationList, IConversationListView>() {
      @Override
      public IConversationListView apply(IConversationList iConversationList) throws Exception {
        return ConversationListItem.wrapBlock(iConversationList);
      }
    });
  }

  public Single<IConversationView> querySingleConversation(String id, int type) {
    checkApi();
    return mApi.querySingleConversation(id, type).map(new Function<IConversation, IConversationView>() {
      @Override
      public IConversationView apply(IConversation iConversation) throws Exception {
        return BaseConversationItem.wrap(iConversation);
      }
    });
  }

  /**
   * Same pattern as the block list, but each list query pairs its own api call with its own
   * ConversationListItem wrapper: wrap here, wrapCustom and wrapMod below.
   */
  public Single<IConversationListView> querySingleConversationList() {
    checkApi();
    return mApi.querySingleConversationList().map(new Function<IConversationList, IConversationListView>() {
      @Override
      public IConversationListView apply(IConversationList iConversationList) throws Exception {
        return ConversationListItem.wrap(iConversationList);
      }
    });
  }

  public Single<IConversationListView> querySingleCustomConversationList() {
    checkApi();
    return mApi.querySingleCustomConversationList().map(new Function<IConversationList, IConversationListView>() {
      @Override
      public IConversationListView apply(IConversationList iConversationList) throws Exception {
        return ConversationListItem.wrapCustom(iConversationList);
      }
    });
  }

  public Single<IConversationListView> querySingleModConversationList() {
    checkApi();
    return mApi.querySingleModConversationList().map(new Function<IConversationList, IConversationListView>() {
      @Override
      public IConversationListView apply(IConversationList iConversationList) throws Exception {
        return ConversationListItem.wrapMod(iConversationList);
      }
    });
  }

  public Single<Boolean> querySingleMoreMessage(String id, int type) {
    checkApi();
    return mApi.querySingleMoreMessage(id, type);
  }

  public void sendMessage() {

  }

  /**
   * Injects the api directly, skipping the registry lookup. A null argument makes the next
   * checkApi go back to ChatManager.
   */
  public void setApi(ConversationApi api) {
    mApi = api;
  }

}
