package com.amazon.identity.auth.device.api.authorization;

/**
 * Stand-in for a Login with Amazon scope: just its name.
 */
public class Scope {
    private final String name;

    Scope(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
