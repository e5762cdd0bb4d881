/*
 * Holds an exposure analytics record with an int type and the event fixed to EventType.EXPOSE. In
 * its Builder, type starts at -9999 and tip at "", so createExpose(tip) leaves type at -9999 and
 * only createExpose(tip, type) replaces it.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.analytics.EventType;

class ExposeBean extends BaseEntity {
    private int type;

    /**
     * refTip is copied as well, and stays null unless the builder's setRefTip was called.
     */
    private ExposeBean(final Builder builder) {
        super();
        setEvent(EventType.EXPOSE.getName());
        setTip(builder.tip);
        setRefTip(builder.refTip);
        setType(builder.type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    static final class Builder {
        private String tip = "";
        private String refTip;
        private int type = -9999;

        public Builder() {
        }

        public ExposeBean build() {
            return new ExposeBean(this);
        }

        public Builder setRefTip(String val) {
            refTip = val;
            return this;
        }

        public Builder setTip(String val) {
            tip = val;
            return this;
        }

        public Builder setType(int val) {
            type = val;
            return this;
        }
    }
}
