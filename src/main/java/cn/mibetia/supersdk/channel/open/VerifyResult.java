/*
 * Immutable value whose three fields are set once in the constructor and read through getters. The
 * birthday is kept as the text given, not parsed or checked against auth.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * Result of the channel's real-name check.
 */
public class VerifyResult {
    private final String channelOpenId;
    private final String birthday;
    private final boolean auth;

    public VerifyResult(String channelOpenId, String birthday, boolean auth) {
        this.channelOpenId = channelOpenId;
        this.birthday = birthday;
        this.auth = auth;
    }

    public String getChannelOpenId() {
        return channelOpenId;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isAuth() {
        return auth;
    }
}
