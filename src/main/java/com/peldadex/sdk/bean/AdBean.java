/*
 * Builds the ad-report analytics record. A Builder collects the trace id, app id, SDK version and
 * ad value, and the constructor copies them into fields tagged with ParamsName keys. The
 * constructor also sets the event from EventType.ADREPORT and the tip on the BaseEntity parent.
 * Builder fields start as empty strings, so any value the caller skips stays "" rather than null.
 * BeanFactory.createAdBean fills every builder field in one call, and the setters let a built
 * record be changed afterwards.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.ParamsName;
import com.peldadex.sdk.analytics.EventType;

/**
 * 内部使用-广告埋点
 */
public class AdBean extends BaseEntity {
    /**
     * The ParamsName value gives the key each field is named under, here trace_id for trackId.
     */
    @ParamsName("trace_id")
    private String trackId;
    @ParamsName("fc_appid")
    private String fcAppId;
    @ParamsName("fc_sdk_ver")
    private String sdkVer;
    @ParamsName("ad_value")
    private String adValue;

    /**
     * The event is fixed here whatever the builder holds, so every AdBean carries ADREPORT; note
     * that builder.fcSdkVer lands in sdkVer.
     */
    public AdBean(final Builder builder) {
        super();
        setEvent(EventType.ADREPORT.getName());
        setTip(builder.tip);
        this.trackId = builder.trackId;
        this.fcAppId = builder.fcAppId;
        this.sdkVer = builder.fcSdkVer;
        this.adValue = builder.adValue;
    }

    public String getAdValue() {
        return adValue;
    }

    public String getFcAppId() {
        return fcAppId;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setAdValue(String adValue) {
        this.adValue = adValue;
    }

    public void setFcAppId(String fcAppId) {
        this.fcAppId = fcAppId;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /**
     * The Builder has no access modifier, so only classes in com.peldadex.sdk.bean, such as
     * BeanFactory, can create one and reach the public constructor with it.
     */
    static final class Builder {
        private String tip = "";
        private String trackId = "";
        private String fcAppId = "";
        private String fcSdkVer = "";
        private String adValue = "";


        public Builder() {
        }

        public AdBean build() {
            return new AdBean(this);
        }

        public Builder setAdValue(String val) {
            adValue = val;
            return this;
        }


        public Builder setFcAppId(String val) {
            fcAppId = val;
            return this;
        }

        public Builder setFcSdkVer(String val) {
            fcSdkVer = val;
            return this;
        }

        public Builder setTip(String val) {
            tip = val;
            return this;
        }

        public Builder setTrackId(String val) {
            trackId = val;
            return this;
        }
    }
}
