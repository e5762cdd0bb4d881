/*
 * Lets the user set up a red packet for one conversation by entering a packet count and a message
 * and picking a pay option from a popup list, then asks RedPackageManager to start the payment.
 * The conversation id and type come from the launching intent or from saved state, and an empty id
 * closes the screen. Pay options arrive through a listener callback in initData, which stores the
 * list and the selected index that getChoicePayItem, the popup adapter and the pay labels all
 * read. A pay listener is added in onStart and removed in onStop, and it routes each result to a
 * dialog whose confirm button closes the screen only after a successful payment.
 */
package com.dalrolio.ecg.chatui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.dalrolio.chatservice.chatui.dialog.CustomDialog;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.RedPackageManager;
import com.dalrolio.chatservice.chatui.mamager.model.RedPackagePayItem;
import com.dalrolio.chatservice.chatui.mamager.model.RedPackagePayItemResult;
import com.dalrolio.chatservice.dot.RedPackageDot;
import com.dalrolio.ecg.chatui.adapter.RedPackagePayItemAdapter;
import com.dalrolio.ecg.chatui.helper.GameAction;
import com.dalrolio.ecg.chatui.language.LanguageManager;
import com.dalrolio.ecg.chatui.lib.R;

import java.util.List;

/**
 * 红包信息设置页面。
 */
public class RedPackageInfoActivity extends BaseActivity {

    /**
     * 会话id。
     */
    private static final String ID = "conversation_id";

    /**
     * 日志标记。
     */
    private static final String TAG = "RedPackageInfoActivity";

    /**
     * 会话类型。
     */
    private static final String TYPE = "conversation_type";

    /**
     * 红包个数内容。
     */
    private EditText mCountContent;

    /**
     * 红包个数标题。
     */
    private TextView mCountTitle;

    /**
     * 红包个数提示标题。
     */
    private TextView mCountTip;

    /**
     * 当前选中的支付金额索引。
     */
    private int mCurrentPosition = 0;

    /**
     * 当前支付金额显示内容。
     */
    private TextView mCurrentCountContent;

    /**
     * 当前支付金额显示标题。
     */
    private TextView mCurrentCountTitle;

    /**
     * 对话框。
     */
    private CustomDialog mDialog;

    /**
     * 会话id。
     */
    private String mConversationId;

    /**
     * 会话类型。
     */
    private int mConversationType;

    /**
     * 支付金额item显示类。
     */
    private ListPopupWindow mItemPopup;

    /**
     * 红包信息编辑框。
     */
    private EditText mMessageContent;

    /**
     * 红包信息会话标题。
     */
    private TextView mMessageConversationTip;

    /**
     * 红包信息标题。
     */
    private TextView mMessageTitle;

    /**
     * 红包信息提示标题。
     */
    private TextView mMessageTip;

    /**
     * 支付按钮显示内容。
     */
    private TextView mPayContentView;

    /**
     * 支付金额选项切换按钮。
     */
    private ImageView mPaySwitchView;

    /**
     * 支付金额对应的金币。
     */
    private TextView mPayTipContentView;

    /**
     * 支付按钮。
     */
    private FrameLayout mPayView;

    /**
     * 红包支付金额数据。
     */
    private List<RedPackagePayItem> mPayItems;

    /**
     * 获取当前选择的支付选项数据。
     * 
     * @return
     */
    private RedPackagePayItem getChoicePayItem() {
        // If the index is out of range it falls back to the first option. If mPayItems is still
        // null (no pay data has arrived yet) or is empty, the call throws and the catch returns
        // null, so callPayment can receive null.
        try {
            return mCurrentPosition >= 0 && mCurrentPosition < mPayItems.size() ? mPayItems.get(mCurrentPosition)
                    : mPayItems.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取红包总数量。
     * 
     * @return
     */
    private int getRedPackageSize() {
        // Empty or non-numeric text such as "" or "12a", or a number beyond int range, makes
        // parseInt throw and yields 0. Callers then judge the value through checkRedPackageSize.
        if (null != mCountContent.getText()) {
            try {
                return Integer.parseInt(mCountContent.getText().toString());
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取红包类型。
     * 
     * @param conversationType 会话类型。
     * @return 红包类型。
     */
    private static int getRedPackageType(int conversationType) {
        // Conversation type 1 maps to packet type 0 and type 2 maps to 1. Any other type,
        // including the default 0 from a missing intent extra, gives -1.
        if (1 == conversationType) {
            return 0;
        } else if (2 == conversationType) {
            return 1;
        }
        return -1;
    }

    /**
     * 隐藏对话框。
     */
    private void hideDialog() {
        // Skips dismissing while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    /**
     * 隐藏支付item列表显示。
     */
    private void hideItemWindow() {
        // The popup is created only on first open, so it can still be null here.
        if (null != mItemPopup) {
            mItemPopup.dismiss();
        }
    }

    /**
     * 初始化红包总数视图。
     */
    private void initCountView() {
        mCountTitle = (TextView) findViewById(R.id.red_package_count_title);
        mCountContent = (EditText) findViewById(R.id.red_package_count_content);
        mCountTip = (TextView) findViewById(R.id.red_package_count_tip);

        mCountTitle.setText(LanguageManager.getLangKey("104968"));
        // The hint shows the manager's minimum and maximum count as its two arguments.
        mCountContent.setHint(LanguageManager.getLangKey("104990",
            "" + RedPackageManager.getInstance().getMinCount(), "" + RedPackageManager.getInstance().getMaxCount()));

        // The stored count is restored only if it passes the same size check that payment uses, so
        // an invalid stored value leaves the field empty.
        int previousCount = RedPackageManager.getInstance().getPreviousInputCount(this);
        if (RedPackageManager.getInstance().checkRedPackageSize(previousCount)) {
            String countContent = "" + previousCount;
            mCountContent.setText(countContent);
            // Moves the caret to the end of the restored number.
            mCountContent.setSelection(countContent.length());
        }

        // 添加文本变化监听器，保存输入的红包总数。
        mCountContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-parses the whole field, and only counts that pass the check are
                // stored. While the text is out of range, the earlier stored value stays.
                int count = getRedPackageSize();
                if (RedPackageManager.getInstance().checkRedPackageSize(count)) {
                    RedPackageManager.getInstance().setInputCount(RedPackageInfoActivity.this, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        mCountTip.setText(LanguageManager.getLangKey("104969"));
    }

    /**
     * 初始化红包信息内容视图。
     */
    private void initMessageView() {
        mMessageTitle = (TextView) findViewById(R.id.red_package_message_title);
        mMessageContent = (EditText) findViewById(R.id.red_package_message_content);
        mMessageConversationTip = (TextView) findViewById(R.id.red_package_message_conversation_tip);
        mMessageTip = (TextView) findViewById(R.id.red_package_message_tip);

        mMessageTitle.setText(LanguageManager.getLangKey("160252"));
        mMessageContent.setHint(LanguageManager.getLangKey("670681"));
        // The suffix uses one key when the type is 1 and the other key for any other type.
        mMessageConversationTip.setText(LanguageManager.getLangKey("670682")
                + (1 == mConversationType ? LanguageManager.getLangKey("670686") : LanguageManager
                        .getLangKey("670685")));
        mMessageTip
                .setText(LanguageManager.getLangKey("670683", "" + RedPackageManager.getInstance().getExpireTime()));
    }

    /**
     * 初始化支付布局。
     */
    private void initPayView() {
        mCurrentCountTitle = (TextView) findViewById(R.id.red_package_current_count_title);
        mCurrentCountContent = (TextView) findViewById(R.id.red_package_current_count_content);
        mPayTipContentView = (TextView) findViewById(R.id.red_package_pay_button_tip_content);
        mPayView = (FrameLayout) findViewById(R.id.red_package_pay_button_container);
        mPayContentView = (TextView) findViewById(R.id.red_package_pay_button_content);
        mPaySwitchView = (ImageView) findViewById(R.id.red_package_pay_switch);

        mCurrentCountTitle.setText(LanguageManager.getLangKey("670684"));

        // Tapping the pay container runs validation and payment, and the switch icon opens the
        // option list.
        mPayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payRedPackage();
            }
        });

        mPaySwitchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showItemWindow();
            }
        });
    }

    /**
     * 支付结果显示。
     * 
     * @param result
     */
    private void onPayResultOnUI(RedPackagePayItemResult result) {
        // Success needs a non-null result with status 0. For a failed result its error message
        // becomes the dialog title, and a null result gives a null title. pay is true, so only the
        // success case lets confirm close the screen.
        boolean isSuccess = null != result && 0 == result.getStatus();
        String errorMsg = isSuccess ? LanguageManager.getLangKey("E100076")
                : (null != result ? result.getErrorMsg() : null);
        showDialog(errorMsg, null, true, isSuccess);
    }

    /**
     * 支付红包。
     */
    private void payRedPackage() {
        // The count is validated first, so the message is read only for a valid count.
        int count = getRedPackageSize();
        if (RedPackageManager.getInstance().checkRedPackageSize(count)) {
            String message = "";
            if (null != mMessageContent.getText()) {
                message = mMessageContent.getText().toString().trim();
            }
            // A message that is blank after trimming is normalized to the empty string.
            if (TextUtils.isEmpty(message)) {
                message = "";
            }
            // The packet type comes from the conversation type, so an unmapped type sends -1.
            boolean result = RedPackageManager.getInstance().callPayment(getChoicePayItem(),
                getRedPackageType(mConversationType), count, message);
            SDKLog.d(TAG, "callPayment result:" + result);
            if (result) {
                // 发起支付后，切换到游戏界面。
                GameAction.showGameActivity(this, false);
            }
        } else {
            // 显示输入错误提示。
            showDialog(LanguageManager.getLangKey("670680"),
                LanguageManager.getLangKey("104990", "" + RedPackageManager.getInstance().getMinCount(),
                    "" + RedPackageManager.getInstance().getMaxCount()), false, false);
            // Clears the invalid count after the error dialog is shown, so the user re-enters it.
            mCountContent.setText(null);
        }
    }

    /**
     * 显示红包编辑界面。
     * 
     * @param context 上下文。
     * @param conversationId 会话id。
     * @param conversationType 会话类型。
     */
    public static void showActivity(Context context, String conversationId, int conversationType) {
        try {
            SDKLog.d(TAG, "showActivity conversationId:" + conversationId + ", conversationType:" + conversationType);
            // Only an Activity context can start the screen and apply the slide transition. Other
            // contexts are just logged.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, RedPackageInfoActivity.class);
                intent.putExtra(ID, conversationId);
                intent.putExtra(TYPE, conversationType);
                activity.startActivity(intent);
                activity.overridePendingTransition(com.dalrolio.chatservice.R.anim.in_from_right,
                        com.dalrolio.chatservice.R.anim.out_to_left);
            } else {
                SDKLog.d(TAG, "showActivity not support.");
            }
        } catch (Exception e) {
            // Any failure while starting is logged and not rethrown.
            SDKLog.e(TAG, "showActivity", e);
        }
    }

    /**
     * 显示对话框。
     * 
     * @param title 对话框标题。
     * @param message 对话框内容。
     * @param pay 是否是支付操作。
     * @param payResult 支付是否成功。
     */
    private void showDialog(String title, String message, final boolean pay, final boolean payResult) {
        if (isFinishing()) {
            return;
        }
        // One dialog instance is created lazily and reused for both input errors and pay results.
        // It is not cancelable, so the confirm button is the way out.
        if (null == mDialog) {
            mDialog = new CustomDialog(this);
            mDialog.setCancelable(false);
        }
        mDialog.show();
        mDialog.setTitle(title, message);
        mDialog.setLeftButton(false);
        mDialog.setRightButton(LanguageManager.getLangKey("confirm"), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKLog.d(TAG, "right click");
                // Confirm finishes the activity only when both pay and payResult are true. Input
                // errors (pay false) and failed payments only log.
                if (pay && payResult) {
                    finish();
                }
            }
        });
    }

    /**
     * 显示支付item列表。
     */
    private void showItemWindow() {
        // The popup and its adapter are built once, on first open, with the mPayItems reference
        // held at that moment, and later opens reuse them.
        if (null == mItemPopup) {
            mItemPopup = new ListPopupWindow(this);
            mItemPopup.setAnchorView(mPaySwitchView);
            mItemPopup.setBackgroundDrawable(new ColorDrawable());

            final RedPackagePayItemAdapter itemAdapter = new RedPackagePayItemAdapter(this, mPayItems);
            mItemPopup.setAdapter(itemAdapter);
            mItemPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap updates the labels with isSelect true, which also records the
                    // selection event, then closes the popup.
                    updatePayView(position, true);
                    hideItemWindow();
                }
            });
        }
        mItemPopup.show();
        // The click event is recorded on every open, not only the first.
        RedPackageDot.clickRedEnvelopeGift();
    }

    /**
     * 更新支付视图数据。
     * 
     * @param position
     */
    private void updatePayView(int position, boolean isSelect) {
        // Positions outside the list, for example -1, or 3 with three items, leave
        // mCurrentPosition and all labels unchanged. A null or empty list is ignored as well.
        if (null != mPayItems && !mPayItems.isEmpty() && position >= 0 && position < mPayItems.size()) {
            mCurrentPosition = position;
            RedPackagePayItem payItem = mPayItems.get(position);
            if (isSelect) {
                // The selection event is recorded only for user picks, not for the default shown
                // when data loads.
                RedPackageDot.selectRedEnvelopeGift(payItem);
            }
            mCurrentCountContent.setText(payItem.getPacketGold() + "");
            mPayTipContentView.setText(payItem.getGoldDollar() + "");
            mPayContentView.setText(payItem.getPrice());
        }
    }

    @Override
    protected void createView() {
        setContentView(R.layout.ecg_chatui_activity_red_package_info);
    }

    @Override
    protected void initActionbarView() {
        super.initActionbarView();
        mActionbar.setTitle(LanguageManager.getLangKey("650495"));
    }

    @Override
    protected void initData() {
        // The callback replaces the option list and shows the default option without recording a
        // selection event.
        RedPackageManager.getInstance().getRedEnvelopePayData(new RedPackageManager.OnRedPackagePayDataListener() {
            @Override
            public void onQueryResult(List<RedPackagePayItem> data, int defaultPosition) {
                mPayItems = data;
                updatePayView(defaultPosition, false);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Intent extras are used on first creation and saved state after recreation. A missing
        // type extra defaults to 0, which getRedPackageType maps to -1.
        if (null == savedInstanceState) {
            mConversationId = getIntent().getStringExtra(ID);
            mConversationType = getIntent().getIntExtra(TYPE, 0);
        } else {
            mConversationId = savedInstanceState.getString(ID);
            mConversationType = savedInstanceState.getInt(TYPE);
        }
        // finish() only schedules closing, and this method does not return early.
        if (TextUtils.isEmpty(mConversationId)) {
            finish();
        }
    }

    @Override
    protected void initView() {
        initCountView();
        initMessageView();
        initPayView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup and the dialog are dismissed on pause so neither stays open over another
        // screen.
        hideItemWindow();
        hideDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id and type so initData(Bundle) can restore them after recreation.
        outState.putString(ID, mConversationId);
        outState.putInt(TYPE, mConversationType);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 添加支付结果监听。
        RedPackageManager.getInstance().addRedPackagePayListener(new RedPackageManager.OnRedPackagePayListener() {
            @Override
            public void onPayResult(RedPackagePayItemResult result) {
                onPayResultOnUI(result);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        RedPackageManager.getInstance().removeRedPackagePayListener();
    }
}
