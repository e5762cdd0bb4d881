/*
 * get calls the synchronized Init every time, so the single instance exists from first use with
 * two random UUIDs. Only aSession can change afterwards.
 */
package com.peldadex.sdk.utils;

import java.util.UUID;

/**
 * 上报会话：L session 在进程内不变，A session 每次登录/支付等接口调用时更新
 */
public class RSession {
    private static RSession sInstance;
    private final String lSession;
    private String aSession;

    private RSession() {
        lSession = UUID.randomUUID().toString();
        aSession = UUID.randomUUID().toString();
    }

    public static synchronized void Init() {
        if (sInstance == null) {
            sInstance = new RSession();
        }
    }

    public static RSession get() {
        Init();
        return sInstance;
    }

    public String getLSession() {
        return lSession;
    }

    public String getASession() {
        return aSession;
    }

    public void updateASession() {
        // Readers see the new id from now on, and lSession is untouched.
        aSession = UUID.randomUUID().toString();
    }
}
