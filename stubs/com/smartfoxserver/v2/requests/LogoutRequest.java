package com.smartfoxserver.v2.requests;

/**
 * Stand-in for the SmartFoxServer 2X logout request.
 */
public class LogoutRequest extends IRequest {
    public LogoutRequest() {
        super("logout");
    }
}
