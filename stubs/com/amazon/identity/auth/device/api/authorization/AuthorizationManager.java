package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/**
 * Stand-in for Login with Amazon's authorization manager. The sign-in service is not rebuilt: this
 * device has no Amazon account unless a test's own call signs one in ({@link #signedIn}), so an
 * authorization ends in an error delivered to the listeners of the request's context, or in that
 * account's result; signing out always succeeds and forgets the account.
 */
public class AuthorizationManager {
    /** The account signed in on this device; none unless a test sets it. */
    public static AuthorizeResult signedIn;

    /**
     * Reports at once to every listener of the context; Login with Amazon instead runs an
     * interactive sign-in first.
     */
    public static void authorize(AuthorizeRequest request) {
        AuthorizeResult account = signedIn;
        AuthError error = new AuthError("no Amazon account on this device (stand-in), scopes=" + request.scopes.size());
        for (AuthorizeListener listener : request.requestContext.getListeners()) {
            if (account != null) {
                listener.onSuccess(account);
            } else {
                listener.onError(error);
            }
        }
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        signedIn = null;
        listener.onSuccess(null);
    }
}
