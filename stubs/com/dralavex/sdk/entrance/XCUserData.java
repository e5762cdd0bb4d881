package com.dralavex.sdk.entrance;

/**
 * Stand-in for the channel SDK com.dralavex.sdk, which no registry serves: the signed-in account, filled in by XCSDKManager.
 */
public class XCUserData {
    private String openId;
    private String token;
    private long timestamp;
    private String sign;
    private String areaId;
    private boolean auth;
    private String birthday;
    private String username;
    private boolean start;
    private String jsonExtra;
    private boolean guest;
    private int gender;

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getAreaId() { return areaId; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public boolean isAuth() { return auth; }
    public void setAuth(boolean auth) { this.auth = auth; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public boolean isStart() { return start; }
    public void setStart(boolean start) { this.start = start; }
    public String getJsonExtra() { return jsonExtra; }
    public void setJsonExtra(String jsonExtra) { this.jsonExtra = jsonExtra; }
    public boolean isGuest() { return guest; }
    public void setGuest(boolean guest) { this.guest = guest; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
}
