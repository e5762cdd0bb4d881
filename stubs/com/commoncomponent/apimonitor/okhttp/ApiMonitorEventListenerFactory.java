// Stand-in for the ApiMonitor HTTP-monitor component (com.commoncomponent.apimonitor): an OkHttp
// EventListener.Factory that times DNS, connect, TLS, send and receive of each call and reports the
// sample to ApiMonitorManager when the call ends or fails.
package com.commoncomponent.apimonitor.okhttp;

import com.commoncomponent.apimonitor.ApiMonitorManager;
import com.commoncomponent.apimonitor.bean.ApiMonitorDataBean;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class ApiMonitorEventListenerFactory implements EventListener.Factory {
    private final List<String> hostWhiteList;

    public ApiMonitorEventListenerFactory(List<String> hostWhiteList, List<String> hostBlackList) {
        this.hostWhiteList = hostWhiteList;
    }

    @Override
    public EventListener create(Call call) {
        HttpUrl url = call.request().url();
        if (hostWhiteList != null && !hostWhiteList.contains(url.host())) {
            return EventListener.NONE;
        }
        return new Listener(url);
    }

    private static class Listener extends EventListener {
        private final ApiMonitorDataBean bean = new ApiMonitorDataBean();
        private long start, dnsStart, connectStart, tlsStart, sendStart, responseStart;

        Listener(HttpUrl url) {
            bean.dateTime = System.currentTimeMillis();
            bean.scheme = url.scheme();
            bean.host = url.host();
            bean.port = url.port();
            bean.path = url.encodedPath();
        }

        private static long now() {
            return System.nanoTime() / 1000000L;
        }

        @Override
        public void callStart(Call call) {
            start = now();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            dnsStart = now();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> list) {
            bean.dns = now() - dnsStart;
            List<String> ips = new ArrayList<>();
            for (InetAddress address : list) {
                ips.add(address.getHostAddress());
            }
            bean.ips = ips;
        }

        @Override
        public void connectStart(Call call, java.net.InetSocketAddress address, java.net.Proxy proxy) {
            connectStart = now();
        }

        @Override
        public void secureConnectStart(Call call) {
            tlsStart = now();
        }

        @Override
        public void secureConnectEnd(Call call, okhttp3.Handshake handshake) {
            bean.handShake = now() - tlsStart;
        }

        @Override
        public void connectEnd(Call call, java.net.InetSocketAddress address, java.net.Proxy proxy, okhttp3.Protocol protocol) {
            bean.connect = now() - connectStart;
        }

        @Override
        public void requestHeadersStart(Call call) {
            sendStart = now();
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            bean.requestDataSend = now() - sendStart;
        }

        @Override
        public void responseHeadersStart(Call call) {
            responseStart = now();
            bean.responseFirstByte = responseStart - start;
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            bean.netCode = response.code();
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            bean.responseAllByte = now() - start;
        }

        @Override
        public void callEnd(Call call) {
            bean.allDuration = now() - start;
            ApiMonitorManager.getInstance().report(bean);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            bean.allDuration = now() - start;
            bean.errorMsg = ioe.getClass().getSimpleName() + ":" + ioe.getMessage();
            ApiMonitorManager.getInstance().report(bean);
        }
    }
}
