/*
 * Process-wide singleton that passes reporting calls on to a set of IReporter plugins loaded from
 * the "report_plugins.json" asset. init stores the application and configs, sets up the session,
 * device and analytics helpers, loads and initializes the plugins, and registers an API monitor.
 * Each success or failure callback from that monitor becomes a MonitorBean sent to every plugin;
 * init then pushes the privacy-policy flag to OneReporter plugins. The public event and update
 * methods check isInited and enableReport, and return after an error log when either fails, so
 * those calls are dropped rather than queued. The Map-based custom-event overloads merge the
 * shared extraParams over the caller's parameters before sending.
 */
package com.peldadex.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.commoncomponent.apimonitor.ApiMonitorManager;
import com.commoncomponent.apimonitor.bean.ApiMonitorDataBean;
import com.commoncomponent.apimonitor.bean.NetState;
import com.commoncomponent.apimonitor.okhttp.ApiMonitorCallBack;
import com.peldadex.sdk.analytics.Analytics;
import com.peldadex.sdk.bean.BeanFactory;
import com.peldadex.sdk.bean.MonitorBean;
import com.peldadex.sdk.impl.OneReporter;
import com.peldadex.sdk.report.ReporterAssetsUtils;
import com.peldadex.sdk.report.ReporterPlugins;
import com.peldadex.sdk.utils.DeUtils;
import com.peldadex.sdk.utils.RSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报管理工具
 */
public class ReportSDK {

    private static final int Report_anaylse_ot = 0; // 其他平台SDK
    private static final int Report_anaylse_fb = 1;// facebook SDK

    public static final String TAG = "ReportSDK";

    /**
     * Created lazily by getInstance and never reset, so every caller shares one plugin map and one
     * config.
     */
    private static ReportSDK mInstance;

    /**
     * Set by init and replaced by updateConfig; isCustomPrivacyPolicyAccepted reads the privacy
     * flag from it.
     */
    private ReportConfigs mConfigs = null;
    private Application mApplication;

    /**
     * Defaults to true. When false, every event method logs and returns before reaching any
     * plugin; init does not look at this flag.
     */
    private boolean enableReport = true;
    /**
     * Set to true before the setup steps in init run, so any later init call returns at once, even
     * if an earlier setup step threw.
     */
    private boolean isInited = false;

    /**
     * Keyed by the plugin id from the asset. Being a HashMap, dispatch order follows hashing, not
     * the order in the asset.
     */
    private Map<Integer, IReporter> reporterPlugins = new HashMap<>();

    /**
     * Filled from the plugin with key 1082 during initPlugins; stays null if no such plugin is
     * loaded.
     */
    private String mDistinctId;

    /**
     * Entries here are added to every Map-based custom event and win over caller keys with the
     * same name.
     */
    private Map<String, Object> extraParams = new HashMap<>();


    public interface OnReportInitCallback {
        /**
         * 初始化结果
         *
         * @param type
         * @param configs
         * @param description
         */
        void onReportConfigsInited(int type, String configs, String description);

    }

    /**
     * get singleton
     *
     * @return ReportSDK
     */
    public static ReportSDK getInstance() {
        // The null check and the creation both run under the class lock on every call, so
        // concurrent first calls still create only one instance; the inner block re-enters the
        // same monitor.
        synchronized (ReportSDK.class) {
            if (mInstance == null) {
                synchronized (ReportSDK.class) {
                    mInstance = new ReportSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化网络监控
     */
    private void initMonitor() {

        // 初始化监控
        ApiMonitorManager.getInstance().init(mApplication, "31000000090", null, 108030, "default", new ApiMonitorCallBack() {
            // Supplies no ping domain, only a log line.
            @Override
            public String getPingDomain() {
                Log.d("ReportSDK", "[getPingDomain]");
                return null;
            }

            // Failure and success callbacks both go through track and differ only in the success
            // flag passed on.
            @Override
            public void onFailReport(ApiMonitorDataBean apiMonitorDataBean, NetState netState) {
                Log.d("ReportSDK", "[onFailReport]");
                ReportSDK.this.track(apiMonitorDataBean, false);
            }

            @Override
            public void onSuccessReport(ApiMonitorDataBean apiMonitorDataBean, NetState netState) {
                Log.d("ReportSDK", "[onSuccessReport]");

                ReportSDK.this.track(apiMonitorDataBean, true);
            }
        });

        // 设置日志
        ApiMonitorManager.setShowLog(false);
    }

    /**
     * Copies each address, code and timing field of the monitor data into a MonitorBean. It then
     * sends it through reportMonitorEvent, so monitor data obeys the same isInited and
     * enableReport checks. A null IP list stays null; otherwise it becomes an array of the same
     * size.
     */
    private void track(ApiMonitorDataBean apiMonitorDataBean, boolean success) {

        MonitorBean.Builder builder = new MonitorBean.Builder().setNetSdkVersion("3.12.12")
                .setRequestTime(apiMonitorDataBean.getDateTime())
                .setSuccess(success)
                .setResponseCode(apiMonitorDataBean.getNetCode())
                .setExceptionTag(apiMonitorDataBean.getErrorMsg())
                .setScheme(apiMonitorDataBean.getScheme())
                .setHost(apiMonitorDataBean.getHost())
                .setPort(apiMonitorDataBean.getPort())
                .setPath(apiMonitorDataBean.getPath())
                .setIps(apiMonitorDataBean.getIps() == null ? null : apiMonitorDataBean.getIps().toArray(new String[apiMonitorDataBean.getIps().size()]))
                .setDnsLookupTime(apiMonitorDataBean.getDns())
                .setTcpConnectTime(apiMonitorDataBean.getConnect())
                .setHandshakeTime(apiMonitorDataBean.getHandShake())
                .setRequestDataSendTime(apiMonitorDataBean.getRequestDataSend())
                .setReceiveFirstByteTime(apiMonitorDataBean.getResponseFirstByte())
                .setReceiveAllByteTime(apiMonitorDataBean.getResponseAllByte())
                .setDuration(apiMonitorDataBean.getAllDuration());

        this.reportMonitorEvent(builder.build());
    }

    /**
     * init plugin
     *
     * @param context
     */
    private void initPlugins(Context context) {


        // ReporterPlugins turns the asset JSON into the id-to-IReporter map.
        JSONObject object = ReporterAssetsUtils.obtainAssetsPlugin(context, "report_plugins.json");
        ReporterPlugins plugins = new ReporterPlugins(object);
        // putAll merges into the existing map: init clears it first, updateConfig does not. A
        // repeat call therefore replaces plugins that share an id and keeps the others.
        reporterPlugins.putAll(plugins.getReporterPlugins());

        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            IReporter reporter = entry.getValue();
            // Every plugin in the map is initialized here, including ones kept from an earlier
            // call, each time with empty strings.
            reporter.init(context, "", "", "");

            // 插件 1082 提供 distinctId
            if (entry.getKey().intValue() == 1082) {
                // Read right after that plugin's own init, so the id reflects its initialized
                // state.
                mDistinctId = reporter.getDistinctId();
            }
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    public ReportConfigs getConfigs() {
        return mConfigs;
    }

    public boolean isEnableReport() {
        return enableReport;
    }

    public void setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }

    /**
     * Returns the live map, so changes made by a caller alter which plugins receive events.
     */
    public Map<Integer, IReporter> getReporterPlugins() {
        return reporterPlugins;
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Synchronized and run-once: after the first successful pass it only logs and returns. A null
     * application or config throws IllegalArgumentException and leaves isInited false.
     */
    public synchronized void init(final Application context, final ReportConfigs reportConfigs) {

        Log.i(TAG, "ReportSDK is isInited:" + isInited);
        if (isInited) {
            return;
        }

        if (context == null || reportConfigs == null) {
            isInited = false;
            throw new IllegalArgumentException("初始化参数错误,请检查后重试!!!");
        }

        if (!reporterPlugins.isEmpty()) {
            reporterPlugins.clear();
        }
        Log.d(TAG, "ReportConfigs -->" + reportConfigs.toString());
        // Configs and application must be stored before initPlugins and initMonitor, which read
        // mApplication. isInited must be true before setCustomPrivacyPolicyAccepted, which returns
        // early otherwise.
        isInited = true;
        this.mConfigs = reportConfigs;
        this.mApplication = context;

        // 生成唯一标识
        RSession.Init();

        // setup deviceid utils
        DeUtils.setup(context);
        // init analytics
        Analytics.init(context);

        // Must come before the privacy call below, which only reaches plugins already in the map.
        initPlugins(mApplication);

        initMonitor();

        // If reporting is disabled at init time, the flag is not pushed to plugins here.
        setCustomPrivacyPolicyAccepted(reportConfigs.isCustomPrivacyPolicyAccepted());

        // Tracked through Analytics directly, not through the plugins.
        Analytics.track(BeanFactory.createCrash("165.0.0.0.9425"));

    }

    /**
     * 设置隐私策略是否已同意
     *
     * @param serviceAgreeAccepted 已同意隐私策略则为 true ，否则为 false
     */
    private void setCustomPrivacyPolicyAccepted(boolean serviceAgreeAccepted) {

        // Only plugins that are OneReporter instances receive the flag; others are skipped.
        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return;
        }

        if (!enableReport) {
            Log.e(TAG, "please call ReportSDK.getInstance().setEnableReport(true) first");
            return;
        }

        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            IReporter reporter = entry.getValue();
            if (reporter instanceof OneReporter) {
                ((OneReporter) reporter).setCustomPrivacyPolicyAccepted(serviceAgreeAccepted);
            }
        }
    }

    /**
     * Reads the flag from the stored configs. Before init it logs and returns false; with no
     * configs it also returns false.
     */
    public boolean isCustomPrivacyPolicyAccepted() {

        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return false;
        }

        if (mConfigs != null)
            return mConfigs.isCustomPrivacyPolicyAccepted();

        return false;
    }

    /**
     * Passes the arguments unchanged to each plugin's reportLogin.
     */
    public void onLoginEvent(String accountType, boolean success, Map<String, Object> parameters) {
        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return;
        }

        if (!enableReport) {
            Log.e(TAG, "please call ReportSDK.getInstance().setEnableReport(true) first");
            return;
        }

        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            entry.getValue().reportLogin(accountType, success, parameters);
        }
    }

    public void onRegisterEvent(String accountType, boolean success, Map<String, Object> parameters) {
        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return;
        }

        if (!enableReport) {
            Log.e(TAG, "please call ReportSDK.getInstance().setEnableReport(true) first");
            return;
        }

        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            entry.getValue().reportRegister(accountType, success, parameters);
        }
    }

    /**
     * amount and money are plain ints passed through to each plugin without conversion.
     */
    public void onPurchaseEvent(String productType, String productName,
                                String productId, int amount, String channel,
                                String currency, int money,
                                String orderId, boolean success, Map<String, Object> parameters) {
        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return;
        }

        if (!enableReport) {
            Log.e(TAG, "please call ReportSDK.getInstance().setEnableReport(true) first");
            return;
        }

        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            entry.getValue().reportPurchase(productType, productName, productId, amount,
                    channel, currency, money, orderId, success, parameters);
        }
    }

    public void onCustomEvent(Map<String, Object> parameters) {
        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return;
        }

        if (!enableReport) {
            Log.e(TAG, "please call ReportSDK.getInstance().setEnableReport(true) first");
            return;
        }
        Log.e(TAG, "ReportSDK extraParams-->" + extraParams.toString());
        // Builds a new map so the caller's map is left unchanged. extraParams is copied last, so
        // it wins on duplicate keys. Example: parameters {level=3}, extraParams {level=5, ch=a}
        // gives {level=5, ch=a}.
        Map<String, Object> reportParams = new HashMap<>();
        reportParams.putAll(parameters);
        reportParams.putAll(extraParams);

        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            entry.getValue().reportCustom(reportParams);
        }
    }

    public void onCustomEvent(String eventType, Map<String, Object> parameters) {
        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return;
        }

        if (!enableReport) {
            Log.e(TAG, "please call ReportSDK.getInstance().setEnableReport(true) first");
            return;
        }
        Log.e(TAG, "ReportSDK extraParams-->" + extraParams.toString());
        // Same merge as the single-argument overload, with the event type sent alongside.
        Map<String, Object> reportParams = new HashMap<>();
        reportParams.putAll(parameters);
        reportParams.putAll(extraParams);

        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            entry.getValue().reportCustom(eventType, reportParams);
        }
    }

    public void onCustomEvent(String eventType, JSONObject parameters) {
        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return;
        }

        if (!enableReport) {
            Log.e(TAG, "please call ReportSDK.getInstance().setEnableReport(true) first");
            return;
        }
        Log.e(TAG, "ReportSDK extraParams-->" + extraParams.toString());

        // The JSON parameters go to each plugin as given; extraParams is only logged here, not
        // merged.
        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            entry.getValue().reportCustom(eventType, parameters);
        }
    }

    /**
     * 当调用用户退出登录函数时，请调用这个函数
     */
    public void onQuitEvent() {
        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return;
        }

        if (!enableReport) {
            Log.e(TAG, "please call ReportSDK.getInstance().setEnableReport(true) first");
            return;
        }

        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            entry.getValue().reportQuit();
        }
    }

    /**
     * 更新游戏ID的相关参数
     *
     * @param u8UserId
     * @param gameRoleId
     * @param gameServerId
     */
    public void updateGameUserInfo(String u8UserId, String gameRoleId, String gameServerId) {
        if (!isInited) {
            Log.e(TAG, "please call ReportSDK.init() first");
            return;
        }

        if (!enableReport) {
            Log.e(TAG, "please call ReportSDK.getInstance().setEnableReport(true) first");
            return;
        }

        // Each plugin receives the same three ids.
        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            entry.getValue().updateGameUserInfo(u8UserId, gameRoleId, gameServerId);
        }
    }

    /**
     * Report
     *
     * @param bean 监控的bean
     */
    public void reportMonitorEvent(MonitorBean bean) {
        // The two checks are combined, and a null bean is then dropped with its own log. Each
        // plugin gets the success flag read from the bean.
        if (!isInited || !enableReport) {
            Log.e(TAG, "please call ReportSDK.init() or ReportSDK.getInstance().setEnableReport(true) first!!!");
            return;
        }

        if (bean == null) {
            Log.e(TAG, "reportMonitorEvent bean can not be null!!!");
            return;
        }

        for (Map.Entry<Integer, IReporter> entry : reporterPlugins.entrySet()) {
            entry.getValue().reportMonitor(bean.isSuccess(), bean);
        }
    }

    /**
     * 更新配置
     */
    public void updateConfig(ReportConfigs mConfigs) {

        Log.i(TAG, "updateConfig:" + isInited);

        // Captured before the configs are swapped; it is false if init has not run.
        boolean serviceAgreeAccepted = this.isCustomPrivacyPolicyAccepted();

        // update configs
        this.mConfigs = mConfigs;

        // Reuses mApplication, which only init sets, and merges any plugins into the existing map.
        initPlugins(mApplication);

        // 更新隐私信息
        if (serviceAgreeAccepted != mConfigs.isCustomPrivacyPolicyAccepted())
            setCustomPrivacyPolicyAccepted(mConfigs.isCustomPrivacyPolicyAccepted());
    }

    /**
     * 更新Session
     */
    public void updateASession() {
        Log.i(TAG, "ReportSDK update api session");

        // Delegates to the RSession instance set up by RSession.Init in init.
        RSession.get().updateASession();
    }

    public String getLSession() {
        return RSession.get().getLSession();
    }

    public String getASession() {
        return RSession.get().getASession();
    }

    // 允许扩展外部参数，统一添加在统计数据上
    public void setExtraParams(Map<String, Object> extraParams) {
        // Stores the caller's map itself, so later changes by the caller show up in subsequent
        // custom events.
        this.extraParams = extraParams;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public String getDistinctId() {
        return mDistinctId;
    }
}
