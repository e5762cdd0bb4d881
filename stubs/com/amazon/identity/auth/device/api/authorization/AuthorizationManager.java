package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/**
 * Stand-in for Login with Amazon's authorization manager. The sign-in service is not rebuilt: this
 * device has no Amazon account, so an authorization ends in an error delivered to the listeners of
 * the request's context, and signing out always succeeds.
 */
public class AuthorizationManager {
    public static void authorize(AuthorizeRequest request) {
        AuthError error = new AuthError("no Amazon account on this device (stand-in), scopes=" + request.scopes.size());
        for (AuthorizeListener listener : request.requestContext.getListeners()) {
            listener.onError(error);
        }
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        listener.onSuccess(null);
    }
}
