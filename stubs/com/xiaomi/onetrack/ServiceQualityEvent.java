// Stand-in for Xiaomi OneTrack analytics (com.xiaomi.onetrack): one network quality sample.
package com.xiaomi.onetrack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ServiceQualityEvent {
    public enum ResultType {
        SUCCESS, FAILED
    }

    private final Map<String, Object> values;

    private ServiceQualityEvent(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> toMap() {
        return values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            if (value != null) {
                values.put(key, value);
            }
            return this;
        }

        public Builder setResultType(ResultType type) {
            return put("resultType", type.name());
        }

        public Builder setNetSdkVersion(String v) {
            return put("netSdkVersion", v);
        }

        public Builder setExceptionTag(String v) {
            return put("exceptionTag", v);
        }

        public Builder setResponseCode(Integer v) {
            return put("responseCode", v);
        }

        public Builder setStatusCode(Integer v) {
            return put("statusCode", v);
        }

        public Builder setRequestTimestamp(Long v) {
            return put("requestTimestamp", v);
        }

        public Builder setScheme(String v) {
            return put("scheme", v);
        }

        public Builder setHost(String v) {
            return put("host", v);
        }

        public Builder setPort(Integer v) {
            return put("port", v);
        }

        public Builder setPath(String v) {
            return put("path", v);
        }

        public Builder setIps(String[] v) {
            return put("ips", v == null ? null : Arrays.toString(v));
        }

        public Builder setDnsLookupTime(Long v) {
            return put("dnsLookupTime", v);
        }

        public Builder setTcpConnectTime(Long v) {
            return put("tcpConnectTime", v);
        }

        public Builder setHandshakeTime(Long v) {
            return put("handshakeTime", v);
        }

        public Builder setRequestDataSendTime(Long v) {
            return put("requestDataSendTime", v);
        }

        public Builder setReceiveFirstByteTime(Long v) {
            return put("receiveFirstByteTime", v);
        }

        public Builder setReceiveAllByteTime(Long v) {
            return put("receiveAllByteTime", v);
        }

        public Builder setDuration(Long v) {
            return put("duration", v);
        }

        public Builder setExtraParams(Map<String, Object> v) {
            if (v != null) {
                values.putAll(v);
            }
            return this;
        }

        public Builder setRequestNetType(String v) {
            return put("requestNetType", v);
        }

        public ServiceQualityEvent build() {
            return new ServiceQualityEvent(values);
        }
    }
}
