/*
 * Interface for five login outcomes. Success and account switch carry a SuperLogin, failure
 * carries only a message, and cancel and the switch notice carry nothing.
 */
package cn.mibetia.supersdk.open;

/**
 * Login results of the channel SDK. With onNoticeGameToSwitchAccount the channel asks the game to
 * switch the account itself.
 */
public interface SuperLoginListener {
    void onLoginSuccess(SuperLogin login);

    void onLoginFail(String message);

    void onLoginCancel();

    void onSwitchAccountSuccess(SuperLogin login);

    void onNoticeGameToSwitchAccount();
}
