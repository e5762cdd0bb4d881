// Stand-in for the ApiMonitor HTTP-monitor component (com.commoncomponent.apimonitor): sample sink.
package com.commoncomponent.apimonitor.okhttp;

import com.commoncomponent.apimonitor.bean.ApiMonitorDataBean;
import com.commoncomponent.apimonitor.bean.NetState;

public interface ApiMonitorCallBack {
    String getPingDomain();

    void onFailReport(ApiMonitorDataBean bean, NetState state);

    void onSuccessReport(ApiMonitorDataBean bean, NetState state);
}
