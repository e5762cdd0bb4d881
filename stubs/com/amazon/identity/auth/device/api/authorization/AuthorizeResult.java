package com.amazon.identity.auth.device.api.authorization;

/**
 * Stand-in for Login with Amazon's authorization result.
 */
public class AuthorizeResult {
    private final String clientId;
    private final String redirectUri;
    private final String user;
    private final String accessToken;

    public AuthorizeResult(String clientId, String redirectUri, String user, String accessToken) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.user = user;
        this.accessToken = accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectURI() {
        return redirectUri;
    }

    /**
     * A plain string here; Login with Amazon returns a User object.
     */
    public String getUser() {
        return user;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
