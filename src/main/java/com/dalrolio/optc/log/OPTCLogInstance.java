/*
 * Sends analytics events for one logged-in user to a collection service and keeps unsent ones on
 * disk. The singleton accepts events at any time. Before init they are buffered in memory; after
 * init but before the init event is acknowledged, they trigger that init post or go to a
 * per-session history file; once it is acknowledged, each event is posted on its own, with a
 * per-event file kept until the reply. When the init post succeeds, eventHistory uploads every
 * .log history file in the log folder as a batch, using the identity stored in SharedPreferences
 * under that file's name. destory drops the singleton.
 */
package com.dalrolio.optc.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalrolio.optc.log.http.OkHttpUtils;
import com.dalrolio.optc.log.http.callback.ElexCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OPTCLogInstance {

    public static final String TAG = "OPT.HTTP";
    /**
     * Event name of the init post, which must succeed before events are sent one by one.
     */
    private static final String TAG_INIT = "LogSDKInit";
    private static final String SDK_VERSION = "1.0.0";
    private static final String CHAT_SDK_VERSION = "1.0.0";

    //日志后台加密密钥，用于sign的计算
    private final String SECRET= "YOUR_LOG_SECRET";

    //http接口地址
    private static final String URL_BASE = "http://collect.logs.example/collect";
    //https接口地址
    public static String URL_BASE_HTTPS ="https://collect.logs.example/collect";
    //单个发送
    private static final String URL_EVENT = URL_BASE + "/tick";
    private static final String URL_EVENT_HTTPS = URL_BASE_HTTPS + "/tick";
    //批量发送
    private static final String URL_EVENT_HISTORY = URL_BASE + "/history";
    private static final String URL_EVENT_HISTORY_HTTPS = URL_BASE_HTTPS + "/history";

    //游戏在Dashboard分配的应用ID
    private String appId;
    //游戏用户ID
    private String userId;
    //用户当前所属的服务器
    private String serverId;

    //是否开启日志
    boolean debugEnable = false;

    //是否初始化成功
    private boolean initSucess = false;

    //event id starts at 0
    private int eventId = 0;

    /**
     * Seconds since the epoch, taken at init; it serves as the init post's sendTime and is part of
     * the history file name, so each init gets a new history file.
     */
    private long initTime;

    /**
     * Read on every post and postHistory call, which build the URL from URL_BASE_HTTPS at that
     * moment.
     */
    public static boolean useHttps = true;
    private Context appContext;
    // events logged before init: no folder and no identity yet, so init writes them to its history file
    private final StringBuffer pendingHistory = new StringBuffer();

    /**
     * volatile so that the double-checked lock in getInstance does not hand out a partly built
     * object.
     */
    private static volatile OPTCLogInstance instance = null;

    public static OPTCLogInstance getInstance() {
        if (instance == null) {
            synchronized (OPTCLogInstance.class) {
                if (instance == null) {
                    instance = new OPTCLogInstance();
                }
            }
        }
        return instance;
    }

    /**
     * 设置是否开启日志
     *
     * @param debugEnable
     */
    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    /**
     * 每个游戏登陆立即调用一次
     */
    public void init(Context context, String appId, String userId, String serverId) {
        // Each failed check returns before any state changes, so appContext stays null and later
        // events keep buffering in memory.
        if (context == null) {
            LogUtil.e(TAG, "init fail  context is null");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            LogUtil.e(TAG, "init fail  appid is null");
            return;
        }
        if (userId == null) {
            LogUtil.e(TAG, "init fail  userid is null");
            return;
        }
        if (serverId == null) {
            LogUtil.e(TAG, "init fail  serverId is null");
            return;
        }

        appContext = context;
        this.appId = appId;
        this.userId = userId;
        this.serverId = serverId;

        initTime = System.currentTimeMillis() / 1000;
        // The device JSON from getHistoryBaseInfo uses BaseInfo's key names, so Gson can turn it
        // straight into that type.
        HistoryBaseInfo baseInfo = new HistoryBaseInfo(appId, userId, serverId, new Gson().fromJson(getHistoryBaseInfo(), BaseInfo.class));
        // The identity is saved under the history file's name so that eventHistory, possibly in a
        // later session, can label that file's batch upload.
        SharePrefrenceUtil.putString(appContext, getHistoryFileName(), new Gson().toJson(baseInfo));
        // The buffer is cleared only if appending it to this session's history file succeeded, so
        // after a failed write the entries stay buffered.
        if (pendingHistory.length() > 0 && FileUtil.writeFile(appContext, getHistoryFileName(), pendingHistory.toString(), true)) {
            pendingHistory.setLength(0);
        }
        LogUtil.d(TAG, "instance init");
        // With no pending event, initEvent only posts the init event and, on success, uploads
        // history files.
        initEvent(null);
    }

    /**
     * 结束后调用
     */
    public void destory() {
        LogUtil.d(TAG, "instance destory");
        // When this session's history file is absent nothing will be uploaded from it, so its
        // stored identity is removed; otherwise the identity stays for a later eventHistory.
        if (!FileUtil.exists(FileUtil.getFilePath(appContext, getHistoryFileName()))) {
            SharePrefrenceUtil.remove(appContext, getHistoryFileName());
        }
        // Clearing the singleton makes the next getInstance build a fresh object with eventId 0,
        // init flags reset and an empty buffer.
        instance = null;
    }

    public void event(String event) {
        event(event, null, ReportLogLevel.INFO);
    }

    public void event(String event, Map<String, String> detail) {
        event(event, detail, ReportLogLevel.INFO);
    }

    /**
     * 立即调用
     *
     * @param detail 日志内容
     *               event 事件名
     */
    public void event(String event, Map<String, String> detail, ReportLogLevel reportLogLevel) {
        LogUtil.d(TAG, "event thread : " + Thread.currentThread().getName());
        long sendTime = System.currentTimeMillis() / 1000;
        // The id is taken before the branch, so events that are buffered or stored also use up a
        // counter value.
        EventInfo eventInfo = new EventInfo(getEventId(), event, sendTime, reportLogLevel.getValue(), detail);

        if (initSucess) {
            //保存文件
            try {
                String content = new Gson().toJson(eventInfo);
                // The per-event file name is sendTime, '+' and the id, e.g. 1700000000+5; it has
                // no .log suffix, so eventHistory does not pick it up.
                FileUtil.writeFile(appContext, getCurrentFileName(sendTime, eventInfo.eventId), content, false);
            } catch (Exception e) {
            }

            post(eventInfo.eventId, event, detail, reportLogLevel, sendTime, new ElexCallback() {
                @Override
                public void onSuccess() {
                    FileUtil.delete(FileUtil.getFilePath(appContext, getCurrentFileName(sendTime, eventInfo.eventId)));
                    LogUtil.d(TAG, "event success");
                    LogUtil.d(TAG, "event success thread : " + Thread.currentThread().getName());
                }

                @Override
                public void onFailed() {
                    // On failure the event moves into the history file as a comma-terminated
                    // entry, so a later eventHistory can upload it, and the per-event copy is
                    // removed.
                    String content = new Gson().toJson(eventInfo) + ",";
                    FileUtil.writeFile(appContext, getHistoryFileName(), content, true);
                    FileUtil.delete(FileUtil.getFilePath(appContext, getCurrentFileName(sendTime, eventInfo.eventId)));
                    LogUtil.d(TAG, "event onFailed");
                }
            });
        } else if (appContext == null) {
            // Entries end with a comma, the same form the history file uses, so init can append
            // the whole buffer as is.
            pendingHistory.append(new Gson().toJson(eventInfo)).append(",");
        } else {
            if (Utils.isNetworkConnected(appContext)) {
                // When online, the event waits on the init post; on success it is resent through
                // event, which gives it a new id and sendTime.
                initEvent(eventInfo);
            } else {
                //直接写文件
                try {
                    String content = new Gson().toJson(eventInfo) + ",";
                    FileUtil.writeFile(appContext, getHistoryFileName(), content, true);
                    LogUtil.e(TAG, "event init fail savelocal");

                } catch (Exception e) {
                }
            }
        }
    }

    public synchronized int getEventId() {
        // synchronized so concurrent callers each get a distinct value; the post-increment returns
        // the value from before the addition.
        return eventId++;
    }

    /**
     * 发送初始化事件，成功后上传历史日志并发送传入的事件
     */
    private synchronized void initEvent(EventInfo eventInfo) {
        //如果已经初始化过则直接返回
        if (initSucess) {
            return;
        }

        // Uses the fixed id 0 and initTime as sendTime, with getDetail's app and device fields as
        // the detail map.
        post(0, TAG_INIT, getDetail(), ReportLogLevel.INFO, initTime, new ElexCallback() {
            @Override
            public void onSuccess() {
                initSucess = true;
                // History upload starts only after the service has accepted the init event.
                eventHistory();
                if (eventInfo == null) {
                    return;
                }
                // ReportLogLevel.get maps the stored int level back to the enum for the resend.
                event(eventInfo.event, eventInfo.detail, ReportLogLevel.get(eventInfo.reportLevel));
            }

            @Override
            public void onFailed() {
                //save file history
                if (eventInfo == null) {
                    // With no pending event there is nothing to save; the next event call retries
                    // the init post if the device is online.
                    return;
                }
                String content = new Gson().toJson(eventInfo) + ",";
                FileUtil.writeFile(appContext, getHistoryFileName(), content, true);
                LogUtil.e(TAG, "event init fail savelocal" + "  initEvent fail again");
            }
        });
    }

    /**
     * event Online log
     *
     * @param eventId
     * @param event
     * @param detail
     * @param reportLogLevel
     * @param sendTime
     * @param callback       http callback
     */
    private void post(int eventId, String event, Map<String, String> detail, ReportLogLevel reportLogLevel, long sendTime, ElexCallback callback) {
        // A null detail is sent as an empty JSON object, {}.
        if (detail == null) {
            detail = new HashMap<String, String>();
        }

        String url = URL_EVENT;
        if(useHttps){
            url = URL_BASE_HTTPS + "/tick";
        }

        // The same eventId is sent as both requestId and eventId, and sig signs appId with the
        // same sendTime that is sent alongside it.
        OkHttpUtils.post()
                .url(url)
                .addParams("requestId", String.valueOf(eventId))
                .addParams("appId", appId)
                .addParams("uid", userId)
                .addParams("event", event)
                .addParams("sendTime", String.valueOf(sendTime))
                .addParams("sig", getSign(appId, String.valueOf(sendTime)))
                .addParams("level", String.valueOf(reportLogLevel.getValue()))
                .addParams("detail", new Gson().toJson(detail))
                .addParams("eventId", String.valueOf(eventId))
                .build()
                .execute(callback);
    }

    /**
     * 初始化之前的日志批量上传
     *
     * @param events
     * @param historyBaseInfo
     * @param callback
     */
    private void postHistory(List<EventInfo> events, HistoryBaseInfo historyBaseInfo, ElexCallback callback) {
        // The batch carries its own current sendTime, while each event inside keeps the sendTime
        // it was logged with.
        long sendTime = System.currentTimeMillis() / 1000;

        String url = URL_EVENT_HISTORY;
        if(useHttps){
            url = URL_BASE_HTTPS + "/history";
        }

        // Identity comes from the stored HistoryBaseInfo, not from the current fields, so files
        // from earlier sessions upload under the user they were logged for.
        OkHttpUtils.post()
                .url(url)
                .addParams("requestId", "1")
                .addParams("appId", historyBaseInfo.appId)
                .addParams("uid", historyBaseInfo.uid)
                .addParams("sendTime", String.valueOf(sendTime))
                .addParams("serverId", historyBaseInfo.serverId)
                .addParams("sig", getSign(historyBaseInfo.appId, String.valueOf(sendTime)))
                .addParams("info", new Gson().toJson(historyBaseInfo.info))
                .addParams("events", new Gson().toJson(events))
                .build()
                .execute(callback);
    }

    //upload before initEvent fail events
    private void eventHistory(){
        ArrayList<String> fileNames = null;
        try {
            // Any .log file in the log folder is picked up, including those left by earlier
            // sessions.
            fileNames = FileUtil.getFiles(FileUtil.getFileRootPath(appContext).getPath(), "log");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG,"eventHistory e : "+e.getMessage());
        }
        if (fileNames == null || fileNames.size() == 0) {
            return;
        }

        for (String filePath : fileNames) {
            final String finalFilePath = filePath;
            final File file = new File(finalFilePath);
            LogUtil.d(TAG, "eventHistory read File " + file.getPath());
            String content = FileUtil.readFile(appContext, finalFilePath);
            // An empty or unreadable file is dropped together with its stored identity.
            if(TextUtils.isEmpty(content)){
                LogUtil.d(TAG, "eventHistory 文件为空 del");
                FileUtil.delete(file);
                SharePrefrenceUtil.remove(appContext, file.getName());
                continue;
            }
            // Files hold comma-terminated JSON objects, so dropping the last character and adding
            // brackets makes an array, e.g. {a},{b}, becomes [{a},{b}].
            content = content.substring(0, content.length() - 1);
            LogUtil.d(TAG, "eventHistory read File content : " + file.getPath());
            StringBuilder builder = new StringBuilder();
            builder.append("[").append(content).append("]");

            List<EventInfo> eventInfos = null;
            try {
                eventInfos = new Gson().fromJson(builder.toString(), new TypeToken<List<EventInfo>>() {
                }.getType());
            } catch (Exception e) {
            }

            // A file that does not parse stays in place with its identity, so it is tried again on
            // each later eventHistory.
            if (eventInfos == null) {
                continue;
            }

            String baseJson = SharePrefrenceUtil.getString(appContext, file.getName(), "");
            final HistoryBaseInfo historyBaseInfo = new Gson().fromJson(baseJson, HistoryBaseInfo.class);
            // Without a stored identity the batch cannot be labelled, so the file is deleted.
            if (historyBaseInfo == null) {
                LogUtil.e(TAG, "eventHistory historyBaseInfo == null drop");
                FileUtil.delete(finalFilePath);
                SharePrefrenceUtil.remove(appContext, file.getName());
                continue;
            }

            postHistory(eventInfos, historyBaseInfo, new ElexCallback() {
                @Override
                public void onSuccess() {
                    // Only a successful upload removes the file and its identity; onFailed keeps
                    // both for a later attempt.
                    FileUtil.delete(finalFilePath);
                    SharePrefrenceUtil.remove(appContext, file.getName());
                    LogUtil.d(TAG, "eventHistory onSuccess file delete : " + finalFilePath);
                }

                @Override
                public void onFailed() {
                    LogUtil.d(TAG, "eventHistory onFailed");
                }
            });

        }
    }

    private String getCurrentFileName(long sendTime, int eventId) {
        return String.valueOf(sendTime) + "+" + eventId;
    }

    private String getHistoryFileName() {
        long initTime = this.initTime;
        String appid = appId;
        String userid = this.userId;
        String serverid = serverId;
        // MD5 hex of initTime/appId/userId/serverId plus .log; e.g. initTime 1700000000, app a,
        // user u and server s hash the text 1700000000/a/u/s.
        return Utils.getMD5Hex(initTime + "/" + appid + "/" + userid + "/" + serverid) + ".log";
    }

    /**
     * md5(sendTime+SECRET+sendTime+appId+sendTime+SECRET)
     */
    private String getSign(String appId, String sendTime) {
        // The sendTime appears three times, around the secret and the appId, and the digest is
        // lowercased before it is sent as sig.
        return Utils.getMD5Hex(sendTime + SECRET + sendTime + appId + sendTime + SECRET).toLowerCase();
    }

    /**
     * Builds the detail map for the init post; appVer and appBuildVer both take the version name,
     * and deviceName is Build.MODEL.
     */
    private Map<String, String> getDetail(){
        Map<String, String> detail = new HashMap<>();
        detail.put("logSdkVer", SDK_VERSION);
        detail.put("chatSdkVer", CHAT_SDK_VERSION);
        detail.put("appId",appId);
        detail.put("appBundleId", appContext.getPackageName());
        detail.put("appVer", "" + Utils.getVersionName(appContext,appContext.getPackageName()));
        detail.put("appBuildVer", "" + Utils.getVersionName(appContext,appContext.getPackageName()));
        detail.put("serverId",serverId);
        detail.put("osType","android");
        detail.put("osVersion",Build.VERSION.RELEASE);
        detail.put("systemLang",Locale.getDefault().getLanguage());
        detail.put("systemArea",Locale.getDefault().getCountry());
        detail.put("deviceType",Build.BRAND);
        detail.put("deviceName",Build.MODEL);
        detail.put("net","" + Utils.getAPNType(appContext));
        LogUtil.d(TAG,"getDetail map : " + detail.toString());
        return detail;
    }

    private String getHistoryBaseInfo() {
        JSONObject object = new JSONObject();
        try {
            // Keys match BaseInfo's SerializedName values; deviceName here is Build.DEVICE, and
            // net is put as returned by getAPNType.
            object.put("logSdkVer", SDK_VERSION)
                    .put("chatSdkVer", CHAT_SDK_VERSION)
                    .put("appBundleId", appContext.getPackageName())
                    .put("appVer", Utils.getVersionName(appContext, appContext.getPackageName()))
                    .put("appBuildVer", "" + Utils.getVersionName(appContext, appContext.getPackageName()))
                    .put("osType", "android")
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("systemLang", Locale.getDefault().getLanguage())
                    .put("systemArea", Locale.getDefault().getCountry())
                    .put("deviceType", Build.BRAND)
                    .put("deviceName", Build.DEVICE)
                    .put("net", Utils.getAPNType(appContext));
            LogUtil.d(TAG, "getHistoryBaseInfo json : " + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getHistoryBaseInfo is error");
        }
        // On JSONException the object holds the keys added before the failure, and that partial
        // JSON is returned.
        return object.toString();
    }
}
