/*
 * Holds a duration analytics record: a duration type and a duration, both stored as strings under
 * sdk_duration_type and sdk_duration, with the event fixed to EventType.DURATION.
 * BeanFactory.createDuration converts its int type and long duration to text before passing them
 * in, so the bean does no number formatting itself.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.ParamsName;
import com.peldadex.sdk.analytics.EventType;

public class DurationBean extends BaseEntity {


    /**
     * Both fields are strings even though the factory starts from numbers, and a value never set
     * stays "".
     */
    @ParamsName("sdk_duration_type")
    private String durationType = "";

    @ParamsName("sdk_duration")
    private String duration = "";

    public DurationBean(final Builder builder) {
        super();
        setEvent(EventType.DURATION.getName());
        setTip(builder.tip);
        setRefTip(builder.refTip);
        setDurationType(builder.durationType);
        setDuration(builder.duration);
    }

    public String getDuration() {
        return duration;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    static final class Builder {
        private String tip = "";
        /**
         * refTip has no default and createDuration never sets it, so it reaches setRefTip as null.
         */
        private String refTip;
        private String durationType = "";
        private String duration = "";


        public Builder() {
        }

        public DurationBean build() {
            return new DurationBean(this);
        }


        public Builder setDuration(String val) {
            duration = val;
            return this;
        }

        public Builder setDurationType(String val) {
            durationType = val;
            return this;
        }

        public Builder setRefTip(String val) {
            refTip = val;
            return this;
        }

        public Builder setTip(String val) {
            tip = val;
            return this;
        }
    }
}
