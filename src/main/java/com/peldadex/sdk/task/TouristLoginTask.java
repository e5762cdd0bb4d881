/*
 * Signs in as a guest on a worker thread and hands a UToken to the listener on the UI thread. The
 * request holds base parameters, the configured tourist type, an identity that depends on that
 * type, and a device stamp, sent with the V3 post. State 1 builds the token from the response and
 * stores it through XmToken. Other states give UToken(state), and exceptions give UToken(-1).
 */
package com.peldadex.sdk.task;

import android.os.AsyncTask;
import android.util.Log;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.PeldaDexVisitorID;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.device.DeviceUtils;
import com.peldadex.sdk.utils.JsonParseUtil;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;
import com.peldadex.sdk.utils.XmToken;
import com.peldadex.sdk.utils.tourist.TouristType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游客试玩登录任务
 */

public class TouristLoginTask extends AsyncTask<String, Void, JSONObject> {
    private OnLoginFinishedListener onLoginFinishedListener;

    public TouristLoginTask(OnLoginFinishedListener onLoginFinishedListener) {
        this.onLoginFinishedListener = onLoginFinishedListener;
    }

    @Override
    protected JSONObject doInBackground(String... param) {
        // 游客登录
        String url = PathConstants.getInstance().getTouristLoginUrl();

        Map<String, String> params = new HashMap<>();
        PeldaDexHttpUtils.addBaseParam(params);
        TouristType touristType = PeldaDexSDK.getInstance().getTouristType();
        // DEFAULT sends the generated visitor id, and any other type sends the device Android ID,
        // so switching type changes which identity the server sees.
        params.put("uniqueIdentify", touristType == TouristType.DEFAULT ? PeldaDexVisitorID.getInstance().getID() : DeviceUtils.sAndroidId);
        params.put("touristType", touristType.getType());
        DeviceUtils.deviceStamp(params);
        return PeldaDexHttpUtils.sendV3Post(url, params);
    }

    @Override
    protected void onPostExecute(final JSONObject s) {
        super.onPostExecute(s);

        try {
            int state = JsonParseUtil.getInt(s, "state");
            if (state == 1) {
                Log.d("PeldaDexSDK", "TouristLoginTask --success keys-->" + s.names());
                //success
                UToken user;
                user = UToken.fromJson(s);
                // Stored before the listener runs, so the token is in place when the caller reacts
                // to success.
                XmToken.parse(s);
                if (onLoginFinishedListener != null) {
                    onLoginFinishedListener.onResult(user);
                }

            } else {
                UToken user = new UToken(state);
                if (onLoginFinishedListener != null) {
                    onLoginFinishedListener.onResult(user);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (onLoginFinishedListener != null) {
                onLoginFinishedListener.onResult(new UToken(-1));
            }
        }
    }


    public interface OnLoginFinishedListener {
        void onResult(UToken user);
    }
}
