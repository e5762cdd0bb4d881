package com.amazon.identity.auth.device;

/**
 * Stand-in for Login with Amazon's error type (the vendor SDK is not served by any registry).
 */
public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}
