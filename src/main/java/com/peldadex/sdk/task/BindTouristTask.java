/*
 * Links the current visitor identity to a signed-in account on a worker thread, then reports the
 * outcome on the UI thread to an optional listener. The request carries base parameters, the
 * account id, the visitor id, the check code under "extension" and a device stamp, and an
 * analytics event is tracked before posting. A response with state 1 is parsed into a UToken, the
 * stored token is updated, the listener is notified and the visitor state is updated with false.
 * Any other state, or an exception while handling the response, gives the listener a UToken with
 * that state (-1 for exceptions) and updates the visitor state with true.
 */
package com.peldadex.sdk.task;

import android.os.AsyncTask;
import android.util.Log;

import com.peldadex.sdk.PeldaDexVisitorID;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.bean.UToken;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.device.DeviceUtils;
import com.peldadex.sdk.utils.JsonParseUtil;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;
import com.peldadex.sdk.utils.XmToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindTouristTask extends AsyncTask<String, Void, JSONObject> {
    private BindTouristTask.OnBindTouristLoginListener bindTouristLoginListener;


    public BindTouristTask() {
    }

    /**
     * The listener may be null; the no-argument constructor leaves it null, so results are then
     * only tracked and stored.
     */
    public BindTouristTask(BindTouristTask.OnBindTouristLoginListener bindTouristLoginListener) {
        this.bindTouristLoginListener = bindTouristLoginListener;
    }

    @Override
    protected JSONObject doInBackground(String... param) {
        String url = PathConstants.getInstance().getTouristBindUrl();
        String userId = param[0];  //当前登录的帐号
        String checkcode = param[1];
        Map<String, String> params = new HashMap<>();

        PeldaDexHttpUtils.addBaseParam(params);
        params.put("userId", userId);
        params.put("uniqueIdentify", PeldaDexVisitorID.getInstance().getID());
        params.put("extension", checkcode);
        DeviceUtils.deviceStamp(params);

        Analytics.track(BeanFactory.createBind("165.0.0.0.19785"));
        return PeldaDexHttpUtils.sendV3Post(url, params);
    }

    @Override
    protected void onPostExecute(final JSONObject s) {
        super.onPostExecute(s);
        try {
            int state = JsonParseUtil.getInt(s, "state");
            if (state == 1) { //成功
                Log.d("PeldaDexSDK", "bind tourist success");
                Analytics.track(BeanFactory.createBind("165.0.0.0.19786", 0, ""));//绑定帐号成功
                UToken user;
                user = UToken.parseAuthResult(s);
                // update auth
                XmToken.updateToken(s);

                if (bindTouristLoginListener != null) {
                    bindTouristLoginListener.onResult(user);
                }
                // just updateVisitorState if any one visitor is bound of this device
                PeldaDexVisitorID.getInstance().updateVisitorState(PeldaDexVisitorID.getInstance().getID(), false);
            } else {
                Analytics.track(BeanFactory.createBind("165.0.0.0.19786", 1, ""));//绑定帐号失败
                UToken user = new UToken(state);
                // State 9 additionally clears the locally stored token before the listener is told
                // of the failure.
                if (state == 9) {
                    // 重置本地token
                    XmToken.reset();
                }
                if (bindTouristLoginListener != null) {
                    bindTouristLoginListener.onResult(user);
                }
                // just updateVisitorState if any one visitor is bound of this device
                PeldaDexVisitorID.getInstance().updateVisitorState(PeldaDexVisitorID.getInstance().getID(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bindTouristLoginListener != null) {
                bindTouristLoginListener.onResult(new UToken(-1));
            }
            // just updateVisitorState if any one visitor is bound of this device
            PeldaDexVisitorID.getInstance().updateVisitorState(PeldaDexVisitorID.getInstance().getID(), true);
        }
    }

    public interface OnBindTouristLoginListener {
        void onResult(UToken user);

    }

}
