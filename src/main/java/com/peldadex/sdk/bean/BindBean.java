/*
 * Holds an account-binding analytics record: login result, method, failure reason and type, under
 * the same ParamsName keys LoginBean uses but with the event fixed to EventType.BIND. Instances
 * come only from the nested Builder, normally through the BeanFactory.createBind overloads. The
 * constructor copies tip, refTip and all four values through the setters. The builder seeds each
 * int with -9999 and the reason with "", so the bean carries those values for anything the caller
 * skips.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.ParamsName;
import com.peldadex.sdk.analytics.EventType;

public class BindBean extends BaseEntity {
    /**
     * The constructor always replaces these four fields with the builder's values, so the ""
     * initialiser on loginFailReason is always overwritten by whatever the builder holds.
     */
    @ParamsName("login_result")
    private int loginResult;
    @ParamsName("login_method")
    private int loginMethod;
    @ParamsName("login_fail_reason")
    private String loginFailReason = "";
    @ParamsName("login_type")
    private int loginType;

    private BindBean(final Builder builder) {
        super();
        setEvent(EventType.BIND.getName());
        setTip(builder.tip);
        setRefTip(builder.refTip);
        setLoginResult(builder.loginResult);
        setLoginFailReason(builder.loginFailReason);
        setLoginMethod(builder.loginMethod);
        setLoginType(builder.loginType);
    }

    public String getLoginFailReason() {
        return loginFailReason;
    }

    public int getLoginMethod() {
        return loginMethod;
    }

    public int getLoginResult() {
        return loginResult;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginFailReason(String loginFailReason) {
        this.loginFailReason = loginFailReason;
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    public void setLoginResult(int loginResult) {
        this.loginResult = loginResult;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    static final class Builder {
        private String tip = "";
        /**
         * refTip has no default, so it is null unless setRefTip is called, and no createBind
         * overload calls it.
         */
        private String refTip;
        /**
         * -9999 stays in any int the caller never sets; for example, createBind(tip, 1) ends with
         * loginMethod 1, loginResult -9999 and loginType -9999.
         */
        private int loginResult = -9999;
        private String loginFailReason = "";
        private int loginMethod = -9999;
        private int loginType = -9999;

        public Builder() {
        }

        public BindBean build() {
            return new BindBean(this);
        }

        public Builder setLoginFailReason(String val) {
            loginFailReason = val;
            return this;
        }

        public Builder setLoginMethod(int val) {
            loginMethod = val;
            return this;
        }

        public Builder setLoginResult(int val) {
            loginResult = val;
            return this;
        }

        public Builder setLoginType(int loginType) {
            this.loginType = loginType;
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
