package com.parse;

/**
 * Stand-in for the Parse SDK's access control list: the default ACL is kept in memory.
 */
public class ParseACL {
    private static ParseACL defaultACL;

    public static void setDefaultACL(ParseACL acl, boolean withAccessForCurrentUser) {
        // withAccessForCurrentUser is ignored here. In Parse, true also gives the current user
        // read and write access on every object made with the default ACL.
        defaultACL = acl;
    }

    public static ParseACL getDefaultACL() {
        return defaultACL;
    }
}
