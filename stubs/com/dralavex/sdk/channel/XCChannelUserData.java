package com.dralavex.sdk.channel;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: the channel account after login.
 */
public class XCChannelUserData {
    private String openId;
    private String username;
    private String token;
    private String zoneId;
    private String extraJson;
    private String birthday;
    private String channelUID;
    private boolean auth;
    private boolean guest;
    private boolean newUser;
    private String extendParam;

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getZoneId() { return zoneId; }
    public void setZoneId(String zoneId) { this.zoneId = zoneId; }
    public String getExtraJson() { return extraJson; }
    public void setExtraJson(String extraJson) { this.extraJson = extraJson; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getChannelUID() { return channelUID; }
    public void setChannelUID(String channelUID) { this.channelUID = channelUID; }
    public boolean isAuth() { return auth; }
    public void setAuth(boolean auth) { this.auth = auth; }
    public boolean isGuest() { return guest; }
    public void setGuest(boolean guest) { this.guest = guest; }
    public boolean isNewUser() { return newUser; }
    public void setNewUser(boolean newUser) { this.newUser = newUser; }
    public String getExtendParam() { return extendParam; }
    public void setExtendParam(String extendParam) { this.extendParam = extendParam; }
}
