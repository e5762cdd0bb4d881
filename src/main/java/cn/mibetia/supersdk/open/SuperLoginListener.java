package cn.mibetia.supersdk.open;

/**
 * Login results of the channel SDK. onNoticeGameToSwitchAccount asks the game to log out and show
 * its login again.
 */
public interface SuperLoginListener {
    void onLoginSuccess(SuperLogin login);

    void onLoginFail(String message);

    void onLoginCancel();

    void onSwitchAccountSuccess(SuperLogin login);

    void onNoticeGameToSwitchAccount();
}
