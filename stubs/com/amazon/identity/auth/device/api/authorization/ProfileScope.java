package com.amazon.identity.auth.device.api.authorization;

/**
 * Stand-in for Login with Amazon's profile scopes.
 */
public class ProfileScope {
    public static Scope userId() {
        return new Scope("profile:user_id");
    }
}
