/*
 * Asks the server whether this device may use guest login and passes a (code, allowed) pair to the
 * listener. doInBackground sends the config parameters plus the tourist type through the encrypted
 * post and returns the raw body only when the status is OK, else null. onPostExecute parses that
 * body, and for code 1 it decrypts the "data" field with the app private key and reads
 * canTouristLogin. Every other path reports false.
 */
package com.peldadex.sdk.task;

import android.os.AsyncTask;
import android.util.Log;

import com.peldadex.sdk.CanTouristLoginListener;
import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.utils.JsonParseUtil;
import com.peldadex.sdk.utils.RSAEncHelper;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;
import com.peldadex.sdk.utils.network.NetworkSuccessStatus;
import com.peldadex.sdk.utils.network.RequestResult;

import org.json.JSONObject;

/*<p>
查询当前设备是否允许游客试玩登录。
*</p>
*/
public class CanTouristloginTask extends AsyncTask<String, Void, String> {
    CanTouristLoginListener mListener;
    public CanTouristloginTask(CanTouristLoginListener listener){
        this.mListener = listener;
    }
    @Override
    protected String doInBackground(String... param) {
        Log.i("PeldaDexSDK", "CanTouristloginTask doInBackground begin");
        try {
            String url = PathConstants.getInstance().getCanTouristLoginUrl();
            JSONObject params = PeldaDexHttpUtils.getconfigParams();
            params.put("touristType", PeldaDexSDK.getInstance().getTouristType().getType());
            Log.d("PeldaDexSDK", "CanTouristloginTask doInBackground request params: "+params.toString());
            // A null result or a non-OK status both yield null, which onPostExecute treats as a
            // failed check.
            RequestResult postResult = PeldaDexHttpUtils.sendEncPostNew(url,params);
            if(postResult!=null && postResult.getStatus()== NetworkSuccessStatus.OK)
            {
                return postResult.getContent();
            }else{
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, because both branches of the try return.
        Log.i("PeldaDexSDK", "CanTouristloginTask doInBackground finish");
        return null;
    }

    @Override
    protected void onPostExecute(final String s) {
        super.onPostExecute(s);
        Log.i("PeldaDexSDK", "CanTouristloginTask onPostExecute begin");
        // Stays -1 unless a "code" is read, so a body that cannot be parsed reports -1.
        int code=-1;
        try {
            JSONObject jsonObject = new JSONObject(s);
            code = JsonParseUtil.getInt(jsonObject,"code");
            if(code==1)
            {
                String result =  RSAEncHelper.decryptByPrivateKey(jsonObject.optString("data"), PeldaDexSDK.getInstance().getAppPrikey());
                Log.d("PeldaDexSDK", "CanTouristloginTask result data:" + result);
                JSONObject jsonObject1 = new JSONObject(result);
                boolean canTouristLogin = jsonObject1.getBoolean("canTouristLogin");
                mListener.onTouristResult(code, canTouristLogin);
                // Returning here skips the fallback call below, so the listener is notified only
                // once.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when code is not 1 or an exception occurred; for example code 0 reports (0,
        // false), and a decryption failure after code 1 reports (1, false).
        if(mListener!=null)
            mListener.onTouristResult(code, false);
    }
}
