/*
 * Checks a remote endpoint for an app update and, when it reports one, downloads a package file
 * into the app cache and opens the system installer on it. checkUpdate resolves the check URL, and
 * execPHP fetches the response on a background thread into bufferStr. isUpdate parses that
 * response, stores downLoadURL and calls downloadApk, which starts a second thread that writes the
 * file to mSavePath/localName. When the stream ends, installApk is posted back to the UI thread,
 * but only if the context is an Activity. Each step reads fields set by the step before it, so the
 * calls must run in this order.
 */
package org.dalvaria.IF;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONObject;

public class CheckManager {
    public String bufferStr;
    private String downLoadURL;
    HashMap<String,String> mHashMap;
    private Context mContext;
    /**
     * Checked after each chunk is written, so setting it true stops the download loop without
     * reaching the install step.
     */
    private boolean cancelUpdate = false;
    /**
     * File name inside the download directory, shared by checkApk, the download thread and
     * installApk.
     */
    private String localName = "cn1";
    private boolean needDownload = true;
    /**
     * Percentage written by the download thread after every read.
     */
    private int progress;
    private String mSavePath;
    private Dialog mDownloadDialog;
    private ProgressBar mProgress;

    public CheckManager(Context context) {
        mContext = context;
    }

    /**
     * Returns true when a download is needed: when no cached file exists, when the cached file
     * cannot be read as a package archive, or when version_code is newer than the archive's
     * versionName. It also sets mSavePath as a side effect.
     */
    private boolean checkApk(String version_code) {
        boolean flag = false;
        String path = mContext.getCacheDir()+"/";
        mSavePath = path+"download";
        File file = new File(mSavePath, localName);
        if(!file.exists())
            return true;
        String filePath = file.toString();
        PackageManager pm = mContext.getPackageManager();
        PackageInfo info=pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            String version_name;
            version_name = info.versionName;
            flag = checkVersionName(version_code, version_name);

        }else {
            return true;
        }
        return flag;
    }

    /**
     * Returns true as soon as any of the first three dot-separated parts of newNum is larger than
     * the same part of oldNum. For example, "1.2.3" against "1.2.0" reaches the third part, where
     * 3 > 0, so it returns true, while equal versions return false. Both strings need at least
     * three numeric parts, or the parsing or indexing throws.
     */
    private boolean checkVersionName(String newNum, String oldNum) {
        String[] new_ = newNum.split("\\.");
        String[] old_ = oldNum.split("\\.");
        if(Integer.parseInt(new_[0]) > Integer.parseInt(old_[0]))
            return true;
        if(Integer.parseInt(new_[1]) > Integer.parseInt(old_[1]))
            return true;
        if(Integer.parseInt(new_[2]) > Integer.parseInt(old_[2]))
            return true;
        return false;
    }


    private void downloadApk() {
        new downloadApkThread().start();
    }

    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                Log.d("tagdownloadApkThread","1");
                // The file is written under the internal cache directory, but the download still
                // runs only while external storage reports as mounted.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Log.d("tagdownloadApkThread","2");
                    String path = mContext.getCacheDir()+"/";
                    mSavePath = path+"download";
                    if(needDownload){
                        Log.d("tagdownloadApkThread","3");
                        URL url = new URL(downLoadURL);
                        Log.d("tag1", url.getPath());

                        HttpURLConnection conn = (HttpURLConnection) url
                                .openConnection();
                        conn.connect();
                        // getContentLength returns -1 when the size is unknown, and progress is
                        // then not a percentage.
                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();

                        File file = new File(mSavePath);
                        if (!file.exists()) {
                            // mkdir creates only the last directory level, which is enough because
                            // the cache directory already exists.
                            file.mkdir();
                        }
                        File apkFile = new File(mSavePath, localName);


                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte buf[] = new byte[1024];
                        int numread = 0;
                        do {
                            numread = is.read(buf);
                            count += numread;
                            // For example, 512000 bytes read of a 1024000-byte body gives 50.
                            progress = (int) (((float) count / length) * 100);

                            // read returns -1 at end of stream, and only this branch starts the
                            // install, so a cancelled download is never installed.
                            if (numread <= 0) {
                                Log.d("tagdownloadApkThread","5");
                                if (mContext instanceof Activity) {
                                    Activity activity = (Activity) mContext;
                                    // Starting an activity is posted to the UI thread because this
                                    // code runs on the download thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            installApk();
                                        }
                                    });
                                }
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);
                        fos.close();
                        is.close();
                    }else{
                         Log.d("needDownload","not");
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showDownloadDialog() {
        downloadApk();
    }

    /**
     * Neither dialog method shows a dialog; both lead straight to starting the download.
     */
    private void showNoticeDialog() {
        showDownloadDialog();
    }

    private void installApk() {
        Log.d("tagdownloadApkThread","6");
        File apkfile = new File(mSavePath, localName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        i.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile),
                "application/vnd.android.package-archive");
        // Lets the installer read the content URI, because the file sits in this app's private
        // cache.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(i);
    }
    public void checkUpdate(){
        execPHP(getCheckUrl("https://api.example/gameservice/api/get_mi_cn_ver.php"));
    }

    // The manifest meta-data COK_UPDATE_CHECK_URL points the check at its server.
    private String getCheckUrl(String defaultUrl) {
        try {
            Bundle meta = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Falls back to the default when the app has no meta-data bundle or when the key is
            // absent.
            return meta != null && meta.getString("COK_UPDATE_CHECK_URL") != null ? meta.getString("COK_UPDATE_CHECK_URL") : defaultUrl;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultUrl;
        }
    }
    /**
     * Network access runs on a new thread because Android forbids it on the main thread, and the
     * result is handed on through the shared bufferStr field.
     */
    public void execPHP(final String scriptName) {
        System.out.println("dbg cn execPHP" );
        new Thread(new Runnable() {
            public void run() {
                try {
                    System.out.println("dbg cn execPHP begin" );
                    Log.d("tag10",scriptName);
                    URLConnection urlConn = new URL(scriptName).openConnection();
                    Log.d("tag11",scriptName);
                    if (urlConn == null){
                        Log.d("tag12",scriptName);
                    }
                    urlConn.connect();
                    Log.d("tag13",scriptName);
                    InputStream is = urlConn.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    System.out.println("listener started" );
                    String line;
                    StringBuffer sb = new StringBuffer();
                    // Lines are joined without separators, which still leaves a single-line or
                    // whitespace-tolerant JSON body parseable.
                    while ((line = br.readLine()) != null) {
                        System.out.println(line);
                        sb.append(line);
                    }
                    bufferStr = sb.toString();
                    // Runs on this background thread, so the download thread is also started from
                    // here.
                    isUpdate();
                } catch (IOException e) {
                    System.out.println("dbg cn execPHP listener started err" );
                    e.printStackTrace();
                }
            }
        }).start();
    }
    private boolean isUpdate() {
        if(bufferStr == null ||bufferStr == "")
            return false;

        try{
            JSONObject json =new JSONObject(bufferStr);
            // The "update" value is read as a string and parsed again, so it may be a nested
            // object or a string holding JSON.
            String json_update=json.getString("update");

            JSONObject update=new JSONObject(json_update);
            // The value is discarded, but a missing or non-boolean "prompt" throws and makes the
            // method return false.
            update.getBoolean("prompt");
            boolean updates = update.getBoolean("updates");
            downLoadURL = update.getString("url");

            Log.d("tag2", bufferStr.toString());
            Log.d("tag3", json_update.toString());
            Log.d("tag7", downLoadURL.toString());
            if(updates==true) {
                Log.d("dbg_updates", "updates");
                Log.d("dbg_installed", "Notinstalled");
                downloadApk();
            }

        } catch(Exception e)
        {

            // Any malformed response or missing field ends the check with no download.
            return false;
        }

        // True means the response parsed, even when "updates" was false.
        return true;
    }

}
