package com.amazon.identity.auth.device.api.authorization;

/**
 * Stand-in for Login with Amazon's cancellation result.
 */
public class AuthCancellation {
    private final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "AuthCancellation: " + description;
    }
}
