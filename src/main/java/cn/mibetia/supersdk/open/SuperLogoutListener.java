/*
 * Two-method listener whose methods take no arguments; each method names one exit outcome.
 */
package cn.mibetia.supersdk.open;

/**
 * Answer to an exit request: the game shows its own exit dialog, or the game quits.
 */
public interface SuperLogoutListener {
    void onGamePopExitDialog();

    void onGameExit();
}
