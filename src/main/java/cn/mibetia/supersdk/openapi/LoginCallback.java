/*
 * Carries the same five login events as LoginCallbackV2, but the failure method is spelled
 * onLoinFailed. Implementations must override that exact name.
 */
package cn.mibetia.supersdk.openapi;

/**
 * Deprecated form of LoginCallbackV2. Failures arrive through onLoinFailed, under that name.
 */
@Deprecated
public interface LoginCallback {
    void onLoginSuccess(UserData userData);

    void onLoginCancel();

    void onLoinFailed(ErrorInfo errorInfo);

    void onLogout();

    void onSwitchAccountSuccess(UserData userData);
}
