// Stand-in for the ApiMonitor HTTP-monitor component (com.commoncomponent.apimonitor), which no
// registry serves. The OkHttp event listener made by ApiMonitorEventListenerFactory times each call
// and hands the sample to the callback given to init.
package com.commoncomponent.apimonitor;

import android.app.Application;
import android.util.Log;

import com.commoncomponent.apimonitor.bean.ApiMonitorDataBean;
import com.commoncomponent.apimonitor.bean.NetState;
import com.commoncomponent.apimonitor.okhttp.ApiMonitorCallBack;

public class ApiMonitorManager {
    private static ApiMonitorManager instance;
    private static boolean showLog;
    private ApiMonitorCallBack callBack;
    private Application application;

    public static synchronized ApiMonitorManager getInstance() {
        if (instance == null) {
            instance = new ApiMonitorManager();
        }
        return instance;
    }

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public void init(Application application, String appId, String pingDomain, int sampleId, String channel, ApiMonitorCallBack callBack) {
        this.application = application;
        this.callBack = callBack;
    }

    public void report(ApiMonitorDataBean bean) {
        if (callBack == null) {
            return;
        }
        if (showLog) {
            Log.d("ApiMonitor", bean.getHost() + bean.getPath() + " " + bean.getNetCode() + " " + bean.getAllDuration() + "ms");
        }
        NetState state = new NetState(application);
        if (bean.getErrorMsg() == null && bean.getNetCode() != null && bean.getNetCode() < 400) {
            callBack.onSuccessReport(bean, state);
        } else {
            callBack.onFailReport(bean, state);
        }
    }
}
