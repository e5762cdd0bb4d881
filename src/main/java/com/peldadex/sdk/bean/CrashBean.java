/*
 * Holds a crash analytics record with a crash type named under the key "type" and the event fixed
 * to EventType.CRASH. BeanFactory.createCrash builds it from a tip and, optionally, a type.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.ParamsName;
import com.peldadex.sdk.analytics.EventType;

class CrashBean extends BaseEntity {
    @ParamsName("type")
    private int crashType;

    /**
     * The event always comes from EventType.CRASH after super(); tip, refTip and crashType are
     * then copied from the builder, with refTip defaulting to "" here.
     */
    public CrashBean(final Builder builder) {
        super();
        setEvent(EventType.CRASH.getName());
        setTip(builder.tip);
        setRefTip(builder.refTip);
        setCrashType(builder.crashType);
    }


    public int getCrashType() {
        return crashType;
    }

    public void setCrashType(int crashType) {
        this.crashType = crashType;
    }

    public static final class Builder {
        private String tip = "";
        private String refTip = "";

        private String event;
        /**
         * This value remains when setCrashType is not called, so createCrash(tip) yields crashType
         * -9999.
         */
        private int crashType = -9999;


        public Builder() {
        }


        public CrashBean build() {
            return new CrashBean(this);
        }


        public Builder setCrashType(int crashType) {
            this.crashType = crashType;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setRefTip(String refTip) {
            this.refTip = refTip;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }
    }
}
