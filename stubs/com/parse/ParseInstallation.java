package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Parse SDK's installation object: the installation id is made once and kept in
 * the app's preferences; saving only records the time of the last save.
 */
public class ParseInstallation {
    private static final String PREFS = "com.parse.stand-in";
    private final SharedPreferences prefs;

    private ParseInstallation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ParseInstallation getCurrentInstallation() {
        return new ParseInstallation(Parse.getConfiguration().context);
    }

    public String getInstallationId() {
        String id = prefs.getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installationId", id).apply();
        }
        return id;
    }

    /**
     * Returns nothing here, where the Parse SDK returns a Task that finishes when the save does.
     */
    public void saveInBackground() {
        prefs.edit().putLong("savedAt", System.currentTimeMillis()).apply();
    }
}
