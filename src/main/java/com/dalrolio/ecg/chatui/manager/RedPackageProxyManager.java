/*
 * Receives red-package events from the chat service through RedPackageListener and republishes
 * them on two BehaviorSubjects, one for parsed detail view models and one for id-and-status pairs.
 * Because they are BehaviorSubjects, a subscriber that arrives late still gets the latest detail
 * or status at once. Opening a detail screen first sets chat controller flags when the caller is a
 * ChatActivity. It then starts RedPackageDetailActivity with the message's id, state and clicked
 * flag.
 */
package com.dalrolio.ecg.chatui.manager;

import android.app.Activity;

import com.dalrolio.chatservice.chatui.listener.RedPackageListener;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.controller.ChatServiceController;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.view.ChannelListFragment;
import com.dalrolio.chatservice.view.ChatActivity;
import com.dalrolio.ecg.chatui.activity.RedPackageDetailActivity;
import com.dalrolio.ecg.chatui.data.model.IRedPackageDetail;
import com.dalrolio.ecg.chatui.data.model.impl.redpackage.BaseRedPackageDetail;
import com.dalrolio.ecg.chatui.viewmodel.IRedPackageDetailView;
import com.dalrolio.ecg.chatui.viewmodel.impl.redpackage.RedPackageDetailView;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public class RedPackageProxyManager implements RedPackageListener {

  private static final String TAG = "RedPackageProxyManager";
  /**
   * Subscribers attach to these shared subjects, which are never completed in this class.
   */
  private Subject<IRedPackageDetailView> mSubject = BehaviorSubject.create();
  private Subject<RedPackageStatus> mStatusSubject = BehaviorSubject.create();

  private static class Instance {
    public static final RedPackageProxyManager instance = new RedPackageProxyManager();
  }

  private RedPackageProxyManager() {
    // Exists only to defeat instantiation.
  }

  public static RedPackageProxyManager getInstance() {
    return Instance.instance;
  }

  public Subject<RedPackageStatus> getStatusSubject() {
    return mStatusSubject;
  }

  public Subject<IRedPackageDetailView> getSubject() {
    return mSubject;
  }

  @Override
  public void onReceiveRedPackageInfo(int redPacketType, String redPackageJson) {
    try {

      SDKLog.d(TAG, "onReceiveRedPackageInfo redPacketType: " + redPacketType + ", json:" + redPackageJson);
      // When wrap returns null, nothing is emitted. Any exception thrown while parsing or emitting
      // is caught and logged, so it does not propagate to the caller.
      IRedPackageDetail iRedPackageDetail = BaseRedPackageDetail.wrap(redPacketType, redPackageJson);
      if (iRedPackageDetail == null) {
        return;
      }
      IRedPackageDetailView iRedPackageDetailView = new RedPackageDetailView(iRedPackageDetail);
      mSubject.onNext(iRedPackageDetailView);
    } catch (Exception e) {
      SDKLog.e(TAG, "onReceiveRedPackageInfo err:", e);
    }
  }

  @Override
  public void onReceiveRedPackageStatus(String redPackageId, int status) {
    SDKLog.d(TAG, "onReceiveRedPackageStatus redPackageId: " + redPackageId + ", status:" + status);
    mStatusSubject.onNext(new RedPackageStatus(redPackageId, status));
  }

  @Override
  public void showRedPackageDetail(Activity activity, MsgItem item, String channelId) {

    SDKLog.d(TAG, "showRedPackageDetail redPackageId: " + item.attachmentId + ", status:" + item.messageState);

    // Flags are set only for ChatActivity callers, and before the detail activity starts.
    if (activity instanceof ChatActivity) {
      ChatServiceController.isNativeOpenning = true;
      ChatServiceController.isNativeShowing = true;
      ChatServiceController.isReturningToGame = false;
      ChannelListFragment.preventSecondChannelId = false;
    }
    RedPackageDetailActivity.showActivity(activity, item.attachmentId, item.messageState, item.isClicked);
  }

  /**
   * Immutable pair pushed on the status subject. The package-private constructor means only
   * classes in this package can build one.
   */
  public static class RedPackageStatus {
    public final String redPackageId;
    public final int status;

    RedPackageStatus(String id, int status) {
      this.redPackageId = id;
      this.status = status;
    }
  }

}
