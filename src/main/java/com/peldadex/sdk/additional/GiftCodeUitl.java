/*
 * Redeems a gift code on the server and reports the granted items to a listener. exchange checks
 * its arguments, stores the listener and the activity in the shared instance, then submits a pool
 * task. That task posts the session token, user, app, channel, APK signature MD5 and the code
 * through sendV3Post and turns the "productList" array into GiftCodeInfo objects. setResult posts
 * to the activity's UI thread, where code 1 calls onSuccess with the list and any other code calls
 * onFailed. The listener field is read only when the result is delivered, so a second exchange
 * started before the first finishes receives both results.
 */
package com.peldadex.sdk.additional;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.PeldaDexUtils;
import com.peldadex.sdk.additional.listener.PeldaDexGiftCodeListener;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.utils.SignatureUtils;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;
import com.peldadex.sdk.utils.XmToken;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftCodeUitl {
    private static final String TAG = "GiftCodeUitl";

    private static GiftCodeUitl sInstance;
    private PeldaDexGiftCodeListener mListener;
    private WeakReference<Activity> mActivity;

    private GiftCodeUitl() {

    }

    /**
     * Created lazily on first use, without taking a lock.
     */
    public static GiftCodeUitl getInstance() {
        if (sInstance == null) {
            sInstance = new GiftCodeUitl();
        }
        return sInstance;
    }

    private void setResult(final int errcode) {
        setResult(errcode, null);
    }

    private void setResult(final int errcode, final List<GiftCodeInfo> infos) {
        // If the activity has been collected or was never set, the result is dropped and no
        // callback runs.
        if (mActivity != null && mActivity.get() != null) {
            mActivity.get().runOnUiThread(new Runnable() {
                public void run() {
                    // Reads the field at delivery time, not at the time the request was made.
                    if (mListener == null) return;
                    if (errcode == 1) {
                        mListener.onSuccess(infos);
                    } else {
                        mListener.onFailed(errcode);
                    }

                }
            });
        }
    }

    public void exchange(Activity activity, final String giftCode, PeldaDexGiftCodeListener numberListener) {
        // A null listener ends the call without any request or callback.
        if (numberListener == null) {
            Log.i(TAG, "PeldaDexGiftCodeListener is null");
            return;
        }
        mListener = numberListener;
        // A null activity also returns silently, after the listener has been stored.
        if (activity == null) return;
        mActivity = new WeakReference<Activity>(activity);

        // A null or empty code fails with 2 without touching the network; the activity is already
        // set, so the callback can be posted.
        if (TextUtils.isEmpty(giftCode)) {
            Log.i(TAG, "exchange, Activity is null");
            setResult(2, null);
            return;
        }

        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    XmToken token = XmToken.getInstance();
                    if (token == null) {
                        Log.i(TAG, "exchange, XmToken is null");
                        setResult(2);
                        return;
                    }

                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", token.getServerToken());
                    // Appending "" turns each value into a string for the parameter map.
                    params.put("userID", token.getUserId() + "");
                    params.put("appID", PeldaDexSDK.getInstance().getAppID() + "");
                    params.put("channelID", PeldaDexSDK.getInstance().getCurrChannel() + "");
                    params.put("apkSign", SignatureUtils.getSignatureMD5(PeldaDexSDK.getInstance().getApplication()));
                    params.put("giftCode", giftCode);

                    String url = PathConstants.getInstance().getGiftCodeUrl();

                    JSONObject result = PeldaDexHttpUtils.sendV3Post(url, params);
                    if (result == null) {
                        setResult(2);
                        Log.i(TAG, "exchange, result is null");
                        return;
                    }

                    int state = result.optInt("state");
                    if (state != 1) {
                        // The server's own state becomes the failure code, so onFailed can receive
                        // values other than 2; a missing "state" reads as 0 and is reported as
                        // onFailed(0).
                        setResult(state);
                        Log.i(TAG, "exchange, result is null");
                        return;
                    }

                    JSONArray jsonArray = result.optJSONArray("productList");
                    List<GiftCodeInfo> proList = GiftCodeInfo.getGiftCodeInfoList(jsonArray);

                    // A successful state with no granted items is still treated as failure 2.
                    if (proList == null || proList.size() <= 0) {
                        setResult(2);
                        Log.i(TAG, "exchange, result proList is null");
                        return;
                    }
                    setResult(1, proList);
                } catch (Throwable e) {
                    e.printStackTrace();
                    setResult(2);
                    Log.i(TAG, "exchange, request exception");
                }
            }
        });
    }

}
