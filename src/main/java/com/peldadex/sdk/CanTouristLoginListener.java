/*
 * A single callback carrying a status code and whether tourist login is allowed.
 */
package com.peldadex.sdk;

/**
 * 是否允许游客登录的回调
 */
public interface CanTouristLoginListener {
    void onTouristResult(int statusCode, boolean canLogin);
}
