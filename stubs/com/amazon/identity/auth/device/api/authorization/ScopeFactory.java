package com.amazon.identity.auth.device.api.authorization;

/**
 * Stand-in for Login with Amazon's scope factory.
 */
public class ScopeFactory {
    public static Scope scopeNamed(String name) {
        return new Scope(name);
    }
}
