/*
 * Holds a behavior analytics event: the game version, game user id, server id and an action value
 * under ParamsName keys, with the event fixed to EventType.BEHAVIOR. The class is package-private
 * and its constructor private, so instances come only from the nested Builder, as
 * BeanFactory.createBehavior does. Like AdBean, it copies no refTip; the constructor passes each
 * builder value through the public setters.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.ParamsName;
import com.peldadex.sdk.analytics.EventType;

class BehaviorBean extends BaseEntity {
    @ParamsName("gamever")
    private String gameVer;
    @ParamsName("gameuserid")
    private String gameUserId;
    @ParamsName("serverid")
    private String serverId;
    @ParamsName("action_value")
    private String actionValue;

    /**
     * No super() is written here, but Java still runs BaseEntity's no-argument constructor first,
     * just as the explicit super() does in the sibling beans.
     */
    private BehaviorBean(final Builder builder) {
        setEvent(EventType.BEHAVIOR.getName());

        setTip(builder.tip);

        setGameVer(builder.gameVer);
        setGameUserId(builder.gameUserId);
        setServerId(builder.serverId);

        setActionValue(builder.actionValue);
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameVer() {
        return gameVer;
    }

    public String getServerId() {
        return serverId;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setGameVer(String gameVer) {
        this.gameVer = gameVer;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * gameVer, gameUserId and serverId start as "", so one left unset is stored as an empty
     * string; tip and actionValue have no initialiser and stay null unless their setters run.
     */
    static final class Builder {
        private String tip;
        private String gameVer = "";
        private String gameUserId = "";
        private String serverId = "";
        private String actionValue;

        public Builder() {
        }

        public BehaviorBean build() {
            return new BehaviorBean(this);
        }

        public Builder setActionValue(String val) {
            actionValue = val;
            return this;
        }

        public Builder setGameUserId(String val) {
            gameUserId = val;
            return this;
        }

        public Builder setGameVer(String val) {
            gameVer = val;
            return this;
        }

        public Builder setServerId(String val) {
            serverId = val;
            return this;
        }

        public Builder setTip(String val) {
            tip = val;
            return this;
        }
    }
}
