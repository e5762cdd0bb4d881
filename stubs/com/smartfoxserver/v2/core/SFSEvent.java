package com.smartfoxserver.v2.core;

import java.util.Map;

/**
 * Stand-in for the SmartFoxServer 2X client API's event: a type and its arguments.
 */
public class SFSEvent {
    public static final String CONNECTION = "connection";
    public static final String CONNECTION_LOST = "connectionLost";
    public static final String LOGIN = "login";
    public static final String LOGIN_ERROR = "loginError";
    public static final String LOGOUT = "logout";
    public static final String EXTENSION_RESPONSE = "extensionResponse";

    private final String type;
    private final Map<String, Object> arguments;

    public SFSEvent(String type, Map<String, Object> arguments) {
        this.type = type;
        this.arguments = arguments;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }
}
