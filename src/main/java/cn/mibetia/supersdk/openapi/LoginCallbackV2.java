/*
 * Login events: success or switch with UserData, cancel, failure with ErrorInfo, and logout.
 */
package cn.mibetia.supersdk.openapi;

public interface LoginCallbackV2 {
    void onLoginSuccess(UserData userData);

    void onLoginCancel();

    void onLoginFailed(ErrorInfo errorInfo);

    void onLogout();

    void onSwitchAccountSuccess(UserData userData);
}
