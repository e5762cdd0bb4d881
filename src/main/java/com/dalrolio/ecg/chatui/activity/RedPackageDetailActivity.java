/*
 * Shows the detail of one red package: the sender, the receive count, icon and tip, the list of
 * receivers and a status tip. The package id, status and anonymous flag come from the launching
 * intent, or for id and status from saved state, and an empty id finishes the screen.
 * RedPackageProxyManager supplies two streams. Detail emissions that are null, invalid or the same
 * object as the last one are dropped. Status emissions count only when they match mRedPackageId
 * and change the stored status, and a change to 3 opens the status tip dialog. That dialog is
 * hidden on pause.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.view.dialog.DialogHelper;
import com.dalrolio.ecg.chatui.adapter.RedPackageDetailAdapter;
import com.dalrolio.ecg.chatui.helper.RedPackageUIHelper;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;
import com.dalrolio.ecg.chatui.manager.RedPackageProxyManager;
import com.dalrolio.ecg.chatui.viewmodel.IRedPackageDetailView;
import com.dalrolio.ecg.chatui.viewmodel.IRedPackageFriendView;
import com.dalrolio.ecg.chatui.widget.AvatarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import skin.support.annotation.Skinable;

@Skinable
public class RedPackageDetailActivity extends BaseActivity {
    /**
     * These keys serve both as intent extras and as saved-state Bundle keys; onSaveInstanceState
     * writes only the id and status keys.
     */
    private static final String EXTRA_ID = "red_package_id";
    private static final String EXTRA_STATUS = "red_package_status";
    private static final String EXTRA_ANONYMOUS = "red_package_anonymous";
    private static final String TAG = "RedPackageInfoActivity";
    /**
     * The last detail applied to the views, compared by reference to skip repeated emissions of
     * the same object.
     */
    private IRedPackageDetailView mDetailView;
    private TextView mTimeView;
    private TextView mNameView;
    private AvatarView mAvatarView;
    private View mReceiveContainerView;
    private TextView mReceiveCountView;
    private ImageView mReceiveIconView;
    private TextView mReceiverTipView;
    private TextView mReceiveStatusView;
    private TextView mStatusTipView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private RedPackageDetailAdapter mAdapter;
    /**
     * Starts from the intent or saved state with a default of 0, then follows matching
     * status-subject emissions; the value 3 triggers the tip dialog.
     */
    private int mRedPackageStatus;
    private String mRedPackageId;
    /**
     * Read from the intent both on first creation and on restore.
     */
    private boolean mIsAnonymous;

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.ecg_chatui_chat_red_package_detail_list);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip some
        // relayout work.
        mRecyclerView.setHasFixedSize(true);

        // 初始化linearLayoutManager
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        // 初始化其adapter
        mAdapter = new RedPackageDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,
                                    int position) {
                SDKLog.d(TAG, "onItemClick position:" + position);
            }
        });
    }

    /**
     * Sets the first tip text from the status passed in, before any detail arrives; a later detail
     * replaces it through updateStatusTipView.
     */
    private void initStatusTipView() {
        mStatusTipView =
            (TextView) findViewById(R.id.ecg_chatui_chat_red_package_status_tip);
        mStatusTipView.setText(RedPackageUIHelper.getRedPackageTip(mRedPackageStatus));

        // Because this runs during setup, a package opened with status 3 shows the dialog at once.
        updateStatusTip();
    }

    private void initTitleView() {
        mTimeView = (TextView) findViewById(R.id.ecg_chatui_chat_red_package_time);
        mAvatarView = (AvatarView) findViewById(R.id.ecg_chatui_avater_container);
        mNameView = (TextView) findViewById(R.id.ecg_chatui_chat_red_package_name);

        mReceiveContainerView =
            findViewById(R.id.ecg_chatui_chat_red_receive_container);
        mReceiveCountView =
            (TextView) findViewById(R.id.ecg_chatui_chat_red_receive_count);
        mReceiveIconView =
            (ImageView) findViewById(R.id.ecg_chatui_chat_red_receive_icon);
        mReceiverTipView =
            (TextView) findViewById(R.id.ecg_chatui_chat_red_package_receive_tip);

        mReceiveStatusView =
            (TextView) findViewById(R.id.ecg_chatui_chat_red_package_receive_status);
        mStatusTipView =
            (TextView) findViewById(R.id.ecg_chatui_chat_red_package_status_tip);
    }

    /**
     * Only an Activity context starts the screen, because the slide transition is an Activity
     * method. Any other context only logs, and exceptions are logged instead of thrown.
     */
    public static void showActivity(Context context, String redPackageId, int status,
                                    boolean anonymous) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                Intent intent = new Intent(activity, RedPackageDetailActivity.class);
                intent.putExtra(EXTRA_ID, redPackageId);
                intent.putExtra(EXTRA_STATUS, status);
                intent.putExtra(EXTRA_ANONYMOUS, anonymous);

                activity.startActivity(intent);
                activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right,
                    com.dalrolio.chatservice.R.anim.out_to_left);
            } else {
                SDKLog.d(TAG, "showActivity not support.");
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "showActivity", e);
        }
    }

    private void updateRecyclerView(IRedPackageDetailView redPackageView) {
        // A null list is logged as size 0 and passed to the adapter as it is.
        List<IRedPackageFriendView> dataList = redPackageView.getReceiverList();

        SDKLog.d(TAG, "size:" + (dataList == null ? 0 : dataList.size()));

        mAdapter.setNewData(dataList);
    }

    private void updateRedPackageDetailView(IRedPackageDetailView detailView) {
        SDKLog.d(TAG, "updateRedPackageDetailView:" + detailView);

        // Reference equality: the same object emitted again is skipped, but an equal yet distinct
        // object is still applied.
        if (detailView == mDetailView) {
            return;
        }

        // Invalid details change nothing, and mDetailView keeps the last valid one.
        if (detailView.isValid()) {
            mDetailView = detailView;

            updateTitleView(detailView);
            updateRecyclerView(detailView);
            updateStatusTipView(detailView);
        }
    }

    private void updateStatusTip() {
        // For example, a package opened with status 1 shows no dialog; if the status subject later
        // reports 3 for this id, the dialog opens.
        if (3 == mRedPackageStatus) {
            RedPackageUIHelper.showStatusTipDialog(this);
        }
    }

    private void updateStatusTipView(IRedPackageDetailView detailView) {
        mStatusTipView.setText(detailView.getStatusTip());
    }

    private void updateTitleView(IRedPackageDetailView detailView) {
        IRedPackageFriendView senderFriend = detailView.getSender();
        if (senderFriend != null) {
            // The time line shows the sender view's content text.
            mTimeView.setText(senderFriend.getContent());

            // The placeholder name and fixed avatar are used only when the switch is off and the
            // package is anonymous. With the switch on, the sender's real title and avatar show
            // even for anonymous packages.
            if (!SwitchManager.isEnable("ecg_chat_anonymous_red_package") && mIsAnonymous) {
                mNameView.setText(LanguageManager.getLangKey(
                    "50030033"));

                mAvatarView.setAvatarResource(com.dalrolio.chatservice.R.drawable.g032);
            } else {
                mNameView.setText(senderFriend.getTitle());
                senderFriend.setAvatar(mAvatarView);
            }
        }

        // Without receive data the whole receive section is hidden. With it, the tip line is
        // hidden when the tip is null or empty.
        if (detailView.hasReceive()) {
            mReceiveContainerView.setVisibility(View.VISIBLE);
            mReceiveCountView.setText(detailView.getReceiveCount());
            mReceiveIconView.setImageDrawable(detailView.getIconDrawable());
            String receiveTip = detailView.getReceiveTip();
            if (TextUtils.isEmpty(receiveTip)) {
                mReceiverTipView.setVisibility(View.GONE);
            } else {
                mReceiverTipView.setVisibility(View.VISIBLE);
                mReceiverTipView.setText(receiveTip);
            }
        } else {
            mReceiveContainerView.setVisibility(View.GONE);
        }

        // The receive status is written in every case, whether or not the receive section is
        // visible.
        mReceiveStatusView.setText(detailView.getReceiveStatus());
    }

    @Override
    protected void createView() {
        setContentView(R.layout.ecg_chatui_activity_red_package_detail);
    }

    @Override
    protected void initActionbarView() {
        super.initActionbarView();
        mActionbar.setTitle(LanguageManager.getLangKey("104994"));
    }

    @Override
    protected void initData() {
        SDKLog.d(TAG, "initData");

        // Both streams subscribe on IO and observe on the main thread, because their handlers
        // update views directly.
        mDisposable.add(RedPackageProxyManager.getInstance().getSubject()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<IRedPackageDetailView>() {
                @Override
                public void accept(IRedPackageDetailView detailView) {
                    SDKLog.d(TAG, "accept");
                    // A null detail, or one without an underlying record, is dropped before the id
                    // is logged, which would otherwise dereference null.
                    if (detailView != null && detailView.getRedPackageDetail() != null) {
                        SDKLog.d(TAG, "accept redPackageId:"
                            + detailView.getRedPackageDetail().getId());

                        updateRedPackageDetailView(detailView);
                    }
                }
            }));

        mDisposable.add(RedPackageProxyManager.getInstance().getStatusSubject()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<RedPackageProxyManager.RedPackageStatus>() {
                @Override
                public void accept(RedPackageProxyManager.RedPackageStatus status) {
                    SDKLog.d(TAG, "accept");

                    // Status updates without a package id, or for another package, are ignored.
                    if (status == null || TextUtils.isEmpty(status.redPackageId)
                        || !TextUtils.equals(mRedPackageId, status.redPackageId)) {
                        return;
                    }

                    SDKLog.d(TAG, "accept redPackageId:" + status.redPackageId);

                    // Only a real change counts: if 3 arrives twice in a row, the dialog opens
                    // once.
                    if (mRedPackageStatus != status.status) {
                        mRedPackageStatus = status.status;
                        updateStatusTip();
                    }

                }
            }));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null Bundle means first creation, so values come from the intent; otherwise the saved
        // id and status are used, which include status changes received before the save.
        if (savedInstanceState == null) {
            mRedPackageId = getIntent().getStringExtra(EXTRA_ID);
            mRedPackageStatus = getIntent().getIntExtra(EXTRA_STATUS, 0);
            mIsAnonymous = getIntent().getBooleanExtra(EXTRA_ANONYMOUS, false);
        } else {
            mRedPackageId = savedInstanceState.getString(EXTRA_ID);
            mRedPackageStatus = savedInstanceState.getInt(EXTRA_STATUS, 0);
            mIsAnonymous = getIntent().getBooleanExtra(EXTRA_ANONYMOUS, false);
        }

        // An empty or null id leaves nothing to match status emissions against, so the screen
        // closes.
        if (TextUtils.isEmpty(mRedPackageId)) {
            // 判空
            finish();
        }
    }

    @Override
    protected void initView() {
        initTitleView();
        initRecyclerView();
        initStatusTipView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides any tip dialog shown through DialogHelper when the screen leaves the foreground.
        DialogHelper.hideTipDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current status, not the launch value, keeps status-subject updates across
        // recreation.
        outState.putString(EXTRA_ID, mRedPackageId);
        outState.putInt(EXTRA_STATUS, mRedPackageStatus);
    }
}
