/*
 * Two exit outcomes without arguments; the game acts on whichever one the SDK calls.
 */
package cn.mibetia.supersdk.openapi;

/**
 * onShowExitDialog: the game shows its own exit dialog. onExitGame: the SDK has confirmed the
 * exit and the game quits.
 */
public interface ExitCallback {
    void onShowExitDialog();

    void onExitGame();
}
