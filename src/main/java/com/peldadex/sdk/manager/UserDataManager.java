/*
 * Opens the customer-service web page after fetching the logged-in user's account details from the
 * server. startCustomerService passes the caller's map and the fixed currency "CNY" to
 * queryExpenseData. That method checks the SDK login token and builds request parameters from SDK
 * state. It then runs QueryExpenseTask, which does an HTTP GET in the background and reads the
 * "state" and "data" fields. On the main thread, the callback merges those details into a copy of
 * the caller's map and starts CommonWebActivity. A missing login or a failed query shows a toast
 * instead of opening the page.
 */
package com.peldadex.sdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.activity.CommonWebActivity;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.utils.ResourceHelper;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UserDataManager {

    /**
     * Lazily created single instance, set only inside getInstance.
     */
    private static UserDataManager mInstance = null;

    /**
     * Both the null check and the creation run while holding the class lock, so only one instance
     * is ever built. The inner synchronized block re-enters the lock that is already held.
     */
    public static UserDataManager getInstance() {
        synchronized (UserDataManager.class) {
            if (mInstance == null) {
                synchronized (UserDataManager.class) {
                    mInstance = new UserDataManager();
                }
            }
        }
        return mInstance;
    }

    private UserDataManager() {
        Log.d("PeldaDexSDK", "UserDataManager has been established");
    }

    /**
     * 启动客户中心界面
     */
    public void startCustomerService(final Activity activity, HashMap<String, String> cookie) {
        // The caller's map becomes gameInfo in the query. It is copied before entries are added,
        // so the caller's map is not changed.
        queryExpenseData(activity, "CNY", cookie);
    }

    /**
     * 查询指定货币消费信息
     *
     * @param currencyType CNY 人民币
     */
    private void queryExpenseData(final Activity activity, String currencyType, final HashMap<String, String> gameInfo) {
        //通过sdk进行后台数据查询方式
        final long appID = PeldaDexSDK.getInstance().getAppID(); //应用id
        final int currChannel = PeldaDexSDK.getInstance().getCurrChannel();//渠道id
        final int subChannel = PeldaDexSDK.getInstance().getSubChannel();//子渠道
        final String channelConfigDescId = PeldaDexSDK.getInstance().getChannelConfigDescId();//channelConfigDescId

        // A null token or an unsuccessful token stops here with a toast, so no request is sent and
        // no page opens.
        if (PeldaDexSDK.getInstance().getUToken() == null || !PeldaDexSDK.getInstance().getUToken().isSuc()) {
            //为空，需要检测用户是否登陆
            String error_string = ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_user_error_relogin");
            Toast.makeText(PeldaDexSDK.getInstance().getContext(), error_string, Toast.LENGTH_SHORT).show();
            return;
        }
        String userID = PeldaDexSDK.getInstance().getUToken().getUserID();
        String token = PeldaDexSDK.getInstance().getUToken().getToken();

        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("appID", String.valueOf(appID));
        map.put("channelID", String.valueOf(currChannel));
        map.put("subChannelID", String.valueOf(subChannel));
        // String.valueOf turns a null id into the text "null" rather than failing.
        map.put("channelConfigDescId", String.valueOf(channelConfigDescId));
        map.put("userID", userID);
        map.put("token", token);
        map.put("currencyType", currencyType);

        OnQueryExpenseDataCallback callback = new OnQueryExpenseDataCallback() {
            @Override
            public void onQueryFinished(JSONObject result, String msg) {
                // A null result covers every failure in doInBackground: a network error,
                // unparsable JSON, or a state other than 1.
                if (result == null) {
                    String error_string = ResourceHelper.getStringByIdentifier(PeldaDexSDK.getInstance().getContext(), "R.string.peldadex_user_error_query_info_failed");
                    Toast.makeText(PeldaDexSDK.getInstance().getContext(), error_string, Toast.LENGTH_SHORT).show();
                } else {
                    //createTime 创建时间
                    //lastLoginTime 最近登录时间
                    //lastPayTime 最近充值时间
                    String createTime = result.optString("createTime");
                    String recentlogin = result.optString("lastLoginTime");
                    String lastPayTime = result.optString("lastPayTime");
                    String money = result.optString("allPayMoney");//总充值金额

                    // The keys set below overwrite any entries of the same name that came from
                    // gameInfo.
                    HashMap<String, String> cookie = new HashMap<String, String>(gameInfo);
                    cookie.put("uid", PeldaDexSDK.getInstance().getUToken().getUserID());
                    cookie.put("createtime", createTime);
                    cookie.put("money", money);
                    cookie.put("recentlogin", recentlogin);
                    cookie.put("recentpay", lastPayTime);
                    Log.d("PeldaDexSDK", "insert cookie for Customer service -->" + cookie.toString());
                    // The url, the merged cookie map and the toolbar flag are passed to the web
                    // activity as intent extras.
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("url", PathConstants.getInstance().openPageIMService());
                    intent.putExtra("cookie", cookie);
                    intent.putExtra("toolbar", true);
                    activity.startActivity(intent);
                }
            }
        };
        // The callback fires from onPostExecute, so the toast or the activity start runs on the
        // main thread.
        QueryExpenseTask task = new QueryExpenseTask(map, callback);
        task.execute();
    }

    /**
     * 查询指定货币消费信息的回调
     */
    public interface OnQueryExpenseDataCallback {
        /**
         * 查询回调接口
         *
         * @param result JSONObject类型数据
         */
        public void onQueryFinished(JSONObject result, String msg);
    }

    /**
     * 消费数据查询异步线程
     */
    static class QueryExpenseTask extends AsyncTask<String, Void, JSONObject> {

        private OnQueryExpenseDataCallback mCallback;
        private HashMap<String, String> params;
        private ProgressDialog progressDialog;

        public QueryExpenseTask(HashMap<String, String> params, OnQueryExpenseDataCallback callback) {
            this.params = params;
            this.mCallback = callback;
        }

        /**
         * A progress dialog covers the request; onPostExecute dismisses it whether the query
         * succeeds or fails.
         */
        protected void onPreExecute() {
            if (this.progressDialog == null)
                this.progressDialog = new ProgressDialog(PeldaDexSDK.getInstance().getContext());
            this.progressDialog.show();
        }

        /**
         * Query parameters come from the constructor, not from args. The response must be JSON
         * with an integer "state". Only state 1 returns the "data" object; for example,
         * {"state":0} is logged and yields null. Any exception is caught and also yields null.
         */
        protected JSONObject doInBackground(String... args) {
            String result = PeldaDexHttpUtils.httpGet(PathConstants.getInstance().getUserDetailsUrl(), params, true);

            JSONObject resultObject = null;
            try {
                JSONObject jObj = new JSONObject(result);
                int resultCode = jObj.getInt("state");
                if (resultCode == 1) {
                    resultObject = jObj.getJSONObject("data");
                } else {
                    Log.d("PeldaDexSDK", "add server failed. the state is " + resultCode);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultObject;
        }

        /**
         * The callback always receives the message "finished", whatever the result. Callers tell
         * success from failure only by whether result is null.
         */
        protected void onPostExecute(JSONObject result) {
            if (this.progressDialog != null)
                this.progressDialog.dismiss();
            if (this.mCallback != null)
                this.mCallback.onQueryFinished(result, "finished");
        }
    }
}
