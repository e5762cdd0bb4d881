/*
 * Fetches a configuration object from a server endpoint on a background thread and hands it to a
 * listener on the main thread. getInstance supplies one lazily created instance, and getKrvConfig
 * submits a RequestKrvConfig task to the SDK thread pool. That task builds the request URL from
 * the app ID, runs the Connection, checks the JSON reply step by step and reports through
 * setResult. Code 1 carries the serialized "data" object and code 2 marks a failure. The listener
 * is held weakly, so a result that arrives after the listener is gone is dropped.
 */
package com.peldadex.sdk.additional;

import android.app.Activity;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.PeldaDexUtils;
import com.peldadex.sdk.additional.listener.PeldaDexKrvConfigListener;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.utils.network.Connection;
import com.peldadex.sdk.utils.network.NetworkSuccessStatus;
import com.peldadex.sdk.utils.network.RequestResult;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GameKRVConfigUtil {
    private static final String TAG = "PeldaDexSDK_KRV";


    /**
     * Created on the first call to getInstance and shared afterwards.
     */
    private static GameKRVConfigUtil sInstance = null;


    public static GameKRVConfigUtil getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // racing threads from each creating one.
        if (sInstance == null) {
            synchronized (GameKRVConfigUtil.class) {
                if (sInstance == null) {
                    sInstance = new GameKRVConfigUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns at once; the listener is called later on the main thread.
     */
    public void getKrvConfig(Activity activity, PeldaDexKrvConfigListener krvListener) {
        PeldaDexUtils.getThreadPool().submit(new RequestKrvConfig(krvListener));
    }

    class RequestKrvConfig implements Runnable {
        /**
         * Weak, so a pending request does not keep the listener alive.
         */
        private WeakReference<PeldaDexKrvConfigListener> mListener;

        RequestKrvConfig(PeldaDexKrvConfigListener listener) {
            mListener = new WeakReference<PeldaDexKrvConfigListener>(listener);
        }

        private void setResult(final int resData, final String krvConfig) {
            // The network work runs on a pool thread, so delivery is posted to the main thread
            // before the listener is touched.
            PeldaDexSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener.get() != null) {
                        mListener.get().onResult(resData,krvConfig);
                    }
                }
            });
        }

        @Override
        public void run() {
            try {
                String krvConfigUrl = PathConstants.getInstance().getKrvConfigUrl();
                StringBuffer stringBuffer = new StringBuffer();
                // The resulting URL has the form "<krvConfigUrl>?appID=<id>".
                stringBuffer.append(krvConfigUrl + "?");
                stringBuffer.append("appID="+ PeldaDexSDK.getInstance().getAppID());
                Connection connection = new Connection(stringBuffer.toString());
                Log.i(TAG, "KRV config request url: " + stringBuffer.toString());
                RequestResult requestContent = connection.execute();
                // A missing result or a non-OK status reports code 2 with an empty JSON object
                // string, "{}".
                if (requestContent == null || requestContent.getStatus() != NetworkSuccessStatus.OK) {
                    Log.i(TAG, "KRV, result is fail");
                    setResult(2,new JSONObject().toString());
                    return;
                }

                String jsonString = requestContent.getContent();
                JSONObject result = new JSONObject(jsonString);
                int state = result.optInt("state");
                if (state != 1) {
                    Log.i(TAG, "KRV config error: state != 1");
                    setResult(2,new JSONObject().toString());
                    return;
                }

                JSONObject dataObj = result.optJSONObject("data");
                // Unlike the other failures, a missing or empty "data" object reports code 2 with
                // a null config, so the listener must handle both null and "{}".
                if (dataObj == null || dataObj.length() <= 0) {
                    Log.i(TAG, "KRV config error: data is null");
                    setResult(2,null);
                    return;
                }
                setResult(1,dataObj.toString());
            } catch (Throwable e) {
                e.printStackTrace();
                Log.i(TAG, "KRV config result exception");
                setResult(2,new JSONObject().toString());
            }
        }
    }

}
