/*
 * Records a view event. ViewBean.Builder gathers the tip, reference tip and type, and build()
 * passes it to the private constructor, which sets the VIEW event name and copies the values
 * through setters. Unset values default to empty strings and a type of -9999.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.analytics.EventType;

class ViewBean extends BaseEntity {

    private int type;

    private ViewBean(Builder builder){
        setEvent(EventType.VIEW.getName());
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

    final static class Builder {
        private String tip = "";
        private String refTip = "";
        private int type = -9999;

        public Builder() {
        }

        public ViewBean build(){
            return new ViewBean(this);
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
