/*
 * Carries the metrics of one network request as a value object. A caller fills a
 * MonitorBean.Builder through chained setters, then build() hands the builder to the constructor,
 * which copies every field across. The bean exposes only getters, so its values are fixed once
 * built, except that extraParams is shared by reference with the map given to the builder. Boxed
 * fields left unset stay null and print as null in toString, while isSuccess defaults to false.
 */
package com.peldadex.sdk.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Value object of HTTP monitor. <br>
 *     包含网络请求过程中所有数据指标的值对象
 *
 */
public class MonitorBean extends BaseEntity {

    private boolean  isSuccess;
    private String   netSdkVersion; //net sdk version
    private String   exceptionTag;    //异常信息
    private Integer  responseCode;
    private Integer  statusCode;
    private Integer  retryCount;
    private Long     requestTime;
    private String   scheme; // 请求 Scheme
    private String   host;
    private Integer  port;
    private String   path;
    /**
     * Comma-joined text built by Builder.setIps, such as "a,b"; it stays null when setIps was
     * never called or only got a null array.
     */
    private String   ips;
    /**
     * dnsLookupTime through duration are stored exactly as passed to the builder; nothing here
     * checks their order or that duration agrees with the other times.
     */
    private Long     dnsLookupTime;
    private Long     tcpConnectTime;
    private Long     handshakeTime;
    private Long     requestDataSendTime;
    private Long     receiveFirstByteTime;
    private Long     receiveAllByteTime;
    private Long     duration;
    /**
     * Holds the same Map instance the caller passed to Builder.setExtraParams; nothing copies it,
     * so changes the caller makes after build() show up here and in toString.
     */
    private Map<String, Object> extraParams; // 用户自定义参数

    /**
     * Copies each builder field by plain assignment; the builder is not cleared, so building twice
     * yields two beans with equal values that share one extraParams map.
     */
    public MonitorBean(Builder builder){
        isSuccess               = builder.isSuccess;
        netSdkVersion           = builder.netSdkVersion;
        exceptionTag            = builder.exceptionTag;
        responseCode            = builder.responseCode;
        statusCode              = builder.statusCode;
        retryCount              = builder.retryCount;
        requestTime             = builder.requestTime;
        scheme                  = builder.scheme;
        host                    = builder.host;
        port                    = builder.port;
        path                    = builder.path;
        ips                     = builder.ips;
        dnsLookupTime           = builder.dnsLookupTime;
        tcpConnectTime          = builder.tcpConnectTime;
        handshakeTime           = builder.handshakeTime;
        requestDataSendTime     = builder.requestDataSendTime;
        receiveFirstByteTime    = builder.receiveFirstByteTime;
        receiveAllByteTime      = builder.receiveAllByteTime;
        duration                = builder.duration;
        extraParams             = builder.extraParams;
    }

    public Long getDnsLookupTime() {
        return dnsLookupTime;
    }

    public Long getDuration() {
        return duration;
    }

    public String getExceptionTag() {
        return exceptionTag;
    }

    /**
     * Returns the stored map itself, so callers can change the bean's extra parameters through it.
     */
    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public Long getHandshakeTime() {
        return handshakeTime;
    }

    public String getHost() {
        return host;
    }

    public String getIps() {
        return ips;
    }

    public String getNetSdkVersion() {
        return netSdkVersion;
    }

    public String getPath() {
        return path;
    }

    public Integer getPort() {
        return port;
    }

    public Long getReceiveAllByteTime() {
        return receiveAllByteTime;
    }

    public Long getReceiveFirstByteTime() {
        return receiveFirstByteTime;
    }

    public Long getRequestDataSendTime() {
        return requestDataSendTime;
    }

    public Long getRequestTime() {
        return requestTime;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public String getScheme() {
        return scheme;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Long getTcpConnectTime() {
        return tcpConnectTime;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public String toString() {
        // Lists every field by name for logging; null boxed values appear as the text null, and
        // extraParams is rendered by the map's own toString.
        return "MonitorBean{" +
                ",isSuccess=" + isSuccess +
                ", netSdkVersion='" + netSdkVersion + '\'' +
                ", exceptionTag='" + exceptionTag + '\'' +
                ", responseCode=" + responseCode +
                ", statusCode=" + statusCode +
                ", retryCount=" + retryCount +
                ", requestTime=" + requestTime +
                ", scheme='" + scheme + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", path='" + path + '\'' +
                ", ips='" + ips + '\'' +
                ", dnsLookupTime=" + dnsLookupTime +
                ", tcpConnectTime=" + tcpConnectTime +
                ", handshakeTime=" + handshakeTime +
                ", requestDataSendTime=" + requestDataSendTime +
                ", receiveFirstByteTime=" + receiveFirstByteTime +
                ", receiveAllByteTime=" + receiveAllByteTime +
                ", duration=" + duration +
                ", extraParams=" + extraParams +
                '}';
    }

    /**
     * Collects values for a MonitorBean; each setter stores its argument and returns this so calls
     * can be chained, and any setter may be called again to overwrite an earlier value before
     * build().
     */
    public static final class Builder {
        private boolean  isSuccess;
        private String   netSdkVersion;
        private String   exceptionTag;
        private Integer  responseCode;
        private Integer  statusCode;
        private Integer  retryCount;
        private Long     requestTime;
        private String   scheme;
        private String   host;
        private Integer  port;
        private String   path;
        private String   ips;
        private Long     dnsLookupTime;
        private Long     tcpConnectTime;
        private Long     handshakeTime;
        private Long     requestDataSendTime;
        private Long     receiveFirstByteTime;
        private Long     receiveAllByteTime;
        private Long     duration;
        private Map<String, Object> extraParams;

        public Builder() {
        }

        /**
         * May be called more than once; each call creates a new bean from the builder's current
         * values.
         */
        public MonitorBean build(){
            return new MonitorBean(this);
        }

        public Builder setDnsLookupTime(Long dnsLookupTime) {
            this.dnsLookupTime = dnsLookupTime;
            return this;
        }

        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setExceptionTag(String exceptionTag) {
            this.exceptionTag = exceptionTag; return this;
        }

        /**
         * Stores the reference without copying it; see extraParams on the bean.
         */
        public Builder setExtraParams(Map<String, Object> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setHandshakeTime(Long handshakeTime) {
            this.handshakeTime = handshakeTime;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * Joins the given addresses with commas, so setIps("a", "b") stores "a,b". A call with no
         * arguments passes an empty array, which is not null, and stores an empty string; only an
         * explicit null array skips the join and keeps any earlier value.
         */
        public Builder setIps(String... ip) {
            if (ip != null) {
                this.ips = TextUtils.join(",", ip);
            }
            return this;
        }

        public Builder setNetSdkVersion(String netSdkVersion) {
            this.netSdkVersion = netSdkVersion;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setPort(Integer port) {
            this.port = port;
            return this;
        }

        public Builder setReceiveAllByteTime(Long receiveAllByteTime) {
            this.receiveAllByteTime = receiveAllByteTime;
            return this;
        }

        public Builder setReceiveFirstByteTime(Long receiveFirstByteTime) {
            this.receiveFirstByteTime = receiveFirstByteTime;
            return this;
        }

        public Builder setRequestDataSendTime(Long requestDataSendTime) {
            this.requestDataSendTime = requestDataSendTime;
            return this;
        }

        public Builder setRequestTime(Long requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public Builder setResponseCode(Integer responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder setRetryCount(Integer retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder setStatusCode(Integer statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * The only primitive field in the builder, so an unset success flag reaches the bean as
         * false rather than null.
         */
        public Builder setSuccess(boolean success) {
            isSuccess = success;
            return this;
        }

        public Builder setTcpConnectTime(Long tcpConnectTime) {
            this.tcpConnectTime = tcpConnectTime;
            return this;
        }
    }
}
