/*
 * Asks a server which skin an app user should have and, when the local skin does not match,
 * downloads the skin file in the background. A caller gets an implementation from Factory.create
 * with the query URL and calls checkUpdate, which hands the work to an AsyncTask thread. There
 * checkUpdateInner queries the server, parses the JSON reply into a SkinInfo, asks
 * SkinHelper.checkSkin whether it matches, and calls downloadSkin when it does not. The downloaded
 * file is recorded with SkinHelper.saveCurrentSkin only after its MD5 check passes.
 */
package com.dalrolio.ecg.chatui.skin;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.chatservice.chatui.file.FileMD5;
import com.dalrolio.chatservice.chatui.http.HttpManager;
import com.dalrolio.chatservice.util.LogUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

import skin.support.utils.SkinFileUtils;

public interface SkinInterface {
    /**
     * In SkinV1Impl this returns at once, and the listener is called later on a background thread,
     * not the main thread.
     */
    void checkUpdate(Context context, String appId, String uid, Listener listener);

    interface Listener {
        void onResult(boolean updated);
    }

    class Factory {
        public static SkinInterface create(String url) {
            //todo 目前只有一种提供商
            return new SkinV1Impl(url);
        }
    }

    class SkinV1Impl implements SkinInterface {

        private static final String TAG = "SkinV1Impl";

        /**
         * Success value of the reply's "code" field; any other value makes parseResult return
         * null.
         */
        private static final int RESULT_OK = 1;
        private static final String MESSAGE = "message";
        private static final String DATA = "data";
        private static final String CODE = "code";

        private String url;

        SkinV1Impl(String url) {
            this.url = url;
        }

        @Override
        public void checkUpdate(final Context context, final String appId, final String uid, final Listener listener) {
            checkUpdateOnBackgroundThread(context, appId, uid, listener);
        }

        private void checkUpdateOnBackgroundThread(final Context context, final String appId, final String uid, final Listener listener) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    checkUpdateInner(context, appId, uid, listener);
                }
            });
        }

        /**
         * Runs synchronously on the calling thread, so a direct call must not come from the main
         * thread. If an exception escapes, the listener is never called.
         */
        public void checkUpdateInner(Context context, String appId, String uid, Listener listener) {
            try {
                SkinInfo info = querySkinInfo(appId, uid);
                boolean isChange = false;
                // querySkinInfo returns null on any failure, and that null still goes to
                // checkSkin. If checkSkin rejects it, downloadSkin throws
                // IllegalArgumentException, which the catch below logs, and the listener is
                // skipped.
                if (!SkinHelper.checkSkin(context, info)) {
                    isChange = true;
                    downloadSkin(context, info);
                }
                // Reports true whenever checkSkin failed and downloadSkin returned, including a
                // download that ended in a caught IOException.
                if (listener != null) {
                    listener.onResult(isChange);
                }
            } catch (Exception e) {
                Log.e(TAG, "checkUpdate", e);
            }
        }

        /**
         * Never throws. Empty ids, an unparsable URL (parse gives null, so the builder call
         * fails), network errors and error replies all come back as null.
         */
        private SkinInfo querySkinInfo(String appId, String uid) {
            try {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(uid)) {
                    throw new IllegalArgumentException("AppId or UserId is null!");
                }
                HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
                builder.addQueryParameter("appId", appId);
                builder.addQueryParameter("userId", uid);
                Request request = new Request.Builder()
                        .get()
                        .url(builder.build())
                        .build();
                // A blocking execute, which is why checkUpdate moves this work off the calling
                // thread.
                Response response = HttpManager.getInstance().getHttpClient().newCall(request).execute();
                JSONObject body = parseResult(response);
                return parseSkinInfo(body);
            } catch (Exception e) {
                Log.e(TAG, "querySkinInfoInner", e);
            }
            return null;
        }

        /**
         * Expects an envelope such as {"code":1,"data":{...}} and returns only the inner "data"
         * object. A missing "code" or "data" throws JSONException to the caller. string() consumes
         * the body, so it can be read only once.
         */
        private JSONObject parseResult(Response response) throws Exception {
            if (response == null || !response.isSuccessful() || response.body() == null) {
                LogUtil.printVariablesWithFuctionName(Log.DEBUG,TAG, "Response is null!!!");
                return null;
            }

            final String result = response.body().string();
            LogUtil.printVariablesWithFuctionName(Log.DEBUG,TAG,"result:",result);
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            final JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt(CODE) == RESULT_OK) {
                return jsonObject.getJSONObject(DATA);
            }
            LogUtil.printVariablesWithFuctionName(Log.DEBUG,TAG, "body is null or err:",jsonObject.getString(MESSAGE));
            return null;
        }

        /**
         * Keys absent from the data stay unset, so a SkinInfo may have a null url or md5.
         */
        private SkinInfo parseSkinInfo(JSONObject jsonObject) throws Exception {
            if (jsonObject == null) {
                return null;
            }
            SkinInfo skinInfo = new SkinInfo();
            if (jsonObject.has("uiVersion")) {
                skinInfo.setUiVersion(jsonObject.getString("uiVersion"));
            }
            if (jsonObject.has("url")) {
                skinInfo.setUrl(jsonObject.getString("url"));
            }
            if (jsonObject.has("md5")) {
                skinInfo.setMd5(jsonObject.getString("md5"));
            }
            return skinInfo;
        }

        private void downloadSkin(Context context, SkinInfo skinInfo) {
            BufferedSink out = null;
            BufferedSource source = null;
            try {
                if (skinInfo == null) {
                    throw new IllegalArgumentException("SkinInfo is null!");
                }
                // An empty skin directory path counts as a failure to create the directory.
                if (TextUtils.isEmpty(SkinFileUtils.getSkinDir(context))) {
                    throw new IllegalArgumentException("Create skin dir error!");
                }

                final String filePath = SkinHelper.getSkinFile(context, skinInfo);
                if (TextUtils.isEmpty(filePath)) {
                    throw new IllegalArgumentException("Skin file path error!");
                }
                File file = new File(filePath);

                final Request request = new Request
                        .Builder()
                        .url(skinInfo.getUrl())
                        .build();
                final Response response = HttpManager.getInstance()
                        .getDownloadHttpClient()
                        .newCall(request)
                        .execute();
                // The response is closed here because source is not yet assigned, so the finally
                // block would not close it.
                if (!response.isSuccessful() || response.body() == null) {
                    Util.closeQuietly(response);
                    throw new IOException("Skin download failed: " + response.code());
                }

                source = response.body().source();
                out = Okio.buffer(Okio.sink(file));
                // Reads of up to 8192 bytes go straight into the file sink's buffer, and emit()
                // writes each completed chunk to disk without an extra copy.
                Buffer sink = out.buffer();
                long bytesRead;
                while ((bytesRead = source.read(sink, 8192)) != -1) {
                    out.emit();
                }
                // Flushing before the MD5 check makes sure the whole file is on disk when it is
                // hashed.
                out.flush();
                if (!FileMD5.checkMD5(skinInfo.getMd5(), file)) {
                    // A file that fails the MD5 check is deleted, so saveCurrentSkin is never
                    // reached for it.
                    file.delete();
                    throw new IOException("Skin md5 mismatch");
                }
                SkinHelper.saveCurrentSkin(context, skinInfo);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the source also releases the response body.
                Util.closeQuietly(out);
                Util.closeQuietly(source);
            }
        }
    }
}
