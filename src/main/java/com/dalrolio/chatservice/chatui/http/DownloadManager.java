/*
 * Downloads a file from a URL into a given directory under a given name through the OkDownload
 * library, and reports the result to a caller-supplied Listener. The lazily created singleton sets
 * OkDownload's process-wide instance, with an OkHttp connection factory using 30-second timeouts,
 * when getInstance is first called. download builds a single-connection task and runs it. The
 * inner DefaultDownloadListener logs each library callback, but only the final taskEnd becomes
 * onDownloadComplete or onDownloadError.
 */
package com.dalrolio.chatservice.chatui.http;

import com.dalrolio.chatservice.chatui.log.SDKLog;
import com.dalrolio.chatservice.chatui.mamager.UIManager;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Runs once, when getInstance first touches the Instance holder, so OkDownload's global
     * singleton gets this connection factory before any task is built. UIManager.getContext() is
     * read at that moment and must already return a usable context.
     */
    private DownloadManager(){
        DownloadOkHttp3Connection.Factory factory = new DownloadOkHttp3Connection.Factory();
        factory.setBuilder(new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS));
        OkDownload.setSingletonInstance(new OkDownload.Builder(UIManager.getContext()).connectionFactory(factory).build());
    }

    public static DownloadManager getInstance(){
        return Instance.instance;
    }

    /**
     * Holder class: the JVM initializes it on the first access to Instance.instance, so the
     * manager is created lazily and once, without explicit locking.
     */
    private static class Instance{
        public static final DownloadManager instance = new DownloadManager();
    }

    public void download(String url, String storeDir, String storeName, Listener listener){
        try {
            SDKLog.d(TAG, "download url:"+ url +", storeDir:"+storeDir +", storeName"+storeName );
            // Switches on OkDownload's console logging for the whole library, and does so again on
            // every call, not only for this task.
            Util.enableConsoleLog();
            //控制单任务的执行.
            //通过 build 来配置这个任务.
            DownloadTask task = new DownloadTask.Builder(url, storeDir, storeName)
                    .setFilenameFromResponse(false)
                    .setPassIfAlreadyCompleted(false)
                    .setConnectionCount(1)
                    .setAutoCallbackToUIThread(false)//设置接收回调的线程
                    .build();
            // The task above keeps storeName instead of a name from the response, downloads again
            // even if the file is already complete, uses one connection and leaves callbacks on
            // the downloading thread. execute then runs it synchronously, so this call blocks
            // until the download ends. If building or running throws, the catch below only logs,
            // and the listener gets no callback from this method.
            task.execute(new DefaultDownloadListener(listener));
        } catch (Exception e) {
            SDKLog.e(TAG,"download err:",e);
        }


    }

    /**
     * Adapts OkDownload's callbacks to the two-method Listener; every callback except taskEnd only
     * writes a debug log.
     */
    private class DefaultDownloadListener implements DownloadListener{
        private  DownloadManager.Listener listener;
        DefaultDownloadListener(DownloadManager.Listener listener){
            this.listener=listener;
        }

        @Override
        public void connectEnd(DownloadTask downloadTask, int i, int i1, Map<String, List<String>> map) {
            SDKLog.d(TAG,"connectEnd downloadTask:"+downloadTask +", blockIndex:"+i+", responseCode:"+i1 );
        }

        @Override
        public void connectStart(DownloadTask downloadTask, int i, Map<String, List<String>> map) {
            SDKLog.d(TAG,"connectStart downloadTask:"+downloadTask+", blockIndex:"+i );
        }

        @Override
        public void connectTrialEnd(DownloadTask downloadTask, int i, Map<String, List<String>> map) {
            SDKLog.d(TAG,"connectTrialEnd downloadTask:"+downloadTask+", responseCode:"+i);
        }

        @Override
        public void connectTrialStart(DownloadTask downloadTask, Map<String, List<String>> map) {
            SDKLog.d(TAG,"connectTrialStart downloadTask:"+downloadTask);
        }

        @Override
        public void downloadFromBeginning(DownloadTask downloadTask, BreakpointInfo breakpointInfo, ResumeFailedCause resumeFailedCause) {
            SDKLog.d(TAG,"downloadFromBeginning breakpointInfo:"+breakpointInfo+", resumeFailedCause:"+resumeFailedCause);
        }

        @Override
        public void downloadFromBreakpoint(DownloadTask downloadTask, BreakpointInfo breakpointInfo) {
            SDKLog.d(TAG,"downloadFromBreakpoint breakpointInfo:"+(breakpointInfo==null?"null":breakpointInfo));
        }

        @Override
        public void fetchEnd(DownloadTask downloadTask, int i, long l) {
            SDKLog.d(TAG,"fetchEnd downloadTask:"+downloadTask+", blockIndex:"+i+", contentLength:"+l);
        }

        @Override
        public void fetchProgress(DownloadTask downloadTask, int i, long l) {
            SDKLog.d(TAG,"fetchProgress downloadTask:"+downloadTask+", blockIndex:"+i+", increaseBytes:"+l );
        }

        @Override
        public void fetchStart(DownloadTask downloadTask, int i, long l) {
            SDKLog.d(TAG,"fetchStart downloadTask:"+downloadTask+", blockIndex:"+i+", contentLength:"+l);
        }

        /**
         * Only EndCause.COMPLETED counts as success; any other cause, and a null cause, turns into
         * onDownloadError. With a null listener the end is only logged.
         */
        @Override
        public void taskEnd(DownloadTask downloadTask, EndCause endCause, Exception e) {
            SDKLog.d(TAG,"taskEnd endCause:"+endCause+", e:"+(e==null?"null":e));
            if(listener!=null){
                if(endCause!=null&&endCause==EndCause.COMPLETED){
                    listener.onDownloadComplete();
                }else{
                    listener.onDownloadError();
                }
            }
        }

        @Override
        public void taskStart(DownloadTask downloadTask) {
            SDKLog.d(TAG,"taskStart downloadTask:"+downloadTask);
        }
    }

    /**
     * One of these two methods is called for each task that reaches taskEnd, on the thread that
     * ran the task.
     */
    public interface Listener{
        void onDownloadComplete();
        void onDownloadError();
    }

}
