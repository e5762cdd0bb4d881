/*
 * Sends form-encoded POST requests over HttpURLConnection through a single shared instance.
 * initSwitchPost posts prod and TempID and returns the raw body on status 200, otherwise null.
 * xutilsPostSync posts paramsList and isEncrypt and wraps the outcome in a JSONObject whose
 * errorid is 0 for a read response, 1 for a read timeout and 2 for other I/O errors. Both methods
 * write the body, then read the response, then close every stream and disconnect in finally.
 */
package com.bi.demo.net;

import android.util.Log;

import com.bi.demo.mode.Config;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/*
请求管理者
 */
public class NetManager {


    private final static String TAG = "NetManager";

    /**
     * Created lazily by getInstance.
     */
    private static NetManager sNetManager;

    private NetManager() {

    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static NetManager getInstance() {
        if (sNetManager == null) {
            synchronized (NetManager.class){
                if(sNetManager == null){
                    sNetManager = new NetManager();
                }
            }
        }
        return sNetManager;
    }

    //开关接口POST方式，给开关接口提供
    public String initSwitchPost(String mServerUrl,HashMap<String, String> paramsList) {

        HttpURLConnection conn = null;
        BufferedOutputStream bufOutStream = null;

        StringBuilder sb = new StringBuilder();
        InputStream iStream = null;
        BufferedReader br = null;
        OutputStream oStream = null;

        try {
            URL url = new URL(mServerUrl);

            conn = (HttpURLConnection) url.openConnection();
            // Only the keys prod and TempID are sent, in that order, with values appended as
            // given. Example: {"prod":"999999","TempID":"abc"} gives "prod=999999&TempID=abc". If
            // only TempID is present, the body starts with "&TempID=".
            if(paramsList!=null){
                if(paramsList.containsKey("prod")) {
                    sb.append("prod=").append(paramsList.get("prod"));
                }
                if(paramsList.containsKey("TempID")) {
                    sb.append("&TempID=").append(paramsList.get("TempID"));
                }
            }

            if (Config.debug) {
                Log.d(TAG,"BISDK sb=="+sb.toString());
            }
            //POST实现
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            String param = sb.toString();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setUseCaches(false);
            conn.setRequestProperty("charset", "utf-8");
            //获得输出流 为输出流设置请求长度
            conn.setFixedLengthStreamingMode(param.getBytes("UTF-8").length);
            oStream = conn.getOutputStream();
            bufOutStream = new BufferedOutputStream(oStream);
            bufOutStream.write(param.getBytes("UTF-8"));
            bufOutStream.flush();
            bufOutStream.close();
            oStream.close();

            //返回响应的状态类型
            if (conn.getResponseCode() == 200) {
                iStream = conn.getInputStream();
                br = new BufferedReader(new InputStreamReader(iStream));
                StringBuffer buffer = new StringBuffer();
                String line;
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                iStream.close();
                br.close();

                return buffer.toString();
            } else {
                return null;
            }

        } catch (IOException e) {
        }finally {
            // On success the streams are already closed; they are closed again here with errors
            // ignored, which also covers the paths that left early through an exception.
            if (bufOutStream != null) {
                try {
                    bufOutStream.close();
                } catch (IOException e) {

                }
            }

            if (oStream != null) {
                try {
                    oStream.close();
                } catch (IOException e) {

                }
            }
            //如果iStream不为空则关闭
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {

                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }


            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public JSONObject xutilsPostSync(String mServerUrl, HashMap<String, Object> paramsList) {
        HttpURLConnection conn = null;
        BufferedOutputStream bufOutStream = null;

        StringBuilder sb = new StringBuilder();
        InputStream iStream = null;
        BufferedReader br = null;
        OutputStream oStream = null;
        JSONObject json = null;
        try {
            URL url = new URL(mServerUrl);
            if (Config.debug) {
                Log.d(TAG, "mServerUrl=="+mServerUrl);
            }
            conn = (HttpURLConnection) url.openConnection();
            if (paramsList != null) {
                // The paramsList value is turned into text with toString and URL-encoded as UTF-8,
                // while isEncrypt is appended as is with a leading "&".
                if(paramsList.containsKey("paramsList")) {
                    sb.append("paramsList=").append(URLEncoder.encode(paramsList.get("paramsList").toString(), "UTF-8"));
                }
                if(paramsList.containsKey("isEncrypt")) {
                    String eg = "&isEncrypt=" + paramsList.get("isEncrypt");
                    sb.append(eg);
                }
            }

            if (Config.debug && paramsList != null) {
                Log.d(TAG,"BISDK paramsList=="+paramsList.get("paramsList"));
            }
            //POST实现
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            String param = sb.toString();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setUseCaches(false);
            conn.setRequestProperty("charset", "utf-8");
            //获得输出流 为输出流设置请求长度
            conn.setFixedLengthStreamingMode(param.getBytes("UTF-8").length);
            oStream = conn.getOutputStream();
            bufOutStream = new BufferedOutputStream(oStream);
            bufOutStream.write(param.getBytes("UTF-8"));
            bufOutStream.flush();
            bufOutStream.close();
            oStream.close();

            //返回响应的状态类型
            int responseCode=conn.getResponseCode();
            // The body is read whatever the status; for status 400 and above HttpURLConnection's
            // getInputStream throws an IOException, so those responses end in the catch with
            // errorid 2, not 0.
            iStream = conn.getInputStream();
            br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            iStream.close();
            br.close();
            try {
                if (Config.debug)
                   Log.d(TAG,"buffer.toString():"+buffer.toString());
                // The success result is {"responseCode":code,"responseStream":body,"errorid":0};
                // if building it fails, null is returned.
                json = new JSONObject();
                json.put("responseCode", responseCode);
                json.put("responseStream", buffer.toString());
                json.put("errorid", 0);
            } catch (Exception e) {
                json = null;
            }
            return json;
        } catch (IOException e) {
            try {
                // Timeouts are detected only by the message containing "Read timed out"; a null
                // message makes contains throw, and the inner catch leaves the flag false.
                boolean isTimeOutException=false;
                try {
                    String requestExceptionMsg = e.getMessage();
                    isTimeOutException = requestExceptionMsg.contains("Read timed out");
                }catch (Exception se){
                }
                if(isTimeOutException){
                    if(Config.debug)
                    {
                        Log.e(TAG,"BISDK xutilsPostSync Read timed out :"+e.getMessage(),e);

                    }
                    json = new JSONObject();
                    json.put("errorid", 1);
                    json.put("errorMsg", e.getMessage());

                    return  json;
                }else {
                    if (Config.debug) Log.e(TAG, "BISDK xutilsPostSync :" + e.getMessage(), e);
                    json = new JSONObject();
                    json.put("errorid", 2);
                    json.put("errorMsg", e.getMessage());

                    return  json;
                }
            } catch (Exception ee) {
            }
        } finally {
            if (bufOutStream != null) {
                try {
                    bufOutStream.close();
                } catch (IOException e) {

                }
            }

            if (oStream != null) {
                try {
                    oStream.close();
                } catch (IOException e) {

                }
            }
            //如果iStream不为空则关闭
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {

                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }


            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
