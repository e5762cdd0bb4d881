package com.parse;

/**
 * Stand-in for the Parse SDK's user class: automatic (anonymous) users are a flag kept here.
 */
public class ParseUser {
    private static boolean automaticUserEnabled;

    public static void enableAutomaticUser() {
        Parse.getConfiguration();
        automaticUserEnabled = true;
    }

    public static boolean isAutomaticUserEnabled() {
        return automaticUserEnabled;
    }
}
