package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: the channel's real-name check result.
 */
public class XCAuthResult {
    private String channelUID;
    private String birthday;
    private boolean auth;

    public String getChannelUID() { return channelUID; }
    public void setChannelUID(String channelUID) { this.channelUID = channelUID; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public boolean isAuth() { return auth; }
    public void setAuth(boolean auth) { this.auth = auth; }
}
