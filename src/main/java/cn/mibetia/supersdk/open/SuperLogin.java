/*
 * Mutable bean that a channel login fills and the super SDK reads, carrying account ids, a token,
 * extra texts and three flags. Strings start null and the flags start false. So an unset flag
 * reads as not authenticated, not a tourist and not a new user.
 */
package cn.mibetia.supersdk.open;

/**
 * The account a channel SDK login returns.
 */
public class SuperLogin {
    private String openId;
    private String username;
    /**
     * Login token passed on as given; nothing here checks or parses it.
     */
    private String token;
    /**
     * Area id text, stored unchanged.
     */
    private String areaId;
    /**
     * Extra data as JSON text; this class keeps it unparsed.
     */
    private String jsonExtra;
    /**
     * Birthday as plain text, in whatever format the channel supplies.
     */
    private String birthday;
    private String extendParam;
    /**
     * Defaults to false, so a login that never sets this flag counts as not authenticated.
     */
    private boolean authenticated;
    private boolean tourist;
    /**
     * Defaults to false when the channel does not report new users.
     */
    private boolean newUser;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getJsonExtra() {
        return jsonExtra;
    }

    public void setJsonExtra(String jsonExtra) {
        this.jsonExtra = jsonExtra;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
