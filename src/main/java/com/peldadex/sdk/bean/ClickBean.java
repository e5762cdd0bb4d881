/*
 * Holds a click analytics record with one extra method string and the event fixed to
 * EventType.CLICK. It is built only through its Builder, as BeanFactory.createClick does, and tip,
 * refTip and method all default to "".
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.analytics.EventType;

class ClickBean extends BaseEntity {
    /**
     * The constructor replaces this with the builder's method, which createClick sets from either
     * an int or a string.
     */
    private String method = "";

    private ClickBean(final Builder builder) {
        super();
        setEvent(EventType.CLICK.getName());
        setTip(builder.tip);
        setRefTip(builder.refTip);

        setMethod(builder.method);
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    static final class Builder {
        private String tip = "";
        private String refTip = "";

        private String method = "";

        public Builder() {
        }

        public ClickBean build() {
            return new ClickBean(this);
        }

        public Builder setMethod(String val) {
            method = val;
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
