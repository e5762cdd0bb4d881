/*
 * Holds reporting settings built once through the nested Builder. The caller supplies the app id
 * and key, sets any optional fields, and create copies them all into a new ReportConfigs. After
 * that only appUserId can change, through setAppUserId. The app id, key and channel id are final,
 * and the other fields have getters only. toString prints every field.
 */
package com.peldadex.sdk;

public class ReportConfigs {
    private final String appId;
    private final String appKey;
    private final int channelId;
    private int subChannelId;
    private String appVersion;
    /**
     * Defaults to "unknown" when the builder never sets it; it is the only field that can change
     * after construction.
     */
    private String appUserId;
    private String dataRegion;
    private String deviceRegion;
    private boolean isLogEnable;
    private boolean isGlobalApp;
    private boolean accepted;
    private String tdid;


    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getSubChannelId() {
        return subChannelId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getDataRegion() {
        return dataRegion;
    }

    public String getDeviceRegion() {
        return deviceRegion;
    }

    public boolean isLogEnable() {
        return isLogEnable;
    }

    public boolean isGlobalApp() {
        return isGlobalApp;
    }

    public String getTDID() {
        return tdid;
    }

    /**
     * Reports the flag given to setCustomPrivacyPolicyAccepted, false unless it was set.
     */
    public boolean isCustomPrivacyPolicyAccepted() {
        return accepted;
    }

    /**
     * Copies each builder field once; since all fields are primitives or strings, later changes to
     * the same builder do not affect this object.
     */
    public ReportConfigs(Builder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
        appVersion = builder.appVersion;
        appUserId = builder.appUserId;
        channelId = builder.channelId;
        subChannelId = builder.subChannelId;
        isLogEnable = builder.isLogEnable;
        isGlobalApp = builder.isGlobalApp;
        dataRegion = builder.dataRegion;
        deviceRegion = builder.deviceRegion;
        accepted = builder.accepted;
        tdid = builder.tdid;
    }

    public static class Builder {
        private final String appId;
        private final String appKey;
        private String appVersion;
        /**
         * Builder defaults: user id "unknown", both channel ids 0, logging on, not global and
         * policy not accepted; version, regions and tdid stay null unless set.
         */
        private String appUserId = "unknown";
        private int channelId = 0;
        private int subChannelId = 0;
        private boolean isLogEnable = true;
        private boolean isGlobalApp = false;
        private String dataRegion;
        private String deviceRegion;
        private boolean accepted = false;
        /**
         * Public, so it can be assigned directly as well as through setTDID.
         */
        public String tdid;

        /**
         * App id and key are fixed here and cannot be changed later on the builder.
         */
        public Builder(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }

        /**
         * Can be called more than once; each call yields a separate ReportConfigs holding the
         * builder's current values.
         */
        public ReportConfigs create() {

            return new ReportConfigs(this);
        }

        /**
         * Every setter returns this so calls chain, e.g. new Builder(id,
         * key).setChannelId(3).setLogEnable(false).create().
         */
        public Builder setAppUserId(String appUserId) {
            this.appUserId = appUserId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setDataRegion(String dataRegion) {
            this.dataRegion = dataRegion;
            return this;
        }

        public Builder setDeviceRegion(String deviceRegion) {
            this.deviceRegion = deviceRegion;
            return this;
        }

        public Builder setGlobalApp(boolean globalApp) {
            isGlobalApp = globalApp;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            isLogEnable = logEnable;
            return this;
        }

        public Builder setSubChannelId(int subChannelId) {
            this.subChannelId = subChannelId;
            return this;
        }

        public Builder setCustomPrivacyPolicyAccepted(boolean accepted) {
            this.accepted = accepted;
            return this;
        }


        public Builder setTDID(String TDID) {
            this.tdid = TDID;
            return this;
        }
    }

    @Override
    public String toString() {
        return "ReportConfigs{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", channelId=" + channelId +
                ", subChannelId=" + subChannelId +
                ", appVersion='" + appVersion + '\'' +
                ", appUserId='" + appUserId + '\'' +
                ", dataRegion='" + dataRegion + '\'' +
                ", deviceRegion='" + deviceRegion + '\'' +
                ", isLogEnable=" + isLogEnable +
                ", isGlobalApp=" + isGlobalApp +
                ", accepted=" + accepted +
                ", tdid='" + tdid + '\'' +
                '}';
    }


}
