/*
 * Turns the HTTP library's string callback into the blog server's JSON envelope, which has the
 * form {code, body, message}. The response body is read as a string and parsed. Code 0 calls
 * onSuccess with "body", and any other code calls onFailed with "message". onFinish then runs
 * after either case and after a transport error.
 */
package com.dalrolio.chatservice.view.blog;

import com.dalrolio.optc.log.LogUtil;
import com.dalrolio.optc.log.http.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BlogCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Passes the request id, not a server code, as onFailed's code.
        LogUtil.e("OKHTTP", "onError exception : " + e.getMessage());
        onFailed(id,e.getMessage());
        onFinish();
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtil.d("OKHTTP","onResponse : "+response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "code" reads as 0, so the envelope counts as success.
            int code = jsonObject.optInt("code");
            if(code == 0 ){
                String body = jsonObject.optString("body");
                onSuccess(body);
            }else{
                onFailed(code, jsonObject.optString("message"));
                LogUtil.e("OKHTTP","onResponse error code = "+code);

            }
            onFinish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(String body);

    public abstract void onFailed(int code, String body);

    public abstract void onFinish();
}
