// Stand-in for the Xiaomi MiGame channel SDK (com.xiaomi.mgp.sdk): a channel account.
package com.xiaomi.mgp.sdk.plugins.login;

public class MiGameUser {
    public enum UserType {
        normal, visitor, bind
    }

    private final long userId;
    private final String token;
    private final UserType type;

    public MiGameUser(long userId, String token, UserType type) {
        this.userId = userId;
        this.token = token;
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public UserType getType() {
        return type;
    }
}
