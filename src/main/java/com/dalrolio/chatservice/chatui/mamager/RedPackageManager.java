/*
 * Links the chat UI's red package (red envelope) features with the native game layer. Queries to
 * the game run on its GL thread through ECGNativeJniAdapter.runOnGLThread. Blocking queries wait
 * on a CountDownLatch for 2 or 3 seconds at most and fall back to the array default (0 or false).
 * The asynchronous query and the notify methods repost their work to the main looper before it
 * reaches listeners. Limits set through setRedPackage and the alliance config live in the
 * singleton and are read by the size check, the enable checks and the pay-item preselection. The
 * last entered count is stored per user in SharedPreferences.
 */
package com.dalrolio.chatservice.chatui.mamager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.handler.HandlerManager;
import com.dalrolio.chatservice.chatui.listener.RedPackageWrapper;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.model.AllianceConfig;
import com.dalrolio.chatservice.chatui.mamager.model.AllianceInfo;
import com.dalrolio.chatservice.chatui.mamager.model.RedPackagePayItem;
import com.dalrolio.chatservice.chatui.mamager.model.RedPackagePayItemResult;
import com.dalrolio.chatservice.dot.RedPackageDot;
import com.dalrolio.chatservice.gswitch.SwitchManager;
import com.dalrolio.chatservice.model.ChatChannel;
import com.dalrolio.chatservice.model.MsgItem;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;
import com.dalrolio.chatservice.ndk.ECGNativeJniWrapper;
import com.dalrolio.chatservice.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RedPackageManager {

    /**
     * SharedPreferences file holding each user's last entered red package count.
     */
    private static final String FILE_NAME = "red_package_file";

    /**
     * Key prefix; getPreviousInputCount and setInputCount append the current user id, so user
     * "123" gives "red_package_previous_count123".
     */
    private static final String PREVIOUS_COUNT = "red_package_previous_count";

    /**
     * 国家频道红包
     */
    public static final int RED_PACKAGE_TYPE_COUNTRY = 0;

    /**
     * 联盟频道红包
     */
    public static final int RED_PACKAGE_TYPE_ALLIANCE = 1;

    private static final String TAG = "RedPackageManager";

    /**
     * Set through setAllianceConfig; while it is null, isAllianceEnable tests against a new
     * AllianceConfig instead.
     */
    private AllianceConfig mAllianceConfig;

    /**
     * Only one pay listener is held; addRedPackagePayListener replaces any earlier one.
     */
    private OnRedPackagePayListener mListener;

    // 红包数量默认最小10，最大50；过期时间默认24。
    private int mMinCount = 10;
    private int mMaxCount = 50;
    private int mExpireTime = 24;

    /**
     * Id of the pay item to preselect; null or empty leaves the default position at 0.
     */
    private String mDefaultPayId = null;

    /**
     * Posts native results to the main looper so listeners and RedPackageWrapper run on the main
     * thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private RedPackageManager() {

    }

    /**
     * Holder class: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that happen only once across threads.
     */
    private static class Instance {

        private static final RedPackageManager instance = new RedPackageManager();
    }

    public static RedPackageManager getInstance() {
        return Instance.instance;
    }

    /**
     * Asks the game on its GL thread how many red envelopes the user may buy and blocks the caller
     * for up to 2 s. If the answer is late or the wait is interrupted, the array's default 0 is
     * returned, which callers read as not allowed.
     */
    private int getUserCanBuyRedEnvelopeNum() {
        // One-element array so the anonymous Runnable can write its result back.
        final int count[] = new int[1];
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            ECGNativeJniAdapter.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    count[0] = ECGNativeJniAdapter.getUserCanBuyRedEnvelopeNum();
                    countDownLatch.countDown();
                }
            });
            // 最多等待2s，如果结果没有返回，那么就直接放弃。
            countDownLatch.await(2, TimeUnit.SECONDS);
            RedPackageDot.userCanBuyRedEnvelopeNum(count[0]);
            SDKLog.d(TAG, "getUserCanBuyRedEnvelopeNum:" + count[0]);
        } catch (Exception e) {
            SDKLog.e(TAG, "getUserCanBuyRedEnvelopeNum err:", e);
            return count[0];
        }
        return count[0];
    }

    /**
     * Checks run cheapest first: the alliance switch, then the blocking buy count, then the game's
     * alliance info, parsed and tested against the config.
     */
    private boolean isAllianceEnable() {
        if (SwitchManager.isDisable("ecg_chat_send_red_envelope_alliance")) {
            return false;
        }
        int bandNum = getUserCanBuyRedEnvelopeNum();
        if (bandNum <= 0) {
            return false;
        }
        String allianceJson = ECGNativeJniAdapter.getAllianceInfo();
        SDKLog.d(TAG, "json:" + allianceJson);
        AllianceInfo allianceInfo = AllianceInfo.parse(allianceJson);
        AllianceConfig allianceConfig = mAllianceConfig;
        if (allianceConfig == null) {
            allianceConfig = new AllianceConfig();
        }
        return allianceConfig.isEnable(allianceInfo);
    }

    private boolean isCountryEnable() {
        if (SwitchManager.isDisable("ecg_chat_send_red_envelope_country")) {
            return false;
        }

        int bandNum = getUserCanBuyRedEnvelopeNum();
        if (bandNum <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isNewUIEnable() {
        return SwitchManager.isEnable("new_redpacket_result_ui");
    }

    /**
     * Runs on the main thread through notifyPayResult. A null parse result is recorded as a dot
     * and still handed to the listener; if parsing throws, the listener is not called.
     */
    private void notifyPayResultOnMainThread(String result) {
        try {
            SDKLog.d(TAG, "notifyPayResultOnMainThread resultJson:" + result);
            RedPackagePayItemResult payResult = JsonUtils.fromJson(result,
                    RedPackagePayItemResult.class);
            if (payResult == null) {
                RedPackageDot.buyRedEnvelopeResultIsNull(result);
            }
            // The listener is read when the posted task runs, so removing it before then drops the
            // result.
            if (mListener != null) {
                mListener.onPayResult(payResult);
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "notifyPayResultOnMainThread err:", e);
            RedPackageDot.buyRedEnvelopeResultIsNull(result);
        }

    }

    /**
     * Turns the game's JSON object of pay items, keyed by string, into a list sorted by price and
     * finds the index to preselect. An empty result still calls the listener, with an empty list
     * and position 0.
     */
    private void onQueryRedEnvelopePayDataResult(String result,
                                                 OnRedPackagePayDataListener listener) {
        if (listener == null) {
            return;
        }
        try {
            List<RedPackagePayItem> itemList = new ArrayList<RedPackagePayItem>();
            int defaultPosition = 0;
            if (TextUtils.isEmpty(result)) {
                // 没有从jni层拿到数据，需要打点出来，排查问题。
                RedPackageDot.redEnvelopeBuyListIsNull(result);
                listener.onQueryResult(itemList, defaultPosition);
                return;
            }
            SDKLog.d(TAG, "onQueryRedEnvelopePayDataResult result:" + result);
            // The TypeToken keeps the generic map type so that each value is parsed as a
            // RedPackagePayItem.
            Type type = new TypeToken<HashMap<String, RedPackagePayItem>>() {
            }.getType();
            Map<String, RedPackagePayItem> itemMap = JsonUtils.fromJson(result, type);
            SDKLog.d(TAG, "itemMap:" + itemMap.size());
            if (itemMap == null || itemMap.isEmpty()) {
                RedPackageDot.redEnvelopeBuyListIsNull(result);
            }
            itemList.addAll(itemMap.values());
            // Sorts by dollar price, highest first, with null items last; for example 0.99, 4.99,
            // 1.99 become 4.99, 1.99, 0.99.
            Collections.sort(itemList, new Comparator<RedPackagePayItem>() {
                @Override
                public int compare(RedPackagePayItem o1, RedPackagePayItem o2) {
                    if (o1 == null) {
                        return o2 == null ? 0 : 1;
                    }
                    if (o2 == null) {
                        return -1;
                    }
                    return Float.compare(o2.getDollar(), o1.getDollar());
                }
            });
            // defaultPosition is the index, after sorting, of the item whose id equals
            // mDefaultPayId; with no match it stays 0.
            if (!TextUtils.isEmpty(mDefaultPayId)) {
                for (int i = 0; i < itemList.size(); i++) {
                    RedPackagePayItem item = itemList.get(i);
                    if (item != null && mDefaultPayId.equals(item.getId())) {
                        defaultPosition = i;
                        break;
                    }
                }
            }
            listener.onQueryResult(itemList, defaultPosition);
        } catch (Exception e) {
            SDKLog.e(TAG, "onQueryRedEnvelopePayDataResult err:", e);
            RedPackageDot.redEnvelopeBuyListIsNull(result);
        }
    }

    /**
     * For "pickRedPackage" or "viewRedPackage" the game is told first; the detail view then opens
     * for any type, and exceptions are swallowed.
     */
    public static void showRedPackageDetail(Activity activity, MsgItem item, String type) {
        try {
            if ("pickRedPackage".equals(type)) {
                ECGNativeJniWrapper.pickRedPackage(item.attachmentId);
            } else if ("viewRedPackage".equals(type)) {
                ECGNativeJniWrapper.viewRedPackage(item.attachmentId);
            }
            RedPackageWrapper.getInstance().showRedPackageDetail(activity, item, type);
        } catch (Exception e) {

        }
    }

    public void addRedPackagePayListener(OnRedPackagePayListener listener) {
        mListener = listener;
    }

    /**
     * Checks the arguments, then asks the game on the GL thread to start the payment and waits up
     * to 3 s. A rejected argument throws inside the try, is logged, and the method returns false;
     * an answer that has not arrived within 3 s also gives false.
     */
    public boolean callPayment(final RedPackagePayItem item, final int redPackageType,
                               final int redPacketSize, final String message) {
        final boolean[] result = new boolean[1];
        try {
            // The dot records every attempt, before any validation.
            RedPackageDot.bugRedPackage(item, redPackageType, redPacketSize, message);
            if (item == null || TextUtils.isEmpty(item.getId())) {
                RedPackageDot.buyRedEnvelopeItemIdIsNull();
                throw new IllegalArgumentException("PayItem is null!");
            }
            if (redPackageType != RED_PACKAGE_TYPE_COUNTRY
                    && redPackageType != RED_PACKAGE_TYPE_ALLIANCE) {
                throw new IllegalArgumentException("Not support red package type!");
            }
            // Only the lower bound of 1 is checked here; the configured min/max range is checked
            // by checkRedPackageSize.
            if (redPacketSize < 1) {
                throw new IllegalArgumentException("Red package size must more than 1!");
            }

            SDKLog.d(TAG, "callPayment id:" + item.getId() + ", redPackageType:" + redPackageType
                    + ", redPacketSize:" + redPacketSize + ", message:" + message);
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            ECGNativeJniAdapter.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    result[0] = ECGNativeJniAdapter.callPayment(item.getId(), redPackageType,
                            redPacketSize, message);
                    countDownLatch.countDown();
                }
            });
            countDownLatch.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            SDKLog.e(TAG, "callPayment err:", e);
            RedPackageDot.buyRedEnvelopeItemIdIsNull();
        }
        return result[0];
    }

    /**
     * The range is inclusive; with the defaults, 10 and 50 pass while 9 and 51 fail.
     */
    public boolean checkRedPackageSize(int number) {
        return number >= mMinCount && number <= mMaxCount;
    }

    public int getExpireTime() {
        return mExpireTime;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public int getMinCount() {
        return mMinCount;
    }

    /**
     * Returns 0 when nothing is stored for the current user or when the lookup throws.
     */
    public int getPreviousInputCount(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            String key = PREVIOUS_COUNT + UserManager.getInstance().getCurrentUserId();
            return sharedPreferences
                    .getInt(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Asynchronous: the JSON is fetched on the GL thread, then onQueryRedEnvelopePayDataResult
     * runs on the main thread, where the listener is called.
     */
    public void getRedEnvelopePayData(final OnRedPackagePayDataListener listener) {
        try {
            ECGNativeJniAdapter.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    final String json = ECGNativeJniAdapter.getRedEnvelopePayData();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onQueryRedEnvelopePayDataResult(json, listener);
                        }
                    });
                }
            });
        } catch (Exception e) {
            SDKLog.e(TAG, "getRedEnvelopePayData err:", e);
        }

    }

    /**
     * Same blocking pattern as the buy count: a wait of 2 s at most, and false if no answer
     * arrives.
     */
    public boolean isCrossServerNow() {
        final boolean[] result = new boolean[1];
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            ECGNativeJniAdapter.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    result[0] = ECGNativeJniAdapter.isCrossServerNow();
                    countDownLatch.countDown();
                }
            });
            // 最多等待2s，如果结果没有返回，那么就直接放弃。
            countDownLatch.await(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            SDKLog.e(TAG, "isCrossServerNow err:", e);
            return result[0];
        }
        return result[0];
    }

    /**
     * Checks run in this order: global switch, null channel, cross-server state, then channel
     * kind. Channels that are neither country nor alliance give false. One call may wait twice on
     * the GL thread, in isCrossServerNow and in the buy count, for up to about 4 s in all.
     */
    public boolean isRedPackageEnable(ChatChannel channel) {
        try {
            if (SwitchManager
                    .isDisable("ecg_chat_send_red_envelope")) {
                return false;
            }
            if (channel == null || isCrossServerNow()) {
                return false;
            }
            if (channel.isCountryChannel()) {
                return isCountryEnable();
            } else if (channel.isAllianceChannel()) {
                return isAllianceEnable();
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "isRedPackageEnable err:", e);
            return false;
        }

        return false;
    }

    /**
     * The dot is recorded on the calling thread; parsing and the listener call happen on the main
     * thread.
     */
    public void notifyPayResult(final String resultJson) {
        try {
            RedPackageDot.bugRedPackageResult(resultJson);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyPayResultOnMainThread(resultJson);
                }
            });
        } catch (Exception e) {
            SDKLog.e(TAG, "notifyPayResult err:", e);
        }
    }

    /**
     * Hands the detail JSON to RedPackageWrapper on the main thread.
     */
    public void notifyRedPackageDetail(final int redPacketType, final String json) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RedPackageWrapper.getInstance().onReceiveRedPackageInfo(redPacketType, json);
            }
        });
    }

    /** The game's status of a red package: the chat screens' listeners and the click handler hear it. */
    public void notifyRedPackageStatus(final String redPackageId, final int status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RedPackageWrapper.getInstance().onReceiveRedPackageStatus(redPackageId, status);
                // The handler is optional; the status reaches it only when one is registered with
                // HandlerManager.
                if (HandlerManager.getInstance().getRedPackageHandler() != null) {
                    HandlerManager.getInstance().getRedPackageHandler().handleStatus(redPackageId, status);
                }
            }
        });
    }

    public void removeRedPackagePayListener() {
        mListener = null;
    }

    public void setAllianceConfig(AllianceConfig config) {
        mAllianceConfig = config;
    }

    /**
     * Saves under the same per-user key that getPreviousInputCount reads; apply writes
     * asynchronously, and failures are ignored.
     */
    public void setInputCount(Context context, int count) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            String key = PREVIOUS_COUNT + UserManager.getInstance().getCurrentUserId();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, count);
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Values are stored as given without checks; if min exceeds max, checkRedPackageSize rejects
     * every size.
     */
    public void setRedPackage(int min, int max, int time, String defaultPayId) {
        mMinCount = min;
        mMaxCount = max;
        mExpireTime = time;
        mDefaultPayId = defaultPayId;
    }

    /**
     * Receives the sorted pay items and the index to preselect, on the main thread.
     */
    public static abstract interface OnRedPackagePayDataListener {

        public void onQueryResult(List<RedPackagePayItem> itemList, int defaultPosition);
    }

    public static abstract interface OnRedPackagePayListener {

        public void onPayResult(RedPackagePayItemResult result);
    }
}
