/*
 * Uploads and downloads a game save through server-issued presigned URLs and reports each outcome
 * on the UI thread of the requesting activity. save encrypts the content with AES-CBC,
 * Base64-encodes it, asks for an upload link, PUTs the text with an MD5 header, then reports the
 * stored object name to the server. load fetches the latest save's link and key, downloads the
 * text, then decodes and decrypts it. saveStatus and loadStatus allow one pending save and one
 * pending load; saveResult and loadResult reset them.
 */
package com.peldadex.sdk.additional;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldadex.sdk.PeldaDexSDK;
import com.peldadex.sdk.PeldaDexUtils;
import com.peldadex.sdk.additional.listener.PeldaDexLoadArchiveListener;
import com.peldadex.sdk.additional.listener.PeldaDexSaveArchiveListener;
import com.peldadex.sdk.constants.PathConstants;
import com.peldadex.sdk.utils.AESEncryption;
import com.peldadex.sdk.utils.Base64;
import com.peldadex.sdk.utils.MD5;
import com.peldadex.sdk.utils.ResourceHelper;
import com.peldadex.sdk.utils.SignatureUtils;
import com.peldadex.sdk.utils.PeldaDexHttpUtils;
import com.peldadex.sdk.utils.XmToken;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameArchiveUtil{
    private  static final String TAG = "GameArchiveUtil";
    /**
     * SUCCESS and ERROR are the codes produced here; any other value a listener receives is a
     * server state passed through unchanged.
     */
    private static final int SUCCESS = 1;
    private static final int ERROR = 2;
    private static GameArchiveUtil sInstance;
    /**
     * Weak references keep a pending request from holding a finished activity; if it has been
     * collected, the result is dropped.
     */
    private WeakReference<Activity> mSaveActivity;
    private WeakReference<Activity> mLoadActivity;

    private GameArchiveInfo mGameArchiveInfo;
    private PeldaDexLoadArchiveListener mLoadListener;
    private PeldaDexSaveArchiveListener mSaveListener;
    /**
     * Set when a request is queued and cleared only in saveResult or loadResult, so a second call
     * in between just shows a toast.
     */
    private boolean saveStatus = false;
    private boolean loadStatus = false;
    private GameArchiveUtil(){}

    public static GameArchiveUtil getInstance(){
        // Created lazily on the first call and reused afterwards; the listeners and flags above
        // live on this single instance.
        if(sInstance == null) {
            sInstance = new GameArchiveUtil();
        }
        return sInstance;
    }

    //把存档文件上传至服务器
    public void save(final Activity activity,final GameArchiveInfo gameArchiveInfo, final PeldaDexSaveArchiveListener peldaDexSaveArchiveListener){
        if (saveStatus ){
            //正在上传存档，无需再次请求
            showToast(activity,
                      ResourceHelper.getStringByIdentifier
                      (PeldaDexSDK.getInstance().getContext(),"R.string.peldadex_archive_error_is_uploading"));
            return;
        }
        // A null listener returns silently with no callback, since there is nobody to report to.
        if (peldaDexSaveArchiveListener == null){
            Log.i(TAG,"save, listener is null");
            return;
        }
        mSaveListener = peldaDexSaveArchiveListener;
        // The listener is already stored, but with no activity there is no thread to post to, so
        // the call returns without a result.
        if (activity == null){
            Log.i(TAG,"save, activity is null");
            return;
        }
        mSaveActivity = new WeakReference<>(activity);

        // mSaveActivity is set by now, so this failure reaches the listener through saveResult.
        if (gameArchiveInfo == null){
            Log.i(TAG,"save, gameArchiveInfo is null");
            saveResult(ERROR);
            return;
        }
        mGameArchiveInfo = gameArchiveInfo;
        // The flag is set only after all synchronous checks pass; those early returns leave it
        // false, so a retry is allowed.
        saveStatus = true;

        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    XmToken xmToken = XmToken.getInstance();
                    if (xmToken == null){
                        Log.i(TAG,"save, XmToken is null");
                        saveResult(ERROR);
                        return;
                    }

                    //将存档数据进行AES加密,转成base64进行上传
                    String archiveData = mGameArchiveInfo.getFileDataStr();
                    // The string form takes priority; the bytes are used only when it is empty,
                    // and they are turned into text with the default charset before encryption.
                    if (TextUtils.isEmpty(archiveData)){
                        Log.i(TAG,"save, fileDataStr is null");

                        byte[] fileData = mGameArchiveInfo.getFileData();
                        if (fileData != null && fileData.length > 0){
                            archiveData = new String(fileData);
                        }else {
                            Log.i(TAG,"save, fileData is null");
                            saveResult(ERROR);
                            return;
                        }
                    }

                    // The bytes of the token's AES key string form the key; the cipher output
                    // becomes Base64 text, and that same text is hashed, sent in the link request
                    // and uploaded.
                    String fileDataBase64 = Base64.encode(AESEncryption.Encrypt_CBC(archiveData, xmToken.getAesKey().getBytes()));

                    // Yields null or empty when the file name is empty or the server call fails,
                    // which ends the save with ERROR.
                    String archiveLink = getArchiveLink(mGameArchiveInfo.getFileName(),fileDataBase64);

                    if (TextUtils.isEmpty(archiveLink)){
                        Log.i(TAG,"save, archiveLink is null");
                        saveResult(ERROR);
                        return;
                    }
                    String fileDataMd5 = MD5.getMD5(fileDataBase64);
                    HashMap<String,String> headMap = new HashMap<>();
                    // The content-md5 header is computed over the Base64 body as sent, not over
                    // the raw save.
                    headMap.put("content-md5",fileDataMd5);
                    String archiveRemoteResult = PeldaDexHttpUtils.sendPut(archiveLink,headMap,fileDataBase64);
                    if (archiveRemoteResult == null){
                        Log.i(TAG,"archive, archiveRemote result is null");
                        saveResult(ERROR);
                        return;
                    }
                    JSONObject remoteResultJson = new JSONObject(archiveRemoteResult);
                    // The object name from the PUT response identifies the stored file in the
                    // notify request; a missing key gives "".
                    String objectID = remoteResultJson.optString("objectName");
                    Log.i(TAG,"archive, objectName -> "+ objectID);

                    //通知服务器，上传的文件存储完毕
                    Map<String,String> headUrlMap = new HashMap<>();
                    headUrlMap.put("appID",""+PeldaDexSDK.getInstance().getAppID());
                    headUrlMap.put("userID",""+XmToken.getInstance().getUserId());
                    headUrlMap.put("token",XmToken.getInstance().getServerToken());
                    headUrlMap.put("objectId",objectID);
                    JSONObject saveUrlResultJson = PeldaDexHttpUtils.sendV3Post(PathConstants.getInstance().
                            getNewhadStoreGameArchiveV3(),headUrlMap);
                    if(saveUrlResultJson == null){
                        saveResult(ERROR);
                        Log.i(TAG,"notify, result is null");
                        return;
                    }
                    // optInt yields 0 when "state" is absent, and that 0 is then reported to the
                    // listener as the code.
                    int saveUrlResultJsonCode = saveUrlResultJson.optInt("state");
                    if(saveUrlResultJsonCode != 1){
                        // For example, server state 3 reaches the listener as 3, while state 1
                        // becomes SUCCESS, which is also 1.
                        saveResult(saveUrlResultJsonCode);
                        Log.i(TAG,"notify, result is null");
                        return;
                    }else{
                        saveResult(SUCCESS);
                    }
                }catch (Throwable e){
                    // Any exception or error in the background work, including JSON parsing, ends
                    // as ERROR, which clears the busy flag.
                    e.printStackTrace();
                    saveResult(ERROR);
                    Log.i(TAG,"notify, request exception");
                }
            }
        });

    }

    //从服务器上读取存档文件
    public  void load(final Activity activity, final PeldaDexLoadArchiveListener peldaDexLoadArchiveListener){
        if (loadStatus){
            //正在下载，无需再次请求
            showToast(activity,
                      ResourceHelper.getStringByIdentifier
                      (PeldaDexSDK.getInstance().getContext(),"R.string.peldadex_archive_error_is_downloading"));
            return;
        }
        if (peldaDexLoadArchiveListener == null){
            Log.i(TAG,"save, listener is null");
            return;
        }
        // As in save, the listener is stored before the activity check, and a null activity
        // returns without any callback.
        mLoadListener = peldaDexLoadArchiveListener;
        if (activity == null){
            Log.i(TAG,"save, activity is null");
            return;
        }
        mLoadActivity = new WeakReference<>(activity);
        // No archive data is needed up front, so the flag is set right after the activity is
        // captured.
        loadStatus = true;
        PeldaDexUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    XmToken xmToken = XmToken.getInstance();
                    if (xmToken == null){
                        Log.i(TAG,"load, XmToken is null");
                        loadResult(ERROR,null);
                        return;
                    }

                    Map<String,String> headUrlMap = new HashMap<>();
                    headUrlMap.put("token",xmToken.getServerToken());
                    headUrlMap.put("userID",""+xmToken.getUserId());
                    headUrlMap.put("appID",""+PeldaDexSDK.getInstance().getAppID());
                    headUrlMap.put("channelID", "" + PeldaDexSDK.getInstance().getCurrChannel());
                    String apkSignMD5 = SignatureUtils.getSignatureMD5(PeldaDexSDK.getInstance().getApplication());
                    Log.i(TAG,"Signature:"+apkSignMD5);
                    // The signing-certificate MD5 is sent as apkSign, as in getArchiveLink.
                    headUrlMap.put("apkSign",apkSignMD5);

                    JSONObject loadUrlResultJson = PeldaDexHttpUtils.sendV3Post(PathConstants.getInstance().
                            getNewLoadLatestGameArchiveUrlV3(),headUrlMap);
                    if(loadUrlResultJson == null){
                        loadResult(ERROR,null);
                        Log.i(TAG,"load, result is null");
                        return;
                    }

                    // Same rule as in save: state 1 continues, and anything else goes to the
                    // listener as the code, together with an empty GameArchiveInfo.
                    int loadUrlResultJsonCode = loadUrlResultJson.optInt("state");
                    if(loadUrlResultJsonCode != 1){
                        loadResult(loadUrlResultJsonCode,null);
                        Log.i(TAG,"load, result is null 1");
                        return;
                    }

                    String fileName = loadUrlResultJson.optString("fileName");
                    // The decryption key comes from this response, not from the token key used
                    // when saving.
                    String aesKey = loadUrlResultJson.optString("decodeKey");
                    String unarchiveLink = loadUrlResultJson.optString("presignedUrl");
                    //解密要用的key是从服务器获取的那个key
                    if (TextUtils.isEmpty(aesKey)){
                        Log.i(TAG,"load, decodeKey is null");
                        loadResult(ERROR,null);
                        return;
                    }
                    if (TextUtils.isEmpty(unarchiveLink)){
                        Log.i(TAG,"load, unarchiveLink is null");
                        loadResult(ERROR,null);
                        return;
                    }

                    //把文件从存档链接中下载下来
                    String fileDataBase64 = PeldaDexHttpUtils.sendGet(unarchiveLink);
                    // An empty or null body counts as a failed download.
                    if (TextUtils.isEmpty(fileDataBase64)){
                        loadResult(ERROR,null);
                        Log.i(TAG,"load, result is null 2");
                        return;
                    }
                    //Base64转码，解密
                    byte[] fileData = Base64.decode(fileDataBase64);
                    byte[] decodeData = fileData;
                    if (!TextUtils.isEmpty(aesKey)){
                       decodeData = AESEncryption.Decrypt_CBC(fileData, aesKey.getBytes());
                    }
                    // Decrypted bytes become text with the default charset; fromParams then
                    // re-encodes that text, so both forms are filled.
                    GameArchiveInfo gameFileJson = GameArchiveInfo.fromParams(fileName,new String(decodeData));
                    loadResult(SUCCESS,gameFileJson);
                    
                }catch (Throwable e){
                    e.printStackTrace();
                    loadResult(ERROR,null);
                    Log.i(TAG,"load, request exception");
                }
            }
        });

    }

    //向服务器请求存档的上传链接
    private String getArchiveLink(String fileName ,String fileDataBase64){

        // Either value being empty returns null without contacting the server.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileDataBase64)){
            Log.i(TAG,"get archive link, file name or content is null");
            return null;
        }
        String unarchiveLink = null;

        XmToken xmToken = XmToken.getInstance();
        if (xmToken == null){
            Log.i(TAG,"save, XmToken is null");
            return unarchiveLink;
        }
        Log.i(TAG,"TO AES Content string->"+fileDataBase64);

        Map<String,String> headUrlMap = new HashMap<>();
        headUrlMap.put("token",xmToken.getServerToken());
        headUrlMap.put("userID",""+xmToken.getUserId());
        headUrlMap.put("appID",""+PeldaDexSDK.getInstance().getAppID());
        headUrlMap.put("channelID",""+PeldaDexSDK.getInstance().getCurrChannel());

        String apkSignMD5 = SignatureUtils.getSignatureMD5(PeldaDexSDK.getInstance().getApplication());
        Log.i(TAG,"Signature:"+apkSignMD5);
        headUrlMap.put("apkSign",apkSignMD5);
        // The server gets the MD5 of the Base64 body here, and the same value again as content-md5
        // on the PUT.
        headUrlMap.put("fileMd5",MD5.getMD5(fileDataBase64));
        headUrlMap.put("fileName",fileName);
        JSONObject getUrlResultJson = PeldaDexHttpUtils.sendV3Post(PathConstants.getInstance().
                getNewGetStoreGameArchiveUrlV3(),headUrlMap);

        if(getUrlResultJson == null){
            return unarchiveLink;
        }
        // optString gives "" when presignedUrl is missing, and save treats that like null.
        unarchiveLink = getUrlResultJson.optString("presignedUrl");
        return unarchiveLink;

    }

    private void loadResult(final int errcode, final GameArchiveInfo gameArchiveInfo){
        // Cleared before posting, so a new load can start even when the activity is gone and the
        // callback is dropped.
        loadStatus = false;
        if (mLoadActivity != null && mLoadActivity.get() != null){
            mLoadActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Listeners never receive null: a failure delivers a fresh GameArchiveInfo
                    // with an empty name and string and null bytes.
                    if (gameArchiveInfo == null){
                        mLoadListener.onResult(errcode,new GameArchiveInfo());
                    }else {
                        mLoadListener.onResult(errcode,gameArchiveInfo);
                    }
                }
            });
        }
    }

    private void saveResult(final int errcode){
        saveStatus = false;
        // Works like loadResult, except that the listener is null-checked on the UI thread before
        // it is called.
        if (mSaveActivity != null && mSaveActivity.get() != null){
            mSaveActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSaveListener != null) {
                        mSaveListener.onResult(errcode);
                    }
                }
            });
        }
    }

    private void showToast(final Activity context, final String content){
        // The toast is posted to the UI thread, so save and load callers need not be on it.
        if (context == null){
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static final String TEST = "3528de916fdbc25e1646a9c8b55bbc4a";
}
