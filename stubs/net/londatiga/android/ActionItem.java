/*
 * Stand-in for the ActionItem of the QuickAction popup library (net.londatiga.android), which no
 * registry serves: one entry of the popup, an id handed back on a click and its title.
 */
package net.londatiga.android;

/**
 * Holds only an id and a title; the library's ActionItem also carries an icon and a sticky flag.
 */
public class ActionItem {
    private final int actionId;
    private final String title;

    public ActionItem(int actionId, String title) {
        this.actionId = actionId;
        this.title = title;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }
}
