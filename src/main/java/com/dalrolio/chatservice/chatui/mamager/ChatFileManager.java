/*
 * Stores, downloads and uploads chat files. Voice clips are .aac files in a chat_voice folder,
 * placed under the external cache dir when storage is mounted and the dir is usable, and under the
 * internal cache otherwise. getVoiceOutPath creates a random-named file to record into.
 * downloadVoice saves a clip named after its MD5 and checks that checksum before reporting
 * success. uploadVoice and uploadDBFile check the path, build a signed URL with
 * queryFileUploadUrl, and hand off to uploadInterval, which posts a multipart form asynchronously;
 * onRequestResponse or onRequestFailure then reports the result. Upload errors reach the caller
 * through onUploadError rather than as thrown exceptions.
 */
package com.dalrolio.chatservice.chatui.mamager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dalrolio.chatservice.chatui.file.FileMD5;
import com.dalrolio.chatservice.chatui.http.DownloadManager;
import com.dalrolio.chatservice.chatui.http.HttpManager;
import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.model.UserInfo;
import com.dalrolio.chatservice.model.UserManager;
import com.dalrolio.chatservice.ndk.ECGNativeJniAdapter;
import com.dalrolio.chatservice.net.URLManager;
import com.dalrolio.chatservice.net.WebSocketManager;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ChatFileManager {

    /**
     * onUploadComplete receives the url and extra taken from the server's JSON data, not the
     * caller's extra. onUploadError receives the caller's extra, except for uploadDBFile's own
     * failures, which pass an empty string. Responses are delivered on OkHttp's callback thread,
     * not the main thread.
     */
    public interface FileUploadListener {
        public void onUploadComplete(String fileUrl, String extra);

        public void onUploadError(String msg, String extra);
    }

    /**
     * filePath is the local path of a file whose MD5 matched. The error msg is either "Md5 not
     * same" or "Download err".
     */
    public interface FileDownloadListener {
        public void onDownloadComplete(String filePath, String extra);

        public void onDownloadError(String msg, String extra);
    }

    private static final String TAG = "ChatFileManager";

    private static final String VOICE_DIR_NAME = "chat_voice";

    private static final String MODULE_TYPE = "chat";
    private static final String MEDIA_TYPE_DB = "db";
    private static final String MEDIA_TYPE_SOUND = "sound";
    private static final String MEDIA_TYPE_IMAGE = "image";
    /**
     * Passed to URLManager.getFuncURL together with the /assets/upload path to get the upload
     * endpoint.
     */
    private static final String FILE_UPLOAD_URL = "https://chat-cdn.example/assets/upload";

    /**
     * A fixed multipart boundary, used in place of the random one OkHttp would otherwise generate.
     */
    private static final String BOUNDARY = "WebAppBoundary";

    /**
     * Every upload is sent with this content type, the database file included.
     */
    private static final MediaType MEDIA_TYPE_AAC = MediaType.get("audio/aac");

    private ChatFileManager() {

    }

    /**
     * getExternalCacheDir can return null, and the dir may be missing, hence the check. If the dir
     * neither exists nor can be created, the internal cache is used even when storage is mounted.
     */
    private static String getCacheDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = context.getExternalCacheDir();
            if(dir != null && (dir.exists() || dir.mkdirs())) {
                return dir.getAbsolutePath();
            }
        }
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Holder idiom: the singleton is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class Instance{
        public static final ChatFileManager instance = new ChatFileManager();
    }

    public static ChatFileManager getInstance(){
        return Instance.instance;
    }

    /**
     * The result of mkdirs is ignored, so the path is returned even if creation failed; later file
     * creation in that path would then fail.
     */
    private static String getVoiceDir(Context context) {
        File file = new File(getCacheDir(context), VOICE_DIR_NAME);
        if(!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * For example, "abc123" gives "abc123.aac". Because downloads are named after their MD5, the
     * same clip always lands on the same path.
     */
    private static String getVoiceName(String voiceMd5) {
        return voiceMd5 + ".aac";
    }

    /**
     * The name comes from a random UUID because the recording has no content, and so no MD5, yet.
     * The empty file is created so that a path to an existing file is returned. An IOException
     * from createNewFile propagates to the caller.
     */
    public static String getVoiceOutPath(Context context) throws IOException {
        String voiceDir = ChatFileManager.getVoiceDir(context);
        String voiceName = ChatFileManager.getVoiceName(UUID.randomUUID().toString());
        File file = new File(voiceDir, voiceName);
        if(!file.exists()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * The completion check reads the file at dir + "/" + name, built from the same dir and name
     * that are handed to DownloadManager. A download under an MD5 that is already cached reuses
     * that same file name.
     */
    public void downloadVoice(String voiceUrl, String voiceMd5, String extra, FileDownloadListener listener) {
        String dir = ChatFileManager.getVoiceDir(UIManager.getContext());
        String name = ChatFileManager.getVoiceName(voiceMd5);
        String downloadedFilePath = dir + "/" + name;
        DownloadManager.getInstance().download(voiceUrl, dir, name, new DownloadManager.Listener() {
            @Override
            public void onDownloadComplete() {
                SDKLog.d(TAG, "onDownloadComplete voiceMd5:" + voiceMd5);
                File voiceFile = new File(downloadedFilePath);
                // On a checksum mismatch only the error callback runs; the downloaded file is left
                // on disk.
                boolean isCorrect = FileMD5.checkMD5(voiceMd5, voiceFile);
                if (isCorrect) {
                    if(listener != null) {
                        listener.onDownloadComplete(downloadedFilePath, extra);
                    }
                } else {
                    if(listener != null) {
                        listener.onDownloadError("Md5 not same", extra);
                    }
                }
            }

            @Override
            public void onDownloadError() {
                if(listener != null) {
                    listener.onDownloadError("Download err", extra);
                }
            }
        });
    }

    /**
     * The try block keeps an exception thrown by the listener from escaping into OkHttp's callback
     * thread; it is logged instead.
     */
    private void onRequestFailure(Call call, IOException e, String extra, FileUploadListener listener) {
        try {
            SDKLog.d(TAG, "upload onFailure:", e);
            if(null != listener) {
                listener.onUploadError(e.getMessage(), extra);
            }
        } catch (Exception e1) {
            SDKLog.d(TAG, "onFailure:",e1);
        }
    }

    /**
     * The reply passes through checks in order: a non-null response and body, a successful HTTP
     * status, a non-empty body, then JSON with code 1 and a data object. Each failed check throws
     * IllegalArgumentException, which the catch below turns into onUploadError with the caller's
     * extra. For example, {"code":1,"data":{"url":"u","extra":"x"}} leads to
     * onUploadComplete("u","x"). When the listener is null, the response is never read.
     */
    private void onRequestResponse(Call call, Response response, String extra, FileUploadListener listener) {
        try {
            SDKLog.d(TAG, "upload onResponse");
            if(null != listener) {
                if(null != response && null != response.body()) {

                } else {
                    throw new IllegalArgumentException("Response or body is null!");
                }
                if(!response.isSuccessful()) {
                    throw new IllegalArgumentException("Response not success!");
                }
                ResponseBody responseBody = response.body();
                String resBodyStr = responseBody.string();
                if(TextUtils.isEmpty(resBodyStr)) {
                    throw new IllegalArgumentException("Response string is null!");
                }
                SDKLog.d(TAG, "onResponse bodyStr:" + resBodyStr);
                JSONObject jsonObject = new JSONObject(resBodyStr);
                int code = jsonObject.optInt("code");
                // optInt returns 0 when code is missing or not numeric, so a reply without a code
                // fails this check.
                if(code == 1 && null != jsonObject.optJSONObject("data")) {

                } else {
                    throw new IllegalArgumentException("Response code or data failed!");
                }
                JSONObject dataObj = jsonObject.optJSONObject("data");
                // optString returns "" for a missing key, so a reply that passes the checks but
                // has no url still reaches onUploadComplete, with an empty url.
                String url = dataObj.optString("url");
                String extraStr = dataObj.optString("extra");
                SDKLog.d(TAG, "onResponse url:" + url + ", extra:" + extra + ", extraStr:" + extraStr);
                listener.onUploadComplete(url, extraStr);
            }
        } catch (Exception e) {
            SDKLog.d(TAG, "onFailure:",e);
            if(null != listener) {
                listener.onUploadError(e.getMessage(), extra);
            }
        }
    }

    /**
     * Without a current user that has a non-empty uid, the base URL is returned with no query
     * parameters and no signature. Otherwise it gets the app id (a), the signature (s), the
     * timestamp in milliseconds (t), the uid (u) and the fixed module and media types. If
     * HttpUrl.parse returns null, newBuilder throws; both callers catch that and report it as an
     * upload error.
     */
    private HttpUrl queryFileUploadUrl(String fileMd5, String mediaType){
        HttpUrl httpUrl = HttpUrl.parse(URLManager.getInstance().getFuncURL("/assets/upload", FILE_UPLOAD_URL));
        HttpUrl.Builder builder = httpUrl.newBuilder();

        UserInfo currentUser = UserManager.getInstance().getCurrentUser();
        if (null != currentUser && !TextUtils.isEmpty(currentUser.uid)){

        } else {
            return builder.build();
        }

        // The same timestamp string goes into the signature and into the t parameter, so the two
        // must stay in step.
        String currentTime = String.valueOf(System.currentTimeMillis());
        String sign = sign(WebSocketManager.getAppId(), fileMd5, currentTime, currentUser.uid);

        builder.addQueryParameter("a", WebSocketManager.getAppId());
        builder.addQueryParameter("s", sign);
        builder.addQueryParameter("t", currentTime);
        builder.addQueryParameter("u", currentUser.uid);
        builder.addQueryParameter("module_type", MODULE_TYPE);
        builder.addQueryParameter("media_type", mediaType);
        return builder.build();
    }

    /**
     * The signature is computed in native code from the app id, the file MD5, the timestamp and
     * the uid, in that argument order.
     */
    private String sign(String appId, String md5, String timeInterval, String u){
        return ECGNativeJniAdapter.getAudioUploadParamMd5(appId, md5, timeInterval, u);
    }

    /**
     * Before any network work it requires a non-null URL, a non-empty path, and an existing
     * regular file of non-zero length. The form carries two parts: the extra text, and the file
     * under its own name. enqueue returns at once; the result arrives later through
     * onRequestFailure or onRequestResponse.
     */
    private void uploadInterval(HttpUrl url, String filePath, String extra, FileUploadListener listener){
        try {
            if (null != url){

            } else {
                throw new IllegalArgumentException("Upload url is null!");
            }
            File uploadFile = null;
            if (TextUtils.isEmpty(filePath)){
                throw new IllegalArgumentException("Upload file path is null!");
            } else {
                File file = new File(filePath);
                // An empty voice file passes uploadVoice's check but is rejected here because of
                // the length test.
                if (file.exists() && file.isFile() && file.length() != 0) {
                    uploadFile = file;
                } else {
                    throw new IllegalArgumentException("Upload file not found or not file!");
                }
            }
            
            //MultipartBody for file
            RequestBody fileBody = RequestBody.create(MEDIA_TYPE_AAC, uploadFile);

            //MultipartBody
            MultipartBody multipartBody = new MultipartBody.Builder(BOUNDARY)
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("extra", extra)
                    .addFormDataPart("file", uploadFile.getName(), fileBody)
                    .build();
            
            //request url
            Request request = new Request.Builder()
                    .url(url)
                    .post(multipartBody)
                    .build();

            //client
            HttpManager.getInstance().getUploadHttpClient().newCall(request)
                    .enqueue(new Callback() {
                        // Transport failures such as timeouts or no connection end here, with the
                        // caller's extra passed along.
                        @Override
                        public void onFailure(Call call, IOException e) {
                            onRequestFailure(call, e, extra, listener);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            onRequestResponse(call, response, extra, listener);
                        }
                    });

        } catch (Exception e) {
            // Catches only failures raised before the request is enqueued; network results never
            // pass through this block.
            SDKLog.d(TAG, "upload err:", e);
            if(null != listener) {
                listener.onUploadError(e.getMessage(), extra);
            }
        }
    }

    /**
     * voiceMd5 is taken from the caller as given and is used only to build the signature, not
     * checked against the file.
     */
    public void uploadVoice(String voicePath, String voiceMd5, String extra, FileUploadListener listener){
        try {
            if (TextUtils.isEmpty(voicePath)){
                throw new IllegalArgumentException("Voice file path is null!");
            } else {
                File file = new File(voicePath);
                if (file.exists() && file.isFile()) {

                } else {
                    throw new IllegalArgumentException("Voice file not found or not file!");
                }
            }

            uploadInterval(queryFileUploadUrl(voiceMd5, MEDIA_TYPE_SOUND), voicePath, extra, listener);

        } catch (Exception e) {
            SDKLog.d(TAG, "uploadVoice err:", e);
            if(null != listener) {
                listener.onUploadError(e.getMessage(), extra);
            }
        }
    }

    public void uploadDBFile(String dbPath, String extra, FileUploadListener listener){
        try {
            if (TextUtils.isEmpty(dbPath)){
                throw new IllegalArgumentException("DB file path is null!");
            } else {
                File file = new File(dbPath);
                if (file.exists() && file.isFile()) {

                } else {
                    throw new IllegalArgumentException("DB file not found or not file!");
                }
            }

            // Unlike the voice path, the database upload computes the MD5 itself from the file
            // before signing.
            String md5 = FileMD5.calculateMD5(new File(dbPath));
            uploadInterval(queryFileUploadUrl(md5, MEDIA_TYPE_DB), dbPath, extra, listener);

        } catch (Exception e) {
            SDKLog.d(TAG, "uploadDBFile err:", e);
            if(null != listener) {
                // Failures caught here pass an empty extra, whereas failures inside uploadInterval
                // pass the caller's extra.
                listener.onUploadError(e.getMessage(), "");
            }
        }
    }

}
