// Stand-in for Xiaomi OneTrack analytics (com.xiaomi.onetrack): instance configuration.
package com.xiaomi.onetrack;

public class Configuration {
    private final Builder builder;

    private Configuration(Builder builder) {
        this.builder = builder;
    }

    public String getAppId() {
        return builder.appId;
    }

    public boolean isUseCustomPrivacyPolicy() {
        return builder.useCustomPrivacyPolicy;
    }

    public static class Builder {
        private String appId;
        private String channel;
        private OneTrack.Mode mode;
        private boolean international;
        private boolean useCustomPrivacyPolicy;
        private boolean exceptionCatcherEnable;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setInternational(boolean international) {
            this.international = international;
            return this;
        }

        public Builder setUseCustomPrivacyPolicy(boolean use) {
            this.useCustomPrivacyPolicy = use;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
